package binary

import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValueFactory
import kotlin.reflect.jvm.internal.impl.resolve.constants.ErrorValue

/**
 * The annotation loader that the annotation visitor of app.crashreport.LineHolder reads from: the
 * members kotlin-reflect's binary-class loader keeps protected or private. Nothing in the app
 * constructs one.
 */
interface AnnotationLoader {

    /** Whether annotations of this class are dropped. */
    fun isIgnored(classId: ClassId): Boolean

    /** A visitor that loads an annotation of this class into result. */
    fun loadAnnotation(classId: ClassId, source: SourceElement, result: MutableList<Any?>): KotlinJvmBinaryClass.AnnotationArgumentVisitor

    companion object {
        /** A constant argument as kotlin-reflect makes it; a value it can't hold gives an error value naming the argument. */
        @JvmStatic
        fun createConstant(loader: AnnotationLoader?, name: Name?, value: Any?): ConstantValue<*> =
            ConstantValueFactory.INSTANCE.createConstantValue(value, null) ?: ErrorValue.ErrorValueWithMessage("Unsupported annotation argument: $name")
    }
}
