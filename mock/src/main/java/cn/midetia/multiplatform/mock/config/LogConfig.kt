package cn.midetia.multiplatform.mock.config

import cn.midetia.multiplatform.annotation.MockDsl
import io.ktor.client.plugins.logging.LogLevel

/**
 * Console log settings of a [cn.midetia.multiplatform.mock.MockClient].
 *
 * @property level what is written, as Ktor's logging levels say
 * @property logger receives one whole entry a call
 */
@MockDsl
public class LogConfig {
    public var level: LogLevel = LogLevel.ALL
    public var logger: (String) -> Unit = { println(it) }
}
