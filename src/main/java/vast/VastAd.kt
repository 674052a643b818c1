package vast

import com.draratix.android.sdk.utility.DraraTixLog
import org.json.JSONObject

/**
 * POJO representing the vast document.
 * @param impressions The impression beacons
 * @param linear The ad linear data
 * @param viewableImpressions The viewable beacons
 * @param adVerifications The OM tags information
 */
class VastAd(
    val impressions: List<Impression>,
    val linear: Linear,
    val viewableImpressions: List<ViewableImpression>,
    val adVerifications: List<AdVerification>
) {

    /**
     * @return the click through url
     */
    fun getClickThrough(): String? {
        // Blank URLs are skipped, so a blank ClickThrough entry does not hide a later one with a
        // URL.
        return linear.clickEvents.firstOrNull {
            it.type == "ClickThrough" && it.url.isNotBlank()
        }?.url
    }

    /**
     * @return all the click tracking urls
     */
    fun getClickTrackings() = mutableListOf<String>().apply {
        linear.clickEvents.filter {
            it.type == "ClickTracking" && it.url.isNotBlank()
        }.forEach {
            add(it.url)
        }
    }

    /**
     * @return a map of the active video event tracking urls where the key is the event type and
     * the values are a list of the tracking urls for that event.
     */
    fun getEventTrackings(): Map<String, List<String>> {
        val trackingsMap = hashMapOf<String, MutableList<String>>()
        linear.trackings.filter {
            // Progress events are left out here because getProgressTrackingsInSeconds groups them
            // by time instead.
            it.event != "progress" && it.url.isNotBlank()
        }.forEach {
            // URLs are grouped per event type, keeping their order within each event; the order of
            // the map keys is not kept.
            val currentList = trackingsMap[it.event] ?: mutableListOf()
            currentList.add(it.url)
            trackingsMap[it.event] = currentList
        }
        return trackingsMap
    }

    /**
     * @return a list with all the impression tracking urls
     */
    fun getImpressionTrackings(): List<String> = mutableListOf<String>().apply {
        // Unlike the other getters, blank impression URLs are not filtered out.
        impressions.forEach {
            add(it.url)
        }
    }

    /**
     * @return a list of all the active OM verification entries contained in the VAST created from the verification tag.
     */
    fun getOMVerifications() = adVerifications.filter { adVerification ->
        adVerification.resources.any { resourceVerification ->
            resourceVerification.vendor.isNotEmpty() && resourceVerification.apiFramework.contentEquals(
                "omid"
            ) && resourceVerification.executable
        }
    }

    /**
     * @return a list with all the "verification not executed" urls
     */
    fun getOMVerificationsNotExecutedTrackings() = mutableListOf<String>().apply {
        getOMVerifications().forEach { omVerification ->
            omVerification.trackings.filter {
                // This is a substring match, so any event name containing
                // "verificationNotExecuted" counts.
                it.event.contains("verificationNotExecuted")
            }.forEach { notExecutedTracking ->
                add(notExecutedTracking.url)
            }
        }
    }

    /**
     * @return a map of video progress tracking urls where the key is the progress in seconds
     * and the values are a list of the tracking urls for that time.
     */
    fun getProgressTrackingsInSeconds(): Map<Long, MutableList<String>> {
        val trackingsMap = hashMapOf<Long, MutableList<String>>()
        linear.trackings.filter {
            it.event == "progress" && it.url.isNotBlank()
        }.forEach {
            // Integer division truncates, so 1500 ms and 1999 ms both map to key 1 and share one
            // list.
            val timeInSeconds = it.timeInMillis / 1000
            val currentList = trackingsMap[timeInSeconds] ?: mutableListOf()
            currentList.add(it.url)
            trackingsMap[timeInSeconds] = currentList
        }
        return trackingsMap
    }

    /**
     * @return the duration of the video
     */
    fun getDurationInSeconds(): Long {
        // Truncates, so a duration of 29999 ms reports 29 seconds.
        return linear.duration / 1000
    }

    /**
     * @return a map of viewable impression urls where the key is the type and the values are a list of the
     * viewable urls for that type.
     */
    fun getViewableTrackings(): Map<String, MutableList<String>> {
        val viewableTrackingMap = hashMapOf<String, MutableList<String>>()
        // Viewable URLs are not filtered for blanks, and entries of the same type share one list.
        viewableImpressions.forEach {
            val currentList = viewableTrackingMap[it.type] ?: mutableListOf()
            currentList.add(it.url)
            viewableTrackingMap[it.type] = currentList
        }
        return viewableTrackingMap
    }

    /**
     * @return a boolean indicating if the ad can be skipped
     */
    fun isAdSkippable(): Boolean {
        // A zero duration always reports not skippable, whatever the skip offset.
        return linear.duration != 0L && linear.skipOffset < linear.duration
    }

    companion object AdParser {
        const val AD_KEY = "Ad"
        fun parse(
            string: String
        ): VastAd? {
            return try {
                // Any failure, including malformed JSON or a missing "Ad" object, is logged and
                // gives null, so parse never throws.
                fromJson(JSONObject(string))
            } catch (e: Exception) {
                DraraTixLog.e("Exception parsing JSON vast ad $e")
                null
            }
        }

        fun fromJson(
            vastObject: JSONObject?
        ): VastAd {
            // A null object gives an empty ad with a default Linear, but a missing "Ad" key throws
            // from getJSONObject.
            return vastObject?.run {
                getJSONObject(AD_KEY).run {
                    VastAd(
                        impressions = Impression.parseAll(optJSONArray(Impression.IMPRESSION_KEY)),
                        linear = Linear.fromJson(opt("Linear") as JSONObject?),
                        viewableImpressions = ViewableImpression.parseAll(
                            optJSONArray(
                                "ViewableImpression"
                            )
                        ),
                        adVerifications = AdVerification.parseAll(
                            optJSONArray(
                                "AdVerifications"
                            )
                        )
                    )
                }
            } ?: VastAd(mutableListOf(), Linear(), mutableListOf(), mutableListOf())
        }
    }
}
