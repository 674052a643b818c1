package app.activity

import app.core.ViewControllerModule

/**
 * The module one ad's view controllers read their parts from.
 */
interface AdPresenter : ViewControllerModule
