package cn.midetia.multiplatform.mock

/**
 * Supplies the mock data that [MockClient] returns; the caller implements it.
 */
public fun interface MockProvider<T> {
    public fun provide(): T
}
