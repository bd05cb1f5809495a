/*
 * Drives MockClient through its verbs under virtual time, with a custom logger that collects every
 * log entry into a list. Each finished call adds two entries, the request and then the response,
 * so a test can check them by position. The tests cover each log level, the verb names and how a
 * missing URL fails.
 */
package cn.midetia.multiplatform.mock

import cn.midetia.multiplatform.mock.config.LogConfig
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.http.HttpMethod
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.currentTime
import kotlinx.coroutines.test.runTest
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@OptIn(ExperimentalCoroutinesApi::class)
class MockClientTest {

    @Serializable
    data class User(val id: Int, val name: String)

    private val url = "https://example.test/users"
    private val entries = mutableListOf<String>()

    private fun client(level: LogLevel, json: Json = Json) =
        MockClient(LogConfig().apply { this.level = level; logger = { entries += it } }, json)

    @Test
    fun `a verb returns the provider's value after the delay and logs request then response`() = runTest {
        val user = client(LogLevel.ALL).get(MockProvider { User(1, "Ada") }, 300) { urlString = url }

        assertEquals(User(1, "Ada"), user)
        // runTest skips the delay on virtual time, so the clock reads exactly the 300 ms that was
        // passed.
        assertEquals(300, currentTime)
        assertEquals(2, entries.size)
        assertTrue(entries[0].startsWith("REQUEST: $url\nMETHOD: GET\n"))
        assertTrue(entries[1].startsWith("RESPONSE: $url\nDELAY TIME: 300ms\n"))
        assertTrue(entries[1].contains("""{"id":1,"name":"Ada"}"""))
    }

    @Test
    fun `NONE writes nothing`() = runTest {
        val value = client(LogLevel.NONE).post(MockProvider { "done" }, 10) {
            urlString = url
            setBody(User(2, "Grace"))
        }

        assertEquals("done", value)
        assertEquals(emptyList(), entries)
    }

    @Test
    fun `INFO shows each verb's method, the url, timeouts and the delay, and no body`() = runTest {
        val client = client(LogLevel.INFO)
        val provider = MockProvider { User(1, "Ada") }
        client.get(provider, 0) { urlString = url }
        client.post(provider, 0) { urlString = url; setBody(User(2, "Grace")) }
        client.put(provider, 0) { urlString = url }
        client.delete(provider, 0) { urlString = url }
        client.patch(provider, 0) { urlString = url }
        client.head(provider, 0) { urlString = url }
        client.options(provider, 1500) { urlString = url; timeout { requestTimeoutMillis = 2000 } }
        client.request(HttpMethod("TRACE"), provider, 0) { urlString = url }

        // A request entry holds the method on its second line, after the REQUEST: url line.
        val methods = entries.filter { it.startsWith("REQUEST:") }.map { it.lines()[1] }
        assertEquals(
            listOf("GET", "POST", "PUT", "DELETE", "PATCH", "HEAD", "OPTIONS", "TRACE").map { "METHOD: $it" },
            methods
        )
        // With two entries per call, OPTIONS is the seventh call, so its entries sit at indexes 12
        // and 13; only the request timeout set in the block is shown.
        assertEquals("REQUEST: $url\nMETHOD: OPTIONS\nREQUEST TIMEOUT: 2s\n", entries[12])
        // The 1500 ms delay is printed as a Duration, hence 1.5s.
        assertEquals("RESPONSE: $url\nDELAY TIME: 1.5s\n", entries[13])
        // INFO leaves bodies out, even for the POST that set one.
        assertFalse(entries.any { "BODY" in it })
    }

    @Test
    fun `BODY writes request and response JSON with spaces and newlines left out of the length`() = runTest {
        val client = client(LogLevel.BODY, Json { prettyPrint = true })
        client.put(MockProvider { User(1, "Ada Lovelace") }, 0) {
            urlString = url
            setBody(User(2, "Grace"))
        }

        // The log keeps the pretty-printed text as is, but the length drops every space and
        // newline, even the one inside a name: the request becomes {"id":2,"name":"Grace"}, 23
        // characters, and the response becomes {"id":1,"name":"AdaLovelace"}, 29 characters.
        val request = "{\n    \"id\": 2,\n    \"name\": \"Grace\"\n}"
        val response = "{\n    \"id\": 1,\n    \"name\": \"Ada Lovelace\"\n}"
        assertEquals(
            listOf(
                "REQUEST: $url\nMETHOD: PUT\nBODY START: LENGTH=23\n$request\nBODY END\n",
                "RESPONSE: $url\nDELAY TIME: 0s\nBODY START: LENGTH=29\n$response\nBODY END\n"
            ),
            entries
        )
    }

    @Test
    fun `a block that leaves urlString null throws before the provider is called`() = runTest {
        // With no URL the call throws before it logs, calls the provider or waits, as the false
        // flag, the empty log and the clock still at zero show.
        var provided = false
        assertFailsWith<NullPointerException> {
            client(LogLevel.ALL).get(MockProvider { provided = true }, 100) { setBody("x") }
        }
        assertFalse(provided)
        assertEquals(emptyList(), entries)
        assertEquals(0, currentTime)
    }
}
