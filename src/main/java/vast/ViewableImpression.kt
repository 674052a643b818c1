package vast

import org.json.JSONArray

/**
 * A VAST ViewableImpression URL; [type] is its element: Viewable, NotViewable or ViewUndetermined.
 */
class ViewableImpression(val type: String, val url: String) {
    companion object {
        fun parseAll(array: JSONArray?) = jsonObjects(array).map {
            ViewableImpression(it.getString("type"), it.getString("value"))
        }
    }
}
