package api.data

import org.json.JSONObject

/**
 * A [RequiredInformation] with a set of [Value]s to select from.
 */
class SingleSelectSetRequirement(
    private val requiredInfo: RequiredInformation,
    val values: List<Value>
) : RequiredInformation by requiredInfo {

    companion object {

        /**
         * Parse a [JSONObject] into a [SingleSelectSetRequirement].
         */
        fun parse(jsonObject: JSONObject): SingleSelectSetRequirement {
            // getString throws JSONException when "Title" or "Name" is missing, and this method
            // does not catch it.
            val title = jsonObject.getString("Title")
            val name = jsonObject.getString("Name")
            val values = arrayListOf<Value>()
            // "Values" is optional. If it is missing or not an array, the result has an empty list
            // instead of failing.
            jsonObject.optJSONArray("Values")?.apply {
                for (i in 0 until this.length()) {
                    values.add(Value.parse(this[i].toString()))
                }
            }
            return SingleSelectSetRequirement(TitledRequirement(title, name), values)
        }
    }

    /**
     * One choice: [key] is sent back, [label] is shown (and is what toString gives a list view).
     */
    class Value(val key: String, val label: String) {
        override fun toString() = label

        companion object {
            fun parse(json: String) = JSONObject(json).run { Value(getString("Key"), getString("Label")) }
        }
    }
}
