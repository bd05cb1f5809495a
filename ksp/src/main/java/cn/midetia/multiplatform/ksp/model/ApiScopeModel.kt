/*
 * Holds one KotlinPoet ClassName, with no other state or behavior.
 */
package cn.midetia.multiplatform.ksp.model

import com.squareup.kotlinpoet.ClassName

class ApiScopeModel(val className: ClassName)
