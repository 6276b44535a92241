/*
 * Checks that the app's OkHttp client adds an Auth parameter to GET query strings and as the first
 * field of form POST bodies, and passes other bodies through untouched. The helper sent copies the
 * client and appends a last interceptor that records the request and answers 200 with an empty
 * JSON object, so no call reaches the network. The helper auth then parses an Auth value and
 * checks its tenant, app version and device id fields.
 */
package com.lanbedex.selfserviceorder.net

import com.google.gson.JsonParser
import com.lanbedex.selfserviceorder.KioskTest
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

/** The app's HTTP client adds the Auth parameters to GET and form POST requests only. */
class ApiRepoTest : KioskTest() {
    /** The request as the app's interceptors hand it to the network. */
    private fun sent(request: Request): Request {
        var seen: Request? = null
        // The added interceptor runs after the client's existing application interceptors, so seen
        // holds the request as they rewrote it.
        ApiRepo.okHttpClient.newBuilder().addInterceptor {
            seen = it.request()
            Response.Builder().request(it.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body("{}".toResponseBody()).build()
        }.build().newCall(request).execute().close()
        return seen!!
    }

    private fun auth(json: String) = JsonParser.parseString(json).asJsonObject.apply {
        assertEquals(1, get("TenantId").asInt)
        assertEquals("1.0.0", get("AppVersion").asString)
        // The device id is checked only for its length of 32, not its content.
        assertEquals(32, get("DeviceId").asString.length)
    }

    @Test
    fun authGoesOnGetAndFormPostOnly() {
        setTenant()
        auth(sent(Request.Builder().url(backend.baseUrl() + "x?a=1").build()).url.queryParameter("Auth")!!)

        // The empty-named pair must not survive: the expected field names are exactly Auth then
        // Data.
        val form = FormBody.Builder().add("Data", "{\"id\":\"Z1\"}").add("", "").build()
        val post = sent(Request.Builder().url(backend.baseUrl() + "x").post(form).build()).body as FormBody
        assertEquals(listOf("Auth", "Data"), (0 until post.size).map { post.name(it) })
        auth(post.value(0))
        assertEquals("{\"id\":\"Z1\"}", post.value(1))

        val json = "{}".toRequestBody("application/json".toMediaType())
        // assertSame requires the JSON body to be the very same object, not a rebuilt copy.
        assertSame(json, sent(Request.Builder().url(backend.baseUrl() + "x").post(json).build()).body)
    }
}
