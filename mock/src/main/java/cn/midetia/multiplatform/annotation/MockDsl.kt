package cn.midetia.multiplatform.annotation

/**
 * Marks the mock DSL's receivers, so a nested block cannot reach an outer receiver implicitly.
 */
@DslMarker
public annotation class MockDsl
