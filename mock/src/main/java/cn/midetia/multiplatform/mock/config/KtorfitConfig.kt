/*
 * Keeps one MockClient per MidetiaConfig in a file-level map. The property creates and caches a
 * default client on first read, while the builder function replaces it with one built from a
 * MockClientConfig.
 */
package cn.midetia.multiplatform.mock.config

import cn.midetia.multiplatform.core.config.MidetiaConfig
import cn.midetia.multiplatform.mock.MockClient

/**
 * Keyed by MidetiaConfig equality, so equal configs share one client.
 */
private val mockClientMap = mutableMapOf<MidetiaConfig, MockClient>()

public val MidetiaConfig.mockClient: MockClient
    get() = mockClientMap.getOrPut(this) { MockClient() }

public fun MidetiaConfig.mockClient(builder: (MockClientConfig.() -> Unit)) {
    mockClientMap[this] = MockClientConfig().apply(builder).build().run {
        // The builder block must set log, or the non-null assertion throws.
        MockClient(log!!, format)
    }
}
