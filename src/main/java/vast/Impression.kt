package vast

import org.json.JSONArray

/**
 * POJO representing the vast impression node
 * @property url the impression url
 * @property parseAll parses a json array into a list of [Impression].
 */
class Impression(val url: String) {
    companion object ImpressionParser {
        const val IMPRESSION_KEY = "Impressions"
        private const val VALUE_KEY = "value"

        fun parseAll(impressionArray: JSONArray?) = mutableListOf<Impression>().apply {
            // A null array gives an empty list.
            impressionArray?.run {
                (0 until length()).forEach { position ->
                    add(getJSONObject(position).run {
                        // getString throws when "value" is missing, so one bad entry fails the
                        // whole parse.
                        Impression(getString(VALUE_KEY))
                    })
                }
            }
        }
    }
}
