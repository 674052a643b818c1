package api.data

import core.json.extensions.optStringOrNull
import org.json.JSONObject

/**
 * The texts of the form that asks the user for the ad's required information; absent keys are
 * null.
 */
class UserInfoForm(val title: String?, val submitButtonText: String?) {

    companion object {
        fun empty() = UserInfoForm(null, null)

        fun parse(json: JSONObject) =
            UserInfoForm(json.optStringOrNull("title"), json.optStringOrNull("submit_button_text"))
    }
}
