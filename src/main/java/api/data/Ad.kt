/*
 * Defines the ad contract and turns a JSON string from the server into one of three ad shapes.
 * parseAd first builds a BasicAd from the fields every ad shares. It then uses the type string to
 * wrap that BasicAd as an MraidAd or a DecoratedAd with type-specific fields, or returns it
 * unchanged. Runtime and JSON exceptions raised while parsing are logged, reported to the client
 * error controller and returned as a Failure.
 */
package api.data

import app.util.ClientErrorType
import app.util.DeviceUtils
import app.util.Result
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.utility.DraraTixLog
import com.draratix.android.sdk.utility.DraraTixProperties
import core.json.extensions.optStringOrNull
import footer.Footer
import ad.reader.ui.WebTrafficHeader
import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable

interface Ad : Serializable {

    val id: String
    val type: String
    val catalogFrameUrl: String?
    val rewardToken: String?
    val showCloseButton: Boolean
    val offerInitiationTimeout: Int
    val allowedOrientation: AllowedOrientation
    val webviewTimeout: Int
    val cancellationDialog: AdAction?
    val userAgent: String?

    companion object {
        // Only id and type are required, because getString throws when a key is missing; every
        // other field falls back to null, false or a default. validateUrl is passed on to the URL
        // checks for the catalog frame and preload player URLs.
        fun parseAd(
            jsonString: String,
            validateUrl: Boolean,
            clientErrorController: ClientErrorControllerIf
        ): Result<Ad> {
            return try {
                val jsonObject = JSONObject(jsonString)
                // The shared fields are parsed for every type. Missing numbers fall back to
                // defaults: the offer initiation timeout to 8 (seconds, per its key) and the
                // webview timeout to 1200. The catalog frame URL check gets the base URL plus the
                // embedded offers player path as its fallback.
                val basicAd = BasicAd(
                    id = jsonObject.getString("id"),
                    title = jsonObject.optStringOrNull("title"),
                    description = jsonObject.optStringOrNull("description"),
                    type = jsonObject.getString("type"),
                    catalogFrameUrl = DeviceUtils
                        .getValidatedUrlString(
                            jsonObject,
                            "catalog_frame_url",
                            DraraTixProperties.baseUrl + "/embedded_offers/player",
                            validateUrl,
                            clientErrorController
                        ),
                    rewardToken = jsonObject.optStringOrNull("reward_token"),
                    showCloseButton = jsonObject.optBoolean("show_close_button"),
                    offerInitiationTimeout = jsonObject.optInt(
                        "offer_initiation_timeout_in_seconds",
                        8
                    ),
                    allowedOrientation = AllowedOrientation
                        .fromString(jsonObject.optString("allowed_orientation", "")),
                    webviewTimeout = jsonObject.optInt("webview_timeout", 1200),
                    cancellationDialog = AdAction
                        .parse(jsonObject.optStringOrNull("cancellation_dialog")).let {
                            // Any non-success result from AdAction.parse leaves the cancellation
                            // dialog null rather than failing the whole ad.
                            when (it) {
                                is Result.Success -> it.value
                                else -> null
                            }
                        },
                    userAgent = jsonObject.optStringOrNull("user_agent")
                )
                // "mraid" and "web_traffic" wrap the basic ad with extra fields, and any other
                // type returns the basic ad as is. For mraid, the page ready timeout falls back to
                // the offer initiation timeout that was already parsed, so with neither key
                // present it is 8. The preload player URL check gets null as its fallback.
                return Result.Success(
                    when (basicAd.type) {
                        "mraid" -> MraidAd(
                            basicAd,
                            preloadedMraidPageReadyTimeout = jsonObject.optInt(
                                "preloaded_mraid_page_ready_timeout",
                                basicAd.offerInitiationTimeout
                            ),
                            preloadPlayerUrl = DeviceUtils
                                .getValidatedUrlString(
                                    jsonObject,
                                    "preload_player_url",
                                    null,
                                    validateUrl,
                                    clientErrorController
                                )
                        )
                        "web_traffic" -> {
                            val skipToProscenium =
                                jsonObject.optBoolean("skip_proscenium")
                            val skipToThankYou =
                                jsonObject.optBoolean("skip_thank_you_screen")
                            val webTrafficHeader =
                                WebTrafficHeader.parse(jsonObject.optJSONObject("web_traffic_header"))
                            val footer = Footer.parse(jsonObject.optJSONObject("footer"))
                            // An enabled footer shows the header's text, so the header must be
                            // parsed before this step.
                            if (footer.isEnabled) {
                                footer.webTrafficHeaderText = webTrafficHeader.text
                            }

                            DecoratedAd(
                                basicAd,
                                skipToProscenium,
                                skipToThankYou,
                                webTrafficHeader,
                                footer
                            )
                        }
                        else -> basicAd
                    }
                )
            } catch (e: RuntimeException) {
                // Both handlers log the error, report a JSON parsing failure with the value 2 and
                // return a Failure with code 0. Only the Failure message differs between them.
                DraraTixLog.e("Exception was thrown parsing Ad: ", e)
                clientErrorController.sendClientError(
                    ClientErrorType.HYPRErrorTypeJSONParsingFailure,
                    e.message!!,
                    2
                )
                Result.Failure("Runtime exception thrown while parsing ad", 0, e)
            } catch (e: JSONException) {
                DraraTixLog.e("Exception was thrown parsing Ad: ", e)
                clientErrorController.sendClientError(
                    ClientErrorType.HYPRErrorTypeJSONParsingFailure,
                    e.message!!,
                    2
                )
                Result.Failure("JSON Exception thrown while parsing ad", 0, e)
            }
        }
    }
}
