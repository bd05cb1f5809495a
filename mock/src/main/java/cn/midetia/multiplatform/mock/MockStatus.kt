/*
 * Declares the two possible mock outcomes, with no associated data.
 */
package cn.midetia.multiplatform.mock

/**
 * 通用Mock数据异常状态
 */
enum class MockStatus {
    SUCCESS,
    FAILURE
}
