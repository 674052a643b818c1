/*
 * Marks a required-information entry as a date field. Title and name are forwarded to a wrapped
 * TitledRequirement, which parse fills from the capitalised Title and Name keys; parse throws if
 * either key is missing.
 */
package api.data

import org.json.JSONObject

class DateRequirement(private val requiredInfo: RequiredInformation) : RequiredInformation {

    override val title: String
        get() = requiredInfo.title

    override val name: String
        get() = requiredInfo.name

    companion object {
        fun parse(jsonObject: JSONObject): DateRequirement {
            return DateRequirement(
                TitledRequirement(
                    jsonObject.getString("Title"),
                    jsonObject.getString("Name")
                )
            )
        }
    }
}
