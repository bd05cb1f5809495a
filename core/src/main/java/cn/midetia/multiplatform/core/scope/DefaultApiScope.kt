/*
 * Singleton ApiScope instance that adds no members of its own.
 */
package cn.midetia.multiplatform.core.scope

object DefaultApiScope : ApiScope
