/*
 * Mutable timeout settings for the mock DSL; sealed, so only this module can implement it.
 */
package cn.midetia.multiplatform.mock

import cn.midetia.multiplatform.annotation.MockDsl

@MockDsl
public sealed interface TimeoutConfig {
    public var requestTimeoutMillis: Long?
    public var connectTimeoutMillis: Long?
    public var socketTimeoutMillis: Long?
}
