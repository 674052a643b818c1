/*
 * Parses server JSON describing information the user must supply. The Type key picks the date,
 * single-select set or natural number parser, and each result exposes a title and a name. Errors
 * are returned as a Failure rather than thrown.
 */
package api.data

import app.util.Result
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

interface RequiredInformation {
    val title: String
    val name: String

    enum class Type {
        Date, SingleSelectSet, NaturalNumber
    }

    companion object {
        fun parse(jsonString: String): Result<RequiredInformation> {
            return try {
                val jsonObject = JSONObject(jsonString)
                // Type must match an enum constant exactly, such as "NaturalNumber". Any other
                // value makes valueOf throw, and the catch below turns that into a Failure with
                // code 0.
                val type = Type.valueOf(jsonObject.getString("Type"))
                Result.Success(
                    when (type) {
                        Type.Date -> DateRequirement.parse(jsonObject)
                        Type.SingleSelectSet -> SingleSelectSetRequirement.parse(jsonObject)
                        Type.NaturalNumber -> NaturalNumberRequirement.parse(jsonObject)
                    }
                )
            } catch (e: Exception) {
                Result.Failure(
                    "Exception parsing required information.",
                    0,
                    e
                )
            }
        }

        fun parseList(jsonArrayString: String?): Result<List<RequiredInformation>> {
            // Null or empty input is reported as a Failure, not as an empty list.
            if (jsonArrayString.isNullOrEmpty()) {
                return Result.Failure("No required info to parse.", 0, null)
            }
            try {
                val result = mutableListOf<RequiredInformation>()
                val requiredInfoJson = JSONArray(jsonArrayString)
                for (i in 0 until requiredInfoJson.length()) {
                    // Each element is serialised again and parsed on its own. The first bad entry
                    // ends the loop, and its Failure is returned without the entries already
                    // parsed.
                    when (val parseResult = parse(requiredInfoJson.get(i).toString())) {
                        is Result.Success -> result.add(parseResult.value)
                        is Result.Failure -> return Result.Failure(
                            parseResult.message,
                            parseResult.code,
                            parseResult.cause
                        )
                    }
                }
                return Result.Success(result)
            } catch (e: JSONException) {
                // Code 1 marks an array that could not be read at all, unlike the code 0 that
                // parse gives a single bad entry.
                return Result.Failure(
                    "Exception parsing required information.",
                    1,
                    e
                )
            }
        }
    }
}
