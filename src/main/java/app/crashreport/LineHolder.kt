/*
 * Holds seven untyped slots that several unrelated roles share, each casting them to its own type.
 * inflate fills them with the views of the traffic line layout. The directory helpers read
 * arguments and mapTransport as base directories. The Shade getters read four slots as colors. As
 * an annotation argument visitor, visit, visitEnum and visitClassLiteral collect constants into
 * the arguments map keyed by Name, while visitAnnotation and visitArray pass nested values to
 * other visitors using root as the loader. visitEnd then reads primary, mapPoi, mapTransport,
 * secondary and tertiary to publish one descriptor. Which methods work therefore depends on what
 * the constructor and later assignments stored.
 */
package app.crashreport

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptorImpl
import arrays.ArrayArgumentVisitor
import binary.AnnotationLoader
import aroundme.config.AroundMeColors.Shade
import com.google.android.material.card.MaterialCardView
import com.valratix.mobi.R
import kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.KClassValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.EnumValue
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import loading.AnnotationArgumentVisitor
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.SpecialJvmAnnotations
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import java.io.File
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Its fields are shared by the view binding, the crash file store, the map colors and the annotation visitor.
 */
@Suppress("UNCHECKED_CAST")
class LineHolder : KotlinJvmBinaryClass.AnnotationArgumentVisitor {
    /**
     * A ViewGroup after inflate, an AtomicBoolean from the no-argument constructor, and cast to
     * AnnotationLoader by visit, visitAnnotation and visitArray.
     */
    @JvmField var root: Any? = null
    /**
     * The frame layout after inflate, the parent directory for deletePreviousFileSystem, and the
     * Name-keyed argument map that the visitor methods write and visitEnd reads.
     */
    @JvmField var arguments: Any? = null
    /**
     * The badge layout, the Shade for getMapPoi, or the AnnotationLoader that visitEnd asks
     * whether a class is ignored.
     */
    @JvmField var mapPoi: Any? = null
    /**
     * The disruption image, a Shade, the base directory for getSubdirectoryFile, or the
     * ClassDescriptor whose default type becomes the annotation type.
     */
    @JvmField var mapTransport: Any? = null
    /**
     * In visitEnd, the ClassId of the annotation being read.
     */
    @JvmField var primary: Any? = null
    /**
     * In visitEnd, the mutable list that receives the finished descriptor.
     */
    @JvmField var secondary: Any? = null
    /**
     * In visitEnd, the SourceElement attached to the descriptor.
     */
    @JvmField var tertiary: Any? = null

    /**
     * inflate calls this only after every required child was found. The views land in the fields
     * in declaration order.
     */
    constructor(
        group: ViewGroup,
        frameLayout: View,
        badgeLayout: View,
        disruptionImage: View,
        cardView: View,
        firstShimmer: View,
        secondShimmer: View
    ) {
        root = group
        arguments = frameLayout
        mapPoi = badgeLayout
        mapTransport = disruptionImage
        primary = cardView
        secondary = firstShimmer
        tertiary = secondShimmer
    }

    /**
     * The four maps start with capacity 16 and load factor 1.0, so each first resizes on its 17th
     * entry. arguments and tertiary stay null here.
     */
    constructor() {
        root = AtomicBoolean()
        arguments = null
        mapPoi = HashMap<Any?, Any?>(16, 1.0f)
        mapTransport = HashMap<Any?, Any?>(16, 1.0f)
        primary = HashMap<Any?, Any?>(16, 1.0f)
        secondary = HashMap<Any?, Any?>(16, 1.0f)
        tertiary = null
    }

    /**
     * The argument is ignored and all seven fields stay null, so every Shade getter throws until a
     * field is assigned.
     */
    constructor(@Suppress("UNUSED_PARAMETER") kind: Int)

