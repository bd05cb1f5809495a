/*
 * Declares an empty marker interface that asks nothing of its implementors.
 */
package cn.midetia.multiplatform.core.scope

interface ApiScope
