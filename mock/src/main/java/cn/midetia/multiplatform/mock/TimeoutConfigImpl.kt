/*
 * Backs TimeoutConfig with plain mutable properties, each starting as null until assigned.
 */
package cn.midetia.multiplatform.mock

import cn.midetia.multiplatform.annotation.MockDsl

@MockDsl
internal class TimeoutConfigImpl(
    override var requestTimeoutMillis: Long? = null,
    override var connectTimeoutMillis: Long? = null,
    override var socketTimeoutMillis: Long? = null,
) : TimeoutConfig
