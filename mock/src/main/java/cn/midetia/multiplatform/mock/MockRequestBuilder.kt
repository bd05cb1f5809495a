package cn.midetia.multiplatform.mock

import cn.midetia.multiplatform.annotation.MockDsl
import kotlinx.serialization.json.Json

/**
 * Describes one mock request; [MockClient] hands in its own [json] for the body.
 */
@MockDsl
public class MockRequestBuilder(@PublishedApi internal val json: Json) {

    /** Must be set by the request block; [MockClient] throws when it stays null. */
    public var urlString: String? = null

    /** The body as JSON text, or null when none was set. */
    @PublishedApi
    internal var body: String? = null

    internal val timeoutConfig = TimeoutConfigImpl()

    /** Keeps [body] encoded with [json], using the serializer of [T]. */
    public inline fun <reified T> setBody(body: T) {
        this.body = json.encodeToString(body)
    }

    public fun timeout(block: TimeoutConfig.() -> Unit) {
        timeoutConfig.block()
    }
}
