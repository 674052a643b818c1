package app.core

/**
 * Files of the SDK, above all the stored copy of the core script.
 */
interface StorageHelperIf {
    suspend fun isFileExist(path: String): Boolean
    suspend fun writeToFile(path: String, content: String): Boolean
    suspend fun writeToCoreJSFile(content: String): Boolean
    suspend fun deleteCoreJSFile(): Boolean
    suspend fun readFile(path: String): String?
    suspend fun deleteSharedJSIfSdkVersionUpdated()
    suspend fun getCoreJSFilePath(): String
    suspend fun getCoreJSFromFile(): String
    suspend fun isCoreJSFileExist(): Boolean
    suspend fun readCoreJSFile(): String?
}
