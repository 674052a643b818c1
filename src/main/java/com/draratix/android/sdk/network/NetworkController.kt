package com.draratix.android.sdk.network

import java.io.InputStream

/**
 * Makes the SDK's HTTP requests. A response that arrives, whatever its status code, is a
 * [NetworkResponse.Success]; a request that gets no response is a [NetworkResponse.Failure].
 */
interface NetworkController {

    suspend fun getRequest(url: String, config: ConnectionConfiguration = ConnectionConfiguration()): NetworkResponse<String>

    suspend fun <T> getRequest(
        url: String,
        config: ConnectionConfiguration = ConnectionConfiguration(),
        body: suspend (InputStream) -> T
    ): NetworkResponse<T>

    suspend fun postRequest(url: String, data: String, config: ConnectionConfiguration = ConnectionConfiguration()): NetworkResponse<String>

    suspend fun putRequest(url: String, data: String, config: ConnectionConfiguration = ConnectionConfiguration()): NetworkResponse<String>

    /**
     * [body] reads the response stream into the value of the response.
     */
    suspend fun <T> request(
        url: String,
        referrerUrl: String? = null,
        httpMethod: String = "GET",
        config: ConnectionConfiguration = ConnectionConfiguration(),
        body: suspend (InputStream) -> T
    ): NetworkResponse<T>
}
