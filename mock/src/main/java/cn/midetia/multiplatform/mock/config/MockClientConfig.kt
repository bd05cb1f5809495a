/*
 * Collects the log settings and JSON format for a mock client; log(...) replaces the whole
 * LogConfig rather than editing the default one.
 */
package cn.midetia.multiplatform.mock.config

import cn.midetia.multiplatform.annotation.MockDsl
import kotlinx.serialization.json.Json

/**
 * Settings of the client that `MidetiaConfig.mockClient { }` builds.
 */
@MockDsl
public class MockClientConfig {

    public var log: LogConfig? = LogConfig()
        private set

    public var format: Json = Json

    public fun log(builder: LogConfig.() -> Unit) {
        log = LogConfig().apply(builder)
    }

    public fun build(): MockClientConfig = this
}
