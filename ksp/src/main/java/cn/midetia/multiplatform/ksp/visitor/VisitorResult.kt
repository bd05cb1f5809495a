/*
 * Wraps one ClassStructure as a visitor's result; as a JVM inline value class it usually compiles
 * to the bare ClassStructure, without a separate wrapper object.
 */
package cn.midetia.multiplatform.ksp.visitor

import cn.midetia.multiplatform.ksp.model.structure.ClassStructure

@JvmInline
value class VisitorResult(
    val classStructure: ClassStructure
)
