/*
 * Serializable envelope pairing a status code and message with an optional payload; the factories
 * use code 0 for success and -1 for exceptions.
 */
package cn.midetia.multiplatform.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ApiResult<out T : Any>(
    val code: Int,
    val msg: String,
    val data: T? = null
) {

    companion object {

        fun <T : Any> success(data: T?, msg: String): ApiResult<T> =
            ApiResult(0, msg, data)

        fun <T : Any> failure(code: Int, msg: String): ApiResult<T> =
            ApiResult(code, msg, null)

        /**
         * Uses toString when the exception has no message, so msg is never null.
         */
        fun <T : Any> exception(e: Exception): ApiResult<T> =
            ApiResult(-1, e.message ?: e.toString(), null)
    }
}
