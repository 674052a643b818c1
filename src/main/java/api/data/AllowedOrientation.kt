package api.data

/**
 * The screen orientations an ad may be shown in; ANY leaves the choice to the device.
 */
enum class AllowedOrientation {
    ANY, PORTRAIT, LANDSCAPE;

    companion object {
        // Case-insensitive; an absent ("") or unknown value gives ANY.
        fun fromString(value: String) = values().firstOrNull { it.name.equals(value, true) } ?: ANY
    }
}
