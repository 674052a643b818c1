package preferences

/**
 * Shares the app's default preferences with the script.
 */
interface PreferencesControllerIf {
    fun stopMonitoring()
}
