/*
 * Parses a JSON string into a WebTrafficURL wrapped in a Result, reporting problems as
 * Result.Failure with a message and numeric code instead of throwing.
 */
package api.data

import app.util.Result
import org.json.JSONException
import org.json.JSONObject

class WebTrafficURL(
    val url: String,
    val onPageLoadJS: List<String>
) {

    companion object {

        /**
         * Turn a JSON String into a [Result] holding a [WebTrafficURL].
         */
        fun parse(json: String?): Result<WebTrafficURL> {
            // Null and empty input fail with code 0 and no cause; malformed JSON or a missing
            // "url" is caught below as code 1 with the exception.
            if (json.isNullOrEmpty()) {
                return Result.Failure("Webtraffic URL json is null or empty", 0, null)
            }

            return try {
                val jsonObj = JSONObject(json)
                val url = jsonObj.getString("url")

                val onPageLoadJsList = mutableListOf<String>()
                // A missing "on_page_load_js" array leaves the list empty rather than failing.
                jsonObj.optJSONArray("on_page_load_js")?.let {
                    for (i in 0 until it.length()) {
                        onPageLoadJsList.add(it.getString(i))
                    }
                }

                Result.Success(
                    WebTrafficURL(
                        url,
                        onPageLoadJsList
                    )
                )
            } catch (e: JSONException) {
                Result.Failure("JSON Exception parsing Webtraffic URL.", 1, e)
            }
        }
    }
}
