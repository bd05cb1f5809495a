/*
 * Checks that MidetiaConfig.mockClient is kept per config instance and that the configuring block
 * swaps in a new client whose log and format settings take effect.
 */
package cn.midetia.multiplatform.mock.config

import cn.midetia.multiplatform.core.config.MidetiaConfig
import cn.midetia.multiplatform.mock.MockProvider
import io.ktor.client.plugins.logging.LogLevel
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNotSame
import kotlin.test.assertSame
import kotlinx.coroutines.test.runTest
import kotlinx.serialization.json.Json

class KtorfitConfigTest {

    @Test
    fun `each config keeps one client until mockClient configures a new one`() = runTest {
        val config = MidetiaConfig()
        val url = "https://example.test"
        val first = config.mockClient
        // Reading twice yields the same client, while a different config gets its own.
        assertSame(first, config.mockClient)
        assertNotSame(first, MidetiaConfig().mockClient)

        val entries = mutableListOf<String>()
        config.mockClient {
            log {
                level = LogLevel.BODY
                logger = { entries += it }
            }
            format = Json { prettyPrint = true }
        }
        // Configuring builds a fresh client, so a reference taken before no longer matches
        // config.mockClient.
        assertNotSame(first, config.mockClient)

        config.mockClient.get(MockProvider { mapOf("id" to 1) }, 0) { urlString = url }
        // The request entry has no body section because none was set; the pretty-printed response
        // map counts as 8 characters once spaces and newlines are dropped, which leaves {"id":1}.
        assertEquals(
            listOf(
                "REQUEST: $url\nMETHOD: GET\n",
                "RESPONSE: $url\nDELAY TIME: 0s\nBODY START: LENGTH=8\n{\n    \"id\": 1\n}\nBODY END\n"
            ),
            entries
        )
    }
}
