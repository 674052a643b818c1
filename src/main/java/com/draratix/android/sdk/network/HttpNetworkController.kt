/*
 * Sends the SDK's HTTP requests. Every method goes through send, which runs on the IO dispatcher,
 * sets the method, redirect policy, timeouts and headers, and writes a JSON body when there is
 * data. It then passes the response stream to the caller's reader and wraps the result with the
 * headers and status code. Any exception apart from cancellation becomes a Failure, and the
 * connection is always disconnected.
 */
package com.draratix.android.sdk.network

import android.content.Context
import android.webkit.WebSettings
import com.draratix.android.sdk.utility.DraraTixLog
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.TreeMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * [NetworkController] on [HttpURLConnection]. Requests carry the WebView's user agent, so the
 * service sees the same agent as from the ad pages. Bodies of POST and PUT are JSON.
 */
class HttpNetworkController(private val context: Context) : NetworkController {

    /**
     * Fetched from WebSettings once, on the first request, and reused after that.
     */
    private val userAgent by lazy { WebSettings.getDefaultUserAgent(context) }

    private val readText: suspend (InputStream) -> String = { it.bufferedReader().readText() }

    override suspend fun getRequest(url: String, config: ConnectionConfiguration) =
        send(url, "GET", null, null, config, readText)

    override suspend fun <T> getRequest(url: String, config: ConnectionConfiguration, body: suspend (InputStream) -> T) =
        send(url, "GET", null, null, config, body)

    override suspend fun postRequest(url: String, data: String, config: ConnectionConfiguration) =
        send(url, "POST", data, null, config, readText)

    override suspend fun putRequest(url: String, data: String, config: ConnectionConfiguration) =
        send(url, "PUT", data, null, config, readText)

    override suspend fun <T> request(
        url: String,
        referrerUrl: String?,
        httpMethod: String,
        config: ConnectionConfiguration,
        body: suspend (InputStream) -> T
    ) = send(url, httpMethod, null, referrerUrl, config, body)

    private suspend fun <T> send(
        url: String,
        method: String,
        data: String?,
        referrerUrl: String?,
        config: ConnectionConfiguration,
        body: suspend (InputStream) -> T
    ): NetworkResponse<T> = withContext(Dispatchers.IO) {
        var connection: HttpURLConnection? = null
        try {
            connection = (URL(url).openConnection() as HttpURLConnection).apply {
                requestMethod = method
                instanceFollowRedirects = config.followRedirects
                connectTimeout = config.connectionTimeout
                readTimeout = config.readTimeout
                setRequestProperty("User-Agent", userAgent)
                referrerUrl?.let { setRequestProperty("Referer", it) }
            }
            // Only POST and PUT pass data. Setting doOutput before writing is what makes the
            // connection send a request body.
            if (data != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.outputStream.use { it.write(data.toByteArray()) }
            }
            // Reading the status code sends the request. Example: a 404 reads the error stream,
            // and a 200 reads the input stream.
            val code = connection.responseCode
            // Error statuses carry their body on the error stream, which may be absent.
            val stream = (if (code < 400) connection.inputStream else connection.errorStream)
                ?: ByteArrayInputStream(ByteArray(0))
            // The reader runs inside the try block, so an exception thrown while reading the body
            // also ends in a Failure.
            val value = stream.use { body(it) }
            // Case-insensitive keys let callers find content-type under any capitalization.
            val headers = TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER)
            // HttpURLConnection files the status line under a null key, which is skipped here.
            connection.headerFields.forEach { (name, values) -> if (name != null) headers[name] = values }
            NetworkResponse.Success(value, headers, code)
        } catch (e: CancellationException) {
            // Rethrown so that a cancelled coroutine stays cancelled instead of becoming a
            // Failure.
            throw e
        } catch (e: Exception) {
            DraraTixLog.e("$method request to $url failed: $e")
            NetworkResponse.Failure()
        } finally {
            // Runs on success, failure and cancellation alike.
            connection?.disconnect()
        }
    }
}
