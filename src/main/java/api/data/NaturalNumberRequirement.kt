/*
 * Describes a numeric required-information field with a hint, an allowed range and a message for
 * invalid input. Title and name come from the required Title and Name keys. The other keys are
 * optional: hint defaults to "-" and the range to 0 through 199.
 */
package api.data

import org.json.JSONObject

class NaturalNumberRequirement(
    private val requiredInfo: RequiredInformation,
    val hint: String,
    val min: Int,
    val max: Int,
    val invalidAnswerMsg: String
) : RequiredInformation {

    override val title: String
        get() = requiredInfo.title

    override val name: String
        get() = requiredInfo.name

    companion object {
        fun parse(jsonObject: JSONObject): NaturalNumberRequirement {
            val hint = jsonObject.optString("hint", "-")
            val min = jsonObject.optInt("min", 0)
            val max = jsonObject.optInt("max", 199)
            // The default message uses the parsed bounds, so min 1 and max 10 give "Please enter a
            // number between 1 and 10."
            val invalidAnswerMessage = jsonObject.optString(
                "invalid_answer_message",
                "Please enter a number between $min and $max."
            )
            return NaturalNumberRequirement(
                TitledRequirement(
                    jsonObject.getString("Title"),
                    jsonObject.getString("Name")
                ),
                hint,
                min,
                max,
                invalidAnswerMessage
            )
        }
    }
}
