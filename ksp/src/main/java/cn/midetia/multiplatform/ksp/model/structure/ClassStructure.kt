package cn.midetia.multiplatform.ksp.model.structure

/**
 * The structure of one class, as wrapped by VisitorResult; no member is read yet.
 */
class ClassStructure
