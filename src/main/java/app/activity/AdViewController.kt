package app.activity

/**
 * What the no-offers screen is built from (see [ActivityUiComponentsHolder]).
 */
interface AdViewController
