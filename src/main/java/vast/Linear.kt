package vast

import org.json.JSONArray
import org.json.JSONObject

/**
 * The VAST Linear node. [duration], [skipOffset] and the tracking times are in milliseconds; they
 * arrive as VAST times, "HH:MM:SS" or "HH:MM:SS.mmm", or as a percentage of the duration.
 */
class Linear(
    val duration: Long = 0,
    val skipOffset: Long = 0,
    val clickEvents: List<ClickEvent> = emptyList(),
    val trackings: List<Tracking> = emptyList()
) {
    /** [type] is the VideoClicks element: ClickThrough or ClickTracking. */
    class ClickEvent(val type: String, val url: String)

    /** [timeInMillis] is the "offset" of a progress event, 0 for other events. */
    class Tracking(val event: String, val url: String, val timeInMillis: Long)

    companion object {
        fun fromJson(json: JSONObject?): Linear {
            if (json == null) return Linear()
            val duration = toMillis(json.optString("Duration"), 0)
            return Linear(
                duration,
                // Without a skip offset the ad plays to its end.
                json.optString("skipoffset").takeIf { it.isNotEmpty() }?.let { toMillis(it, duration) } ?: duration,
                jsonObjects(json.optJSONArray("VideoClicks")).map {
                    ClickEvent(it.optString("type"), it.optString("value"))
                },
                jsonObjects(json.optJSONArray("TrackingEvents")).map {
                    Tracking(it.optString("event"), it.optString("value"), toMillis(it.optString("offset"), duration))
                }
            )
        }

        // An absent or malformed time gives 0.
        private fun toMillis(time: String, duration: Long): Long {
            if (time.endsWith("%")) {
                return time.dropLast(1).toDoubleOrNull()?.let { (duration * it / 100).toLong() } ?: 0
            }
            val parts = time.split(":").map { it.toDoubleOrNull() ?: return 0 }
            if (parts.size != 3) return 0
            return ((parts[0] * 3600 + parts[1] * 60 + parts[2]) * 1000).toLong()
        }
    }
}

/** The objects of a JSON array; a null array gives none. */
internal fun jsonObjects(array: JSONArray?): List<JSONObject> =
    if (array == null) emptyList() else (0 until array.length()).map { array.getJSONObject(it) }
