/*
 * Sets up the mock client on one MidetiaConfig, then makes a GET and a POST with it; each call
 * returns the provider's ApiResult after the given delay in milliseconds.
 */
package example

import cn.midetia.multiplatform.core.config.MidetiaConfig
import cn.midetia.multiplatform.core.model.ApiResult
import cn.midetia.multiplatform.mock.MockProvider
import cn.midetia.multiplatform.mock.config.mockClient
import io.ktor.client.plugins.logging.LogLevel
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class User(val id: Int, val name: String)

fun main() = runBlocking {
    val config = MidetiaConfig()
    /**
     * Configuring swaps in a new client, so this block must run before config.mockClient is read
     * for the calls below.
     */
    config.mockClient {
        log { level = LogLevel.ALL }
        format = Json { prettyPrint = true }
    }

    val user: ApiResult<User> = config.mockClient.get(
        MockProvider { ApiResult.success(User(1, "Ada"), "found") }, 300
    ) { urlString = "https://example.test/users/1" }
    println("GET returned $user")

    val created: ApiResult<User> = config.mockClient.post(
        MockProvider { ApiResult.success(User(2, "Grace"), "created") }, 500
    ) {
        urlString = "https://example.test/users"
        // The body is encoded with the pretty-printing format set above, and LogLevel.ALL shows it
        // in the request entry.
        setBody(User(0, "Grace"))
        // Shown in the request entry as REQUEST TIMEOUT: 2s.
        timeout { requestTimeoutMillis = 2000 }
    }
    println("POST returned $created")
}
