/*
 * Accepts one tracking event, its data tied to a page URL.
 */
package analytics

import org.json.JSONObject

interface EventController {
    fun trackEvent(url: String, data: JSONObject)
}
