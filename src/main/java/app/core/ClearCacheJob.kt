/*
 * Clears the module's cache through its cacheController; it must be called from a coroutine.
 */
package app.core

internal suspend fun clearCache(applicationModule: SdkApi) {
    applicationModule.cacheController.clearCache()
}
