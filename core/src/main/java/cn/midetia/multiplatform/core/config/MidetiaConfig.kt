package cn.midetia.multiplatform.core.config

/**
 * Holds no settings of its own: each instance is a separate key, so per-config state such as the
 * mock client is kept apart.
 */
class MidetiaConfig
