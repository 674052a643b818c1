/*
 * Pairs an activity result listener with UI components as an AdViewController, adding no behavior.
 */
package app.activity

import api.data.UiComponents
import webview.events.ActivityResultListener

internal class ActivityUiComponentsHolder(
    val activityResultListener: ActivityResultListener,
    val uiComponents: UiComponents
) : AdViewController {}
