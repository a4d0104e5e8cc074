/*
 * Collects the elements of one array-valued annotation argument as kotlin-reflect's binary-class
 * reader reports them. Plain values, enum entries, class literals and nested annotations each
 * become a ConstantValue, appended in visit order. On visitEnd the list is wrapped in an array
 * value and stored in outer's argument map. Nested annotations are loaded through loader, which
 * must then be non-null.
 */
package arrays

import app.crashreport.LineHolder
import binary.AnnotationLoader
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.components.DescriptorResolverUtils
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.constants.AnnotationValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValueFactory
import kotlin.reflect.jvm.internal.impl.resolve.constants.EnumValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.KClassValue

/**
 * Visits the elements of an array argument (name) of the annotation that outer visits; at the end
 * they become outer's argument under name, typed as the annotation class's parameter.
 */
class ArrayArgumentVisitor(
    private val loader: AnnotationLoader?,
    private val name: Name?,
    private val outer: LineHolder,
) : KotlinJvmBinaryClass.AnnotationArrayArgumentVisitor {

    /**
     * The array value keeps this order, so its elements match their order in the class file.
     */
    private val elements = ArrayList<ConstantValue<*>>()

    /**
     * AnnotationLoader.createConstant turns a value it can't hold into an error value naming the
     * argument, so one bad element doesn't stop the rest.
     */
    override fun visit(value: Any?) {
        elements.add(AnnotationLoader.createConstant(loader, name, value))
    }

    override fun visitEnum(enumClassId: ClassId, enumEntryName: Name) {
        elements.add(EnumValue(enumClassId, enumEntryName))
    }

    override fun visitClassLiteral(value: ClassLiteralValue) {
        elements.add(KClassValue(KClassValue.Value.NormalClass(value)))
    }

    /**
     * The loader's visitor fills result. The element is added only once that visitor ends, so
     * result must hold exactly one descriptor by then or single() throws.
     */
    override fun visitAnnotation(classId: ClassId): KotlinJvmBinaryClass.AnnotationArgumentVisitor {
        val result = ArrayList<Any?>()
        val visitor = loader!!.loadAnnotation(classId, SourceElement.NO_SOURCE, result)
        // Every callback goes to the loader's visitor. Only visitEnd is overridden, so the element
        // is appended after its loading completes.
        return object : KotlinJvmBinaryClass.AnnotationArgumentVisitor by visitor {
            override fun visitEnd() {
                visitor.visitEnd()
                elements.add(AnnotationValue(result.single() as AnnotationDescriptor))
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun visitEnd() {
        // Without a name, or when outer.mapTransport has no parameter of that name, the collected
        // elements are dropped. Otherwise the parameter's type types the array, and an earlier
        // entry under the same name is replaced.
        val parameter = DescriptorResolverUtils.getAnnotationParameterByName(name ?: return, outer.mapTransport as ClassDescriptor) ?: return
        (outer.arguments as HashMap<Name?, ConstantValue<*>>)[name] = ConstantValueFactory.INSTANCE.createArrayValue(elements, parameter.type)
    }
}
