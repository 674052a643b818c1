/*
 * Checks HttpNetworkController against a MockWebServer. It covers the default GET and POST
 * helpers, the Java entry that takes a continuation and a default mask, how an error status and a
 * read timeout are reported, and a few DeviceUtils results. Responses are queued and served in
 * order, and takeRequest returns what the server received.
 */
package com.draratix.android.sdk.network

import org.robolectric.RuntimeEnvironment
import app.util.DeviceUtils
import coroutine.CoroutineBlock
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.runBlocking
import networkcalls.NetworkRequestDefaults
import networkcalls.getRequestWithDefaults
import networkcalls.postRequestWithDefaults
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HttpNetworkControllerTest {
    private val server = MockWebServer()
    private val controller = HttpNetworkController(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun requestsThroughTheDefaultHelpers() = runBlocking {
        // Three responses are queued for the three requests that follow, in the order those
        // requests are made.
        server.enqueue(MockResponse().setBody("core()").addHeader("content-disposition", "inline"))
        server.enqueue(MockResponse().setBody("ok"))
        server.enqueue(MockResponse().setBody("page"))

        val get = controller.getRequestWithDefaults(server.url("/core.js").toString())
        assertTrue(get.isResponseCodeSuccessful)
        assertEquals("core()", (get as NetworkResponse.Success).value)
        // The header was sent in lower case, yet it is found under Content-Disposition.
        assertEquals(listOf("inline"), get.headers["Content-Disposition"])
        assertEquals("GET", server.takeRequest().method)

        postRequestWithDefaults(controller, server.url("/share").toString(), """{"a":1}""")
        val post = server.takeRequest()
        assertEquals("POST", post.method)
        assertEquals("""{"a":1}""", post.body.readUtf8())
        assertTrue(post.getHeader("Content-Type")!!.startsWith("application/json"))

        // The Java bridge: mask 0xC keeps the referrer and defaults the method and the config.
        val block = CoroutineBlock { stream, _ -> stream.bufferedReader().readText() }
        // The continuation is handed straight to the Java entry. Its return value, or the value it
        // later resumes with, is cast to a response.
        val page = suspendCoroutineUninterceptedOrReturn { continuation: Continuation<Any?> ->
            NetworkRequestDefaults.requestWithDefaults(
                controller, server.url("/page").toString(), "http://referrer/", "PUT", null, block, continuation, 0xC, null
            )
        } as NetworkResponse<*>
        assertEquals("page", (page as NetworkResponse.Success).value)
        val request = server.takeRequest()
        // The mask 0xC is 4 plus 8. With it, the PUT argument is replaced by GET, while the
        // referrer is still sent as the Referer header.
        assertEquals("GET", request.method)
        assertEquals("http://referrer/", request.getHeader("Referer"))
    }

    @Test
    fun errorStatusIsAResponseWithAnUnsuccessfulCode() = runBlocking {
        server.enqueue(MockResponse().setResponseCode(404).setBody("missing"))

        val response = controller.getRequest(server.url("/gone").toString())

        assertFalse(response.isResponseCodeSuccessful)
        // A 404 is still a Success holding the body; only isResponseCodeSuccessful marks it as an
        // error.
        assertEquals("missing", (response as NetworkResponse.Success).value)
    }

    @Test
    fun noResponseInTimeIsAFailure() = runBlocking {
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE))

        // The server never answers, so the 200 read timeout expires and the call returns a Failure
        // instead of throwing.
        val response = controller.getRequest(server.url("/slow").toString(), ConnectionConfiguration(readTimeout = 200))

        assertTrue(response is NetworkResponse.Failure)
        assertFalse(response.isResponseCodeSuccessful)
    }

    @Test
    fun deviceUtilsAsInitializationAndAdParsingUseThem() {
        assertFalse(DeviceUtils.isBuildVersionUnsupported())
        assertTrue(DeviceUtils.getCurrentDateAsString().matches(Regex("""\d{4}-\d\d-\d\dT\d\d:\d\d:\d\dZ""")))
        // The MD5 digest comes back as 32 lowercase hex digits.
        assertEquals("5d41402abc4b2a76b9719d911017c592", DeviceUtils.convertToMD5("hello"))
    }
}
