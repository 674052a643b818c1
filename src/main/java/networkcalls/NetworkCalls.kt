package networkcalls

import com.draratix.android.sdk.network.NetworkController

// Kotlin forms of the default-argument calls that NetworkRequestDefaults gives Java callers.

suspend fun NetworkController.getRequestWithDefaults(url: String) = getRequest(url)

suspend fun postRequestWithDefaults(networkController: NetworkController, url: String, data: String) =
    networkController.postRequest(url, data)
