package app.activity

/**
 * What the required-information screen is built from (see [RequiredInformationViewFactory]).
 */
interface PresentationHandler
