package initialization

sealed class InitializationResult() {
    // The second argument is accepted but not stored.
    class UpdateJavascript(val coreJSURL: String, version: Int, val timeout: Int): InitializationResult()
    class Success(val placementJSON: String): InitializationResult()
    /**
     * error is a plain parameter, not a property, so callers cannot read it.
     */
    class Failed(error: String): InitializationResult()
    object RollbackJavascript: InitializationResult()
}