    /**
     * When arguments is null, Java's File(parent, child) resolves name as a plain relative path.
     * The debug message is logged only when the top-level entry itself was deleted, and a missing
     * entry does nothing.
     */
    fun deletePreviousFileSystem(name: String) {
        val file = File(arguments as File?, name)
        if (file.exists() && deleteRecursive(file)) {
            val message = "Deleted previous Crashlytics file system: " + file.path
            if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                Log.d("FirebaseCrashlytics", message, null)
            }
        }
    }

    /**
     * All five Shade getters follow this pattern: a null slot throws
     * UninitializedPropertyAccessException, and a non-Shade value throws ClassCastException at the
     * cast.
     */
    fun getMapPoi(): Shade {
        val value = mapPoi as Shade?
        return value ?: throw UninitializedPropertyAccessException("lateinit property mapPoi has not been initialized")
    }

    fun getMapTransport(): Shade {
        val value = mapTransport as Shade?
        return value ?: throw UninitializedPropertyAccessException("lateinit property mapTransport has not been initialized")
    }

    fun getPrimary(): Shade {
        val value = primary as Shade?
        return value ?: throw UninitializedPropertyAccessException("lateinit property primary has not been initialized")
    }

    fun getSecondary(): Shade {
        val value = secondary as Shade?
        return value ?: throw UninitializedPropertyAccessException("lateinit property secondary has not been initialized")
    }

    /**
     * mkdirs is called whether or not the directory exists, and its result is not checked. Only
     * the directory is created; the returned file is not.
     */
    fun getSubdirectoryFile(directoryName: String, fileName: String): File {
        val directory = File(mapTransport as File?, directoryName)
        directory.mkdirs()
        return File(directory, fileName)
    }

    /**
     * Drops the annotation when the loader ignores its class, or when it is
     * java.lang.annotation.Repeatable and its value names an ignored class. For example,
     * Repeatable(Foo::class) with Foo ignored adds nothing. Otherwise it appends one
     * AnnotationDescriptorImpl built from the collected values.
     */
    override fun visitEnd() {
        val loader = mapPoi as AnnotationLoader
        val annotationClassId = primary as ClassId
        val values = arguments as HashMap<Name, ConstantValue<*>>
        var ignored = false
        // Only a value that is a normal class literal is checked. Any other value leaves ignored
        // false.
        if (annotationClassId == SpecialJvmAnnotations.INSTANCE.getJAVA_LANG_ANNOTATION_REPEATABLE()) {
            val value = values[Name.identifier("value")]
            val classValue = value as? KClassValue
            if (classValue != null) {
                val normalClass = classValue.value as? KClassValue.Value.NormalClass
                if (normalClass != null) {
                    ignored = loader.isIgnored(normalClass.classId)
                }
            }
        }
        // Returning before the cast of secondary means ignored annotations never touch the result
        // list.
        if (ignored || loader.isIgnored(annotationClassId)) {
            return
        }
        val result = secondary as MutableList<Any?>
        result.add(AnnotationDescriptorImpl((mapTransport as ClassDescriptor).getDefaultType(), values, tertiary as SourceElement))
    }

    /**
     * A repeated name overwrites the earlier entry, and a null name is a valid HashMap key.
     */
    override fun visitEnum(name: Name?, enumClassId: ClassId, entryName: Name) {
        val value = EnumValue(enumClassId, entryName)
        (arguments as HashMap<Any?, Any?>)[name] = value
    }

    /**
     * The loader builds the constant from the raw value, and the result is stored under the same
     * kind of key as enums and class literals.
     */
    override fun visit(name: Name?, value: Any?) {
        val constant = AnnotationLoader.createConstant(root as AnnotationLoader?, name, value)
        (arguments as HashMap<Any?, Any?>)[name] = constant
    }

    /**
     * The fresh list is passed to loadAnnotation, and the returned visitor wraps that loader
     * visitor together with this holder, the argument name and the same list.
     */
    override fun visitAnnotation(name: Name?, classId: ClassId): KotlinJvmBinaryClass.AnnotationArgumentVisitor {
        val list = ArrayList<Any?>()
        val visitor = (root as AnnotationLoader).loadAnnotation(classId, SourceElement.NO_SOURCE, list)
        return AnnotationArgumentVisitor(visitor, this, name, list)
    }

    /**
     * The class literal is wrapped as a normal-class KClassValue so visitEnd's Repeatable check
     * can read its classId.
     */
    override fun visitClassLiteral(name: Name?, value: ClassLiteralValue) {
        val classValue = KClassValue(KClassValue.Value.NormalClass(value))
        (arguments as HashMap<Any?, Any?>)[name] = classValue
    }

    /**
     * Array elements go to a separate visitor that receives this holder and the argument name.
     */
    override fun visitArray(name: Name?): KotlinJvmBinaryClass.AnnotationArrayArgumentVisitor = ArrayArgumentVisitor(root as AnnotationLoader?, name, this)

    fun getTertiary(): Shade {
        val value = tertiary as Shade?
        return value ?: throw UninitializedPropertyAccessException("lateinit property tertiary has not been initialized")
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, group: ViewGroup?): LineHolder {
            val view = inflater.inflate(R.layout.landador_traffic_holder_line, group, false)
            var missingId = R.id.frame_layout_holder_line
            val layout = ViewBindings.findChildViewById<FrameLayout>(view, R.id.frame_layout_holder_line)
            if (layout != null) {
                missingId = R.id.frame_layout_holder_line_disruption_badge
                val badgeLayout = ViewBindings.findChildViewById<FrameLayout>(view, R.id.frame_layout_holder_line_disruption_badge)
                if (badgeLayout != null) {
                    missingId = R.id.image_view_holder_line
                    if (ViewBindings.findChildViewById<ImageView>(view, R.id.image_view_holder_line) != null) {
                        missingId = R.id.image_view_holder_line_disruption
                        val disruptionImage = ViewBindings.findChildViewById<ImageView>(view, R.id.image_view_holder_line_disruption)
                        if (disruptionImage != null) {
                            missingId = R.id.material_card_view_holder_line
                            val cardView = ViewBindings.findChildViewById<MaterialCardView>(view, R.id.material_card_view_holder_line)
                            if (cardView != null) {
                                missingId = R.id.text_view_holder_line
                                if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.text_view_holder_line) != null) {
                                    missingId = R.id.view_holder_line_disruption_badge_shimmer_1
                                    val firstShimmer = ViewBindings.findChildViewById<View>(view, R.id.view_holder_line_disruption_badge_shimmer_1)
                                    if (firstShimmer != null) {
                                        missingId = R.id.view_holder_line_disruption_badge_shimmer_2
                                        val secondShimmer = ViewBindings.findChildViewById<View>(view, R.id.view_holder_line_disruption_badge_shimmer_2)
                                        if (secondShimmer != null) {
                                            return LineHolder(view as ConstraintLayout, layout, badgeLayout, disruptionImage, cardView, firstShimmer, secondShimmer)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }

        @JvmStatic
        @Synchronized
        fun prepareDirectory(file: File) {
            if (file.exists()) {
                if (file.isDirectory) {
                    return
                }
                val message = "Unexpected non-directory file: $file; deleting file and creating new directory."
                if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                    Log.d("FirebaseCrashlytics", message, null)
                }
                file.delete()
            }
            if (!file.mkdirs()) {
                Log.e("FirebaseCrashlytics", "Could not create Crashlytics-specific directory: $file", null)
            }
        }

        @JvmStatic
        fun deleteRecursive(file: File): Boolean {
            val files = file.listFiles()
            if (files != null) {
                for (child in files) {
                    deleteRecursive(child)
                }
            }
            return file.delete()
        }

        @JvmStatic
        fun asList(items: Array<Any?>?): List<Any?> {
            if (items == null) {
                return Collections.emptyList()
            }
            return items.asList()
        }
    }
}
