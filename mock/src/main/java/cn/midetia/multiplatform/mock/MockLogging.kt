package cn.midetia.multiplatform.mock

import cn.midetia.multiplatform.mock.config.LogConfig
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.http.HttpMethod
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Writes the request entry of one [MockClient] call; the response entry is written by the client.
 */
public class MockLogging(
    public val log: LogConfig,
    private val request: MockRequestBuilder,
    public val urlString: String
) {

    public fun request(method: HttpMethod) {
        if (log.level == LogLevel.NONE) return
        val builder = StringBuilder()
        if (log.level.info) {
            builder.append("REQUEST: $urlString").append('\n')
            builder.append("METHOD: ${method.value}").append('\n')
            // Only the timeouts that the request block set are shown.
            val timeout = request.timeoutConfig
            listOf(
                "REQUEST" to timeout.requestTimeoutMillis,
                "CONNECT" to timeout.connectTimeoutMillis,
                "SOCKET" to timeout.socketTimeoutMillis
            ).forEach { (name, millis) ->
                if (millis != null) {
                    builder.append("$name TIMEOUT: ${millis.toDuration(DurationUnit.MILLISECONDS)}").append('\n')
                }
            }
        }
        val body = request.body
        if (log.level.body && body != null) {
            // Counted as for the response body: spaces and newlines are left out.
            val length = body.filter { it != ' ' && it != '\n' }.length
            builder.append("BODY START: LENGTH=$length").append('\n')
            builder.append(body).append('\n')
            builder.append("BODY END").append('\n')
        }
        log.logger(builder.toString())
    }
}
