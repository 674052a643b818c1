/*
 * Parses an optional JSON string into a UiComponents holding a NoAd and a UserInfoForm. Each part
 * falls back to its empty() value when the input is null, its key is absent, or the JSON is
 * malformed, so callers always get an object back.
 */
package api.data

import com.draratix.android.sdk.utility.DraraTixLog
import org.json.JSONException
import org.json.JSONObject

class UiComponents(
    val noAd: NoAd,
    val userInfoForm: UserInfoForm
) {

    companion object {

        /**
         * Turn a JSON String into a [UiComponents].
         */
        fun parse(json: String?): UiComponents {
            if (json == null) {
                return UiComponents(
                    NoAd.empty(),
                    UserInfoForm.empty()
                )
            }

            return try {
                val jsonObj = JSONObject(json)
                val userInfo = if (jsonObj.has("user_info_form")) {
                    UserInfoForm.parse(
                        jsonObj.getJSONObject("user_info_form"),
                    )
                } else {
                    UserInfoForm.empty()
                }
                val noAd = if (jsonObj.has("no_ad")) {
                    NoAd.parse(jsonObj.getJSONObject("no_ad"))
                } else {
                    NoAd.empty()
                }

                UiComponents(noAd, userInfo)
            } catch (e: JSONException) {
                DraraTixLog.e("Exception parsing UI Components")
                UiComponents(
                    NoAd.empty(),
                    UserInfoForm.empty()
                )
            }
        }
    }
}
