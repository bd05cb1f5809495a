/*
 * Checks the ApiResult factories and its JSON form: success carries code 0 with the data, failure
 * keeps the given code with null data, and exception uses -1 with the throwable's message as msg.
 */
package cn.midetia.multiplatform.core.model

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

class ApiResultTest {

    @Serializable
    data class User(val id: Int, val name: String)

    @Test
    fun `factories set code, message and data`() {
        assertEquals(ApiResult(0, "ok", User(1, "Ada")), ApiResult.success(User(1, "Ada"), "ok"))
        assertEquals(ApiResult<User>(404, "missing", null), ApiResult.failure<User>(404, "missing"))
        assertEquals(ApiResult<User>(-1, "boom", null), ApiResult.exception<User>(IllegalStateException("boom")))
        val silent = IllegalStateException()
        /**
         * A throwable without a message falls back to its toString() as the msg.
         */
        assertEquals(ApiResult<User>(-1, silent.toString(), null), ApiResult.exception<User>(silent))
    }

    @Test
    fun `a result of a serializable type goes through Json and back`() {
        val result = ApiResult.success(User(1, "Ada"), "ok")
        val text = Json.encodeToString(result)
        // Pins the wire form: the keys code, msg and data in that order, with data nested as an
        // object.
        assertEquals("""{"code":0,"msg":"ok","data":{"id":1,"name":"Ada"}}""", text)
        assertEquals(result, Json.decodeFromString<ApiResult<User>>(text))
    }
}
