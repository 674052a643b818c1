package api.data

import app.util.Result
import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable

/**
 * The dialog asking a user who closes an ad early whether to leave it or keep watching.
 */
class AdAction(
    val title: String,
    val message: String,
    val exitButtonText: String,
    val continueButtonText: String
) : Serializable {

    companion object {
        /**
         * Failure code 0 means no dialog was given, 1 means the JSON did not parse or lacked a key.
         */
        fun parse(json: String?): Result<AdAction> {
            if (json.isNullOrEmpty()) {
                return Result.Failure("No cancellation dialog to parse.", 0, null)
            }
            return try {
                val jsonObj = JSONObject(json)
                Result.Success(
                    AdAction(
                        jsonObj.getString("title"),
                        jsonObj.getString("message"),
                        jsonObj.getString("exit_button_text"),
                        jsonObj.getString("continue_button_text")
                    )
                )
            } catch (e: JSONException) {
                Result.Failure("JSON Exception parsing cancellation dialog.", 1, e)
            }
        }
    }
}
