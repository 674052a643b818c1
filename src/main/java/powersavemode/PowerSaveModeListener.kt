package powersavemode

/**
 * Tells whether the device is in battery saver mode.
 */
interface PowerSaveModeListener {
    fun isLowPowerEnabled(): Boolean
}
