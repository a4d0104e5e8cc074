package loading

import app.crashreport.LineHolder
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.constants.AnnotationValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue

/**
 * Visits an annotation nested in an argument of the annotation that outer visits: visitor loads it
 * into result, and at the end it becomes outer's argument under name.
 */
class AnnotationArgumentVisitor(
    private val visitor: KotlinJvmBinaryClass.AnnotationArgumentVisitor,
    private val outer: LineHolder,
    private val name: Name?,
    private val result: ArrayList<Any?>,
) : KotlinJvmBinaryClass.AnnotationArgumentVisitor by visitor {

    @Suppress("UNCHECKED_CAST")
    override fun visitEnd() {
        visitor.visitEnd()
        (outer.arguments as HashMap<Name?, ConstantValue<*>>)[name] = AnnotationValue(result.single() as AnnotationDescriptor)
    }
}
