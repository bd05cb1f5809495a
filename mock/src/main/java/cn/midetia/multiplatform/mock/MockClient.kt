/*
 * Simulates HTTP calls without a network. Each verb method fixes an HttpMethod and forwards to
 * request. request builds the request description, logs it, suspends for the given delay, takes
 * the result from a MockProvider and optionally logs that result as JSON. The log settings and the
 * Json instance live in the client and are shared by every call. Because the methods are inline
 * with a reified R, the response serializer is resolved from the caller's type.
 */
package cn.midetia.multiplatform.mock

import cn.midetia.multiplatform.annotation.MockDsl
import cn.midetia.multiplatform.mock.config.LogConfig
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.http.HttpMethod
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

/**
 * 构建 [MockClient]
 *
 * @param log 控制台日志配置
 * @param json Json 实例
 */
@MockDsl
public class MockClient(
    public val log: LogConfig = LogConfig(),
    public val json: Json = Json
) {

    /**
     * 发起 GET 请求
     *
     * @param mockProvider Mock Provider 实例
     * @param delay 延迟时间
     * @param builder 请求构造器
     */
    public suspend inline fun <reified R : Any?> get(
        mockProvider: MockProvider<out R>,
        delay: Long,
        noinline builder: suspend MockRequestBuilder.() -> Unit
    ): R = request(
        method = HttpMethod.Get,
        mockProvider = mockProvider,
        delay = delay,
        builder = builder
    )

    /**
     * 发起 POST 请求
     *
     * @param mockProvider Mock Provider 实例
     * @param delay 延迟时间
     * @param builder 请求构造器
     */
    public suspend inline fun <reified R : Any?> post(
        mockProvider: MockProvider<out R>,
        delay: Long,
        noinline builder: suspend MockRequestBuilder.() -> Unit
    ): R = request(
        method = HttpMethod.Post,
        mockProvider = mockProvider,
        delay = delay,
        builder = builder
    )

    /**
     * 发起 PUT 请求
     *
     * @param mockProvider Mock Provider 实例
     * @param delay 延迟时间
     * @param builder 请求构造器
     */
    public suspend inline fun <reified R : Any?> put(
        mockProvider: MockProvider<out R>,
        delay: Long,
        noinline builder: suspend MockRequestBuilder.() -> Unit
    ): R = request(
        method = HttpMethod.Put,
        mockProvider = mockProvider,
        delay = delay,
        builder = builder
    )

    /**
     * 发起 DELETE 请求
     *
     * @param mockProvider Mock Provider 实例
     * @param delay 延迟时间
     * @param builder 请求构造器
     */
    public suspend inline fun <reified R : Any?> delete(
        mockProvider: MockProvider<out R>,
        delay: Long,
        noinline builder: suspend MockRequestBuilder.() -> Unit
    ): R = request(
        method = HttpMethod.Delete,
        mockProvider = mockProvider,
        delay = delay,
        builder = builder
    )

    /**
     * 发起 PATCH 请求
     *
     * @param mockProvider Mock Provider 实例
     * @param delay 延迟时间
     * @param builder 请求构造器
     */
    public suspend inline fun <reified R : Any?> patch(
        mockProvider: MockProvider<out R>,
        delay: Long,
        noinline builder: suspend MockRequestBuilder.() -> Unit
    ): R = request(
        method = HttpMethod.Patch,
        mockProvider = mockProvider,
        delay = delay,
        builder = builder
    )

    /**
     * 发起 HEAD 请求
     *
     * @param mockProvider Mock Provider 实例
     * @param delay 延迟时间
     * @param builder 请求构造器
     */
    public suspend inline fun <reified R : Any?> head(
        mockProvider: MockProvider<out R>,
        delay: Long,
        noinline builder: suspend MockRequestBuilder.() -> Unit
    ): R = request(
        method = HttpMethod.Head,
        mockProvider = mockProvider,
        delay = delay,
        builder = builder
    )

    /**
     * 发起 OPTIONS 请求
     *
     * @param mockProvider Mock Provider 实例
     * @param delay 延迟时间
     * @param builder 请求构造器
     */
    public suspend inline fun <reified R : Any?> options(
        mockProvider: MockProvider<out R>,
        delay: Long,
        noinline builder: suspend MockRequestBuilder.() -> Unit
    ): R = request(
        method = HttpMethod.Options,
        mockProvider = mockProvider,
        delay = delay,
        builder = builder
    )

    /**
     * 发起请求
     *
     * @param method HTTP 请求方法
     * @param mockProvider Mock Provider 实例
     * @param delay 延迟时间
     * @param builder 请求构造器
     */
    public suspend inline fun <reified R : Any?> request(
        method: HttpMethod,
        mockProvider: MockProvider<out R>,
        delay: Long,
        noinline builder: suspend MockRequestBuilder.() -> Unit
    ): R {
        // The caller's builder runs against a fresh MockRequestBuilder that shares this client's
        // Json, so the whole request is configured before anything is logged or awaited.
        val mockRequest = MockRequestBuilder(json).apply { builder() }
        // The builder must set urlString; if it stays null, `!!` throws here, before any logging,
        // delay or provider call.
        val urlString = mockRequest.urlString!!
        val mockLogging = MockLogging(log, mockRequest, urlString)
        // The request is logged before the delay, so the request entry appears even if the
        // coroutine is cancelled while waiting.
        mockLogging.request(method)
        // The value is in milliseconds, and zero or a negative value does not suspend.
        // Cancellation during the wait ends the call without invoking the provider.
        delay(delay)
        // The provider is called only after the delay, and its value is returned unchanged.
        val response = mockProvider.provide()
        // At LogLevel.NONE no response text is built or serialized.
        if (mockLogging.log.level != LogLevel.NONE) {
            val builder = StringBuilder()
            if (mockLogging.log.level.info) {
                builder.append("RESPONSE: ${mockLogging.urlString}").append('\n')
                // The delay is shown as a Duration, so 1500 prints as 1.5s.
                builder.append("DELAY TIME: ${delay.toDuration(DurationUnit.MILLISECONDS)}").append('\n')
            }
            if (mockLogging.log.level.body) {
                // The serializer comes from the reified R through this Json's serializersModule.
                // Contextual serializers registered there are therefore used for the body.
                val serializer = json.serializersModule.serializer<R>()
                val stringJson = json.encodeToString(serializer, response)
                // The length counts every character except spaces and newlines. Pretty-printed
                // `{\n    "a": 1\n}` has 14 characters but reports 7. Spaces inside string values
                // are dropped from the count too.
                val length = stringJson.filter { it != ' ' && it != '\n' }.length
                builder.append("BODY START: LENGTH=$length").append('\n')
                builder.append(stringJson).append('\n')
                builder.append("BODY END").append('\n')
            }
            // The assembled lines reach the logger in a single call.
            mockLogging.log.logger(builder.toString())
        }
        // The logging step only reads the response, so the caller always gets the provider's
        // value.
        return response
    }
}
