/*
 * Holds a grab-bag of static helpers in a companion object, plus the abstract hooks a drag
 * callback implements. Many helpers branch on the SDK level so one call works on old and new
 * platforms, as in tracing, edge effects, outlines and colour lists. Other helpers convert values:
 * plain Kotlin values and entities into measurement property values, slash-separated class names
 * into ClassIdentifier, descriptor parameter types into JVM types, and a start and end LatLng into
 * evenly spaced great-circle points. The companion keeps shared mutable state: a reflection cache
 * used by isTraceEnabled, and the initialized flag and rendererType that only initialize writes.
 */
package app.drag

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Outline
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.ColorStateListDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.RemoteException
import android.os.Trace
import android.util.Log
import android.view.View
import android.widget.EdgeEffect
import android.widget.TextView
import androidx.lifecycle.j0_2
import annotations.AnnotationDescriptor
import annotations.Annotations
import app.datastore.CoroutineTask
import app.helpers.AppUtils
import app.transit.TransitLambdaDispatch
import app.transit.util.IMapRendererCreator
import app.ui.viewtree.FetchNearbyStopAreasUseCase
import app.util.JourneyUtils
import binder.ParcelHelper
import builtins.BuiltInNames
import builtins.BuiltIns
import checks.NullChecks
import collections.BuilderList
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.measurement.ColorHelpers
import com.google.android.gms.internal.measurement.q_2
import com.google.android.gms.internal.measurement.w3_2
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.RuntimeRemoteException
import descriptors.CallableDescriptor
import descriptors.ClassDescriptor
import descriptors.FunctionDescriptor
import descriptors.impl.NamedDescriptor
import descriptors.impl.TypedDescriptor
import descriptors.impl.ValueParameterDescriptor
import dynamic.WrappedObject
import fragments.ScreenFragment
import functions.BiCallback
import functions.Callback
import graphics.OutlineApi30
import graphics.OutlineCompat
import javadescriptors.JavaClassDescriptor
import javadescriptors.JavaMethodDescriptor
import javaspecial.SpecialSignatures
import jvmprimitives.JvmPrimitiveType
import jvmtypes.JvmObject
import jvmtypes.JvmPrimitive
import jvmtypes.JvmType
import jvmtypes.TypeMappingMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import mapsloader.CreatorLoader
import names.ClassIdentifier
import names.QualifiedName
import navigation.NavDestination
import navigation.NavigationGraph
import navigation.NavigationLambdas
import landador.io.PreferencesRequest
import org.json.JSONException
import preferences.PreferenceKey
import protobuf.ExtendableMessage
import protobuf.MessageExtension
import resolve.DescriptorUtils
import results.ResultListenerLambda
import sequences.SequenceHelpers
import store.AppStore
import tasks.FragmentResultListener
import tracing.TraceApi29
import typemapping.TypeMapping
import typesystem.ClassicTypeSystem
import typeutils.TypeUtils
import widget.EdgeEffectApi21
import widget.EdgeEffectApi31
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.security.NoSuchAlgorithmException
import java.util.Collections

/**
 * Base class for drag callbacks, that tell whether or not a child view can be
 * dragged. Its companion also holds various shared helpers. (Stray of another version, out of
 * the build: the app's use cases extend DragCallback, which holds this file's use-case members.)
 */
abstract class DragCallbackHelpers : FetchNearbyStopAreasUseCase
{


    // All members here are static-like helpers that share the mutable fields below, so every
    // caller sees the same cache and renderer state.
    companion object
    {
        // Cached reflective handle to the hidden Trace.isTagEnabled, looked up once on the first
        // pre-29 call of isTraceEnabled.
        var isTagEnabledMethod: Method? = null
        // Value read from Trace.TRACE_TAG_APP alongside the method lookup; it is passed to
        // isTagEnabled on every pre-29 call.
        var traceTagApp: Long = 0
        

        // Set by initialize once the maps delegates are installed, so later calls skip loading the
        // creator again.
        var initialized: Boolean = false

        // 1 = legacy renderer, 2 = latest renderer
        var rendererType: Int = 1

        // Answers whether app tracing is on. From API 29 the public call is used; below that, the
        // hidden method is found by reflection and cached in the two fields above.
        fun isTraceEnabled(): Boolean
        {
            if (Build.VERSION.SDK_INT >= 29)
            {
                return TraceApi29.isEnabled()
            } else
            {
                try
                {
                    // The lookup runs while the handle is still null, so a failed lookup is tried
                    // again on the next call instead of being cached as a failure.
                    if (isTagEnabledMethod == null)
                    {
                        val field = Trace::class.java.getField("TRACE_TAG_APP")
                        traceTagApp = field.getLong(null)
                        isTagEnabledMethod = Trace::class.java.getMethod(
                            "isTagEnabled", java.lang.Long.TYPE
                        )
                    }
                    return isTagEnabledMethod!!.invoke(null, java.lang.Long.valueOf(traceTagApp)) as Boolean
                } catch (exception: java.lang.Exception)
                {
                    // An exception thrown inside isTagEnabled comes wrapped in
                    // InvocationTargetException; its cause is rethrown as a RuntimeException.
                    // Reflection failures such as a missing field or method are logged and read as
                    // "not enabled".
                    return if (exception is InvocationTargetException)
                    {
                        val cause = exception.cause
                        if (cause is RuntimeException)
                        {
                            throw cause
                        } else
                            throw RuntimeException(cause)
                    } else
                    {
                        Log.v("Trace", "Unable to call isTagEnabled via reflection", exception)
                        false
                    }
                }

            }
        }


        // Bit 2 of mask picks the default callback. With mask 2 or 3, TransitLambdaDispatch(6) is
        // used and callBack is ignored. With mask 0, callBack is used and must be non-null, or the
        // !! throws.
        fun callWithDefaultResult(t: DragCallback,
                                  callBack: Callback?,
                                  mask: Int)
        {
            var _bitMap = if (mask and 2 != 0) TransitLambdaDispatch(6) else callBack!!

            t.callWithCallback("", _bitMap, PreferencesRequest())
        }


        // Works like callWithDefaultResult with a caller-given request: bit 4 of mask swaps in
        // TransitLambdaDispatch(5). For example, mask 4 ignores callBack, and mask 1 uses it.
        fun callWithDefaultCallback(t: DragCallback,
                                    request: Any?,
                                    callBack: Callback?,
                                    mask: Int)
        {
            t.callWithCallback("", if (mask and 4 != 0) TransitLambdaDispatch(5) else callBack!!, request)
        }


        /**
         * Linear interpolation between [start] and [stop] by [fraction].
         */
        fun lerp(start: Float, stop: Float, fraction: Float): Float
        {
            // For example, start 10, stop 20 and fraction 0.25 give 0.25*20 + 0.75*10 = 12.5. A
            // fraction outside 0..1 extrapolates instead of clamping.
            return fraction * stop + (1.0f - fraction) * start
        }


        /**
         * Maps the type of [valueParameter] of [f] to its JVM type, boxing it where a
         * built-in override needs the boxed form.
         */
        fun mapValueParameterType(f: FunctionDescriptor, valueParameter: ValueParameterDescriptor): JvmType
        {
            val typeSystem = ClassicTypeSystem.INSTANCE
            // The special case covers a one-argument remove on a non-Java, non-built-in
            // declaration. If its parameter maps to primitive int while it overrides
            // MutableCollection's erased remove taking java/lang/Object, the parameter has to be
            // mapped boxed so the JVM signature still overrides.
            if ((f as NamedDescriptor).getName().asString() == "remove"
                && f.getValueParameters().size == 1
                && DescriptorUtils.getDeclaration(f).getContainingDeclaration() !is JavaClassDescriptor
                && !BuiltIns.isBuiltInDeclaration(f))
            {
                val parameterType = (f.getOriginal().getValueParameters().single() as TypedDescriptor).getType()
                val jvmType = TypeMapping.mapType(parameterType, TypeMappingMode.DEFAULT, typeSystem) as JvmType
                // Only a parameter that maps to primitive int goes further; any other mapping
                // falls through to the general rules below.
                if ((jvmType as? JvmPrimitive)?.primitiveType == JvmPrimitiveType.INT)
                {
                    val overridden = SpecialSignatures.overriddenBuiltinWithErasedParameters(f)
                    if (overridden != null)
                    {
                        val overriddenType =
                            (overridden.getOriginal().getValueParameters().single() as TypedDescriptor).getType()
                        val overriddenJvmType =
                            TypeMapping.mapType(overriddenType, TypeMappingMode.DEFAULT, typeSystem) as JvmType
                        val overriddenContainer = overridden.getContainingDeclaration()
                        // All three checks must hold: the overridden member belongs to
                        // MutableCollection, and its parameter maps to an object type named
                        // java/lang/Object. Only then is the nullable, and so boxed, form
                        // returned.
                        if (DescriptorUtils.fqNameUnsafeOf(overriddenContainer) == BuiltInNames.MUTABLE_COLLECTION.fqName
                            && overriddenJvmType is JvmObject
                            && overriddenJvmType.internalName == "java/lang/Object")
                        {
                            val valueType = (valueParameter as TypedDescriptor).getType()
                            return TypeMapping.mapType(
                                TypeUtils.toNullable(valueType), TypeMappingMode.DEFAULT, typeSystem
                            ) as JvmType
                        }
                    }
                }
            }

            // Functions with zero or several parameters are never boxed here; their parameter type
            // is mapped as it stands.
            if (f.getValueParameters().size != 1)
            {
                val valueType = (valueParameter as TypedDescriptor).getType()
                return TypeMapping.mapType(valueType, TypeMappingMode.DEFAULT, typeSystem) as JvmType
            }

            val container = f.getContainingDeclaration() as? ClassDescriptor
            if (container == null)
            {
                val valueType = (valueParameter as TypedDescriptor).getType()
                return TypeMapping.mapType(valueType, TypeMappingMode.DEFAULT, typeSystem) as JvmType
            }

            // The last case boxes the single parameter of a member of a built-in primitive class
            // when that parameter's class is the container class itself. The container must have a
            // primitive type and the same fully qualified name as the parameter's class. Any other
            // combination maps plainly.
            val parameterClass = (f.getValueParameters().single() as TypedDescriptor).getType()
                .getConstructor().getDeclarationDescriptor() as? ClassDescriptor
            if (parameterClass == null
                || BuiltIns.primitiveTypeOf(container) == null
                || DescriptorUtils.fqNameOf(container) != DescriptorUtils.fqNameOf(parameterClass))
            {
                val valueType = (valueParameter as TypedDescriptor).getType()
                return TypeMapping.mapType(valueType, TypeMappingMode.DEFAULT, typeSystem) as JvmType
            }

            val valueType = (valueParameter as TypedDescriptor).getType()
            return TypeMapping.mapType(TypeUtils.toNullable(valueType), TypeMappingMode.DEFAULT, typeSystem) as JvmType
        }


        // Returns the distance the edge effect actually took. On API 31+ this comes from
        // onPullDistance, which can consume less than asked. Older platforms only pull, and report
        // the whole deltaDistance as consumed.
        fun pullEdgeEffect(_edgeEffect: EdgeEffect, deltaDistance: Float, displacement: Float): Float
        {
            return if (Build.VERSION.SDK_INT >= 31)
            {
                EdgeEffectApi31.onPullDistance(_edgeEffect, deltaDistance, displacement)
            }
            else
            {
                EdgeEffectApi21.onPull(_edgeEffect, deltaDistance, displacement)
                deltaDistance
            }
        }


        // Nulls out indices from left inclusive to right exclusive. When left is at or past right,
        // nothing changes.
        fun Array<Any?>.clearRange(
            left: Int, right: Int
        ): Unit
        {
            for (_key in left until right)
            {
                this[_key] = null
            }
        }


        // Iterates the four relative slots (start, top, end, bottom) and skips empty ones. SRC_IN
        // keeps each drawable's alpha shape but paints it fully in color.
        fun TextView.tintCompoundDrawables(
            color: Int
        )
        {
            for (i in compoundDrawablesRelative)
            {
                i?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
            }
        }


        // Registers callback, wrapped as ResultListenerLambda kind 12, for requestKey on the
        // fragment's result manager, with the fragment itself passed as the owner.
        fun dispatchRequest(
            currentFragment: ScreenFragment, requestKey: String, callback: BiCallback
        )
        {
            return currentFragment.getResultManager().setResultListener(
                requestKey, currentFragment, ResultListenerLambda(callback, 12)
            )
        }


        // From API 30 any path can be set. On 29 the convex-only setter is tried and an
        // IllegalArgumentException is swallowed. Below 29, a path is set only if it reports
        // convex. In the skipped cases the outline keeps its previous shape.
        fun setOutlinePath(view: Outline, path: Path)
        {
            if (Build.VERSION.SDK_INT >= 30)
            {
                OutlineApi30.setPath(view, path)
            }
            else if (Build.VERSION.SDK_INT >= 29)
            {
                try
                {
                    OutlineCompat.setConvexPath(view, path)
                }
                catch (_exception: java.lang.IllegalArgumentException)
                {
                    // A non-convex path is ignored here
                }
            }
            else if (path.isConvex)
            {
                OutlineCompat.setConvexPath(view, path)
            }
        }

        fun <TResult> completeWithStatus(
            currentStatus: Status, p1: TResult, bridge: FragmentResultListener
        )
        {
            // A status code of 0 or below counts as success and completes the task with p1. Any
            // positive code fails it instead.
            if (currentStatus.statusCode <= 0)
            {
                bridge.setResult(p1)
            }
            else
            {
                // A status that carries a resolution becomes ResolvableApiException, so the caller
                // can start that resolution. A status without one becomes a plain ApiException.
                val _fuelException = if (currentStatus.resolution != null)
                    ResolvableApiException(currentStatus) else ApiException(currentStatus)

                bridge.task.setException(_fuelException)
            }
        }


        fun setDrawableTint(
            drawable: Drawable,
            tintColor: Int
        )
        {
            drawable.setTint(tintColor)
        }


        fun createPreferenceKey(name: String): PreferenceKey
        {
            return PreferenceKey(name)
        }

        fun createNameCopy(name: String): PreferenceKey
        {
            return PreferenceKey(name)
        }


        // Splits a slash-separated class name. "kotlin/collections/Map.Entry" gives package
        // kotlin.collections, relative name Map.Entry and flag false. "Foo" gives an empty package
        // and Foo. A leading "." is dropped and sets the flag to true.
        fun toClassId(
            className: String
        ): ClassIdentifier
        {
            var _re = className
            val _deepKey = _re.startsWith(".")

            if (_deepKey)
            {
                _re = _re.substring(1)
            }

            val slashIndex = _re.lastIndexOf('/')

            val a: String = if (slashIndex == -1) ""
            else _re.substring(0, slashIndex)

            val _packageName = QualifiedName(a.replace('/', '.'))

            // substringAfterLast with the whole string as default keeps a name that has no slash
            // intact, matching the empty package chosen above.
            val _relativeClassName = QualifiedName(_re.substringAfterLast('/', _re))

            return ClassIdentifier(_packageName, _relativeClassName, _deepKey)
        }

        // Converts plain values recursively, checking types in a fixed order. Null gets its own
        // constant, strings map one way, and numbers another. Anything not listed, such as a Float
        // or a Set, throws IllegalArgumentException.
        fun toPropertyValue(value: Any?): com.google.android.gms.internal.measurement.n_2
        {
            if (value == null)
            {
                return com.google.android.gms.internal.measurement.n_2.b
            }

            if (value is String)
            {
                return q_2((value as String?))
            }

            if (value is Double)
            {
                return com.google.android.gms.internal.measurement.g_2((value as Double?))
            }

            // Long and Int are widened to Double, so 3, 3L and 3.0 all reach the same g_2
            // constructor. A Long beyond 2^53 loses precision in that step.
            if (value is Long)
            {
                return com.google.android.gms.internal.measurement.g_2((value as Long?)!!.toDouble())
            }

            if (value is kotlin.Int)
            {
                val valueDouble: Double
                valueDouble = (value as kotlin.Int).toDouble()
                return com.google.android.gms.internal.measurement.g_2((valueDouble))
            }

            if (value is Boolean)
            {
                return com.google.android.gms.internal.measurement.e_2((value as Boolean?))
            }

            if (value is MutableMap<*, *>)
            {
                val map = com.google.android.gms.internal.measurement.k_2()

                // Each value is converted before its key is checked. So an unsupported value under
                // a null key still throws, even though the null key itself is skipped. Non-string
                // keys are stored under their toString.
                for (mapEntry in (value as kotlin.collections.MutableMap<Any?, Any?>).keys)
                {
                    val nValue = toPropertyValue((value as kotlin.collections.MutableMap<Any?, Any?>).get(mapEntry))

                    if (mapEntry == null)
                    {
                        continue
                    }

                    val nKey: String =
                        if (mapEntry is String) mapEntry else mapEntry.toString()

                    map.k(nKey, nValue)
                }

                return map
            }

            if (value is MutableList<*>)
            {
                val list = com.google.android.gms.internal.measurement.d_2()

                // Items keep list order. Each converted item goes in through v at the position
                // that q() reports after the previous insert.
                for (item in value)
                {
                    val nValue = toPropertyValue(item)
                    list.v(list.q(), nValue)
                }

                return list
            }

            throw IllegalArgumentException("Invalid value type")
        }

        // Reverses the conversion for entities. A null entity gives the a_3 constant, and a code
        // outside the four handled cases throws.
        fun fromEntity(entity: w3_2?): com.google.android.gms.internal.measurement.n_2
        {
            if (entity == null)
            {
                return com.google.android.gms.internal.measurement.n_2.a_3
            }

            // The code from x() is shifted down by one before matching, so x() returning 2 selects
            // the first branch and 5 selects the last.
            when (entity.x() - 1)
            {
                1 ->
                {
                    // In each scalar branch, the presence check (r, v or t) decides between the
                    // stored value and an absent one. Absent numbers and booleans are built from
                    // null instead of using a shared constant.
                    return if (entity.r())
                    {
                        q_2(entity.s())
                    }
                    else com.google.android.gms.internal.measurement.n_2.i_2

                }

                2 ->
                {
                    return if (entity.v())
                    {
                        com.google.android.gms.internal.measurement.g_2(entity.w())
                    }
                    else com.google.android.gms.internal.measurement.g_2((null))

                }

                3 ->
                {
                    return if (entity.t())
                    {
                        com.google.android.gms.internal.measurement.e_2(entity.u())
                    }
                    else com.google.android.gms.internal.measurement.e_2((null))
                }

                4 ->
                {
                    val propertyList = entity.p()

                    val propertyValues = arrayListOf<com.google.android.gms.internal.measurement.n_2>()

                    // Nested entities convert recursively in list order before the result is built
                    // with the name from q().
                    for (entityFromOther in propertyList)
                    {
                        propertyValues.add(
                            fromEntity(entityFromOther)
                        )
                    }
                    return com.google.android.gms.internal.measurement.o_2(entity.q(), propertyValues)
                }

                else -> throw IllegalArgumentException("Unknown type found. Cannot convert entity")
            }
        }

        /**
         * Renders [length] elements of [array] from [offset] as a list string, writing
         * "(this Collection)" where an element is [owner] itself.
         */
        fun arrayContentToString(array: Array<Any?>, offset: Int, length: Int, owner: BuilderList): String
        {
            // Capacity is only an estimate of three characters per element plus brackets; the
            // builder grows when needed. With length 0 the result is "[]".
            val builder = StringBuilder(length * 3 + 2)
            builder.append("[")
            for (index in 0 until length)
            {
                if (index > 0)
                {
                    builder.append(", ")
                }
                val element = array[offset + index]
                // The identity check stops a collection that contains itself from recursing
                // without end when it is printed.
                if (element === owner)
                {
                    builder.append("(this Collection)")
                }
                else
                {
                    builder.append(element)
                }
            }
            return builder.append("]").toString()
        }

        fun beginTraceSection(methodName: String): Unit
        {
            var _signalArray = methodName

            // Trace.beginSection rejects names longer than 127 characters, so a longer name is cut
            // to its first 127 characters rather than failing.
            if (methodName.length > 127)
            {
                _signalArray = methodName.substring(0, 127)
            }

            Trace.beginSection(_signalArray)
        }

        fun clampFloat(
            value: Float,
            source: Float,
            target: Float
        ): Float
        {
            // The lower bound is tested first. If source is above target, any value below source
            // returns source. For example, clamping 15 into 0..10 gives 10, and -3 gives 0.
            return if (value < source) source
            else if (value > target) target
            else value
        }

        fun clampInt(
            value: Int,
            source: Int,
            target: Int
        ): Int
        {
            // Same rule for Int. For example, clampInt(7, 0, 10) returns 7 unchanged.
            return if (value < source) source
            else if (value > target) target
            else value
        }


        // intermediatePoints divides this result by its interval in metres.
        fun LatLng.distanceBetween(latLng: LatLng): Double
        {
            return JourneyUtils.distanceBetween(this, latLng);
        }


        /**
         * True when the sub and super functions disagree on whether a value parameter
         * maps to a primitive JVM type.
         */
        fun hasDifferentParameterBoxing(superDescriptor: CallableDescriptor, subDescriptor: CallableDescriptor): Boolean
        {
            // Only a Java method overriding a Kotlin function is compared; every other pair
            // answers false. zip pairs parameters by position and stops at the shorter list, and
            // the first mismatch answers true.
            if (subDescriptor is JavaMethodDescriptor && superDescriptor is FunctionDescriptor)
            {
                subDescriptor.getValueParameters().size
                superDescriptor.getValueParameters().size
                val subParameters = subDescriptor.getOriginalJavaMethod().getValueParameters()
                val superParameters = superDescriptor.getOriginal().getValueParameters()
                for ((subParameter, superParameter) in subParameters.zip(superParameters))
                {
                    val subIsPrimitive = mapValueParameterType(
                        subDescriptor as FunctionDescriptor, subParameter as ValueParameterDescriptor
                    ) is JvmPrimitive
                    if (subIsPrimitive != (mapValueParameterType(
                            superDescriptor, superParameter as ValueParameterDescriptor
                        ) is JvmPrimitive))
                    {
                        return true
                    }
                }
            }
            return false
        }


        // Scans in iteration order and returns the first annotation whose name matches, or null
        // when none does. hasAnnotation below asks findByFqName instead.
        fun findAnnotation(annotations: Annotations, fqName: QualifiedName): AnnotationDescriptor?
        {
            val iterator = annotations.iterator()
            while (iterator.hasNext())
            {
                val annotation = iterator.next() as AnnotationDescriptor
                if (annotation.getFqName() == fqName)
                {
                    return annotation
                }
            }
            return null
        }


        /**
         * Follows the start destinations of nested graphs down to the last one.
         */
        fun findStartDestination(graph: NavigationGraph): NavDestination
        {
            val startNode = graph.findNode(graph.startDestinationId, true)
            return SequenceHelpers.last(
                SequenceHelpers.generate(NavigationLambdas.nextStartNode, startNode)
            ) as NavDestination
        }


        // A ColorDrawable turns into a single-colour list. ColorStateListDrawable exists only from
        // API 29, hence the version check before the type test. Any other drawable gives null.
        fun getColorStateList(drawable: Drawable): ColorStateList?
        {
            if (drawable is ColorDrawable)
            {
                return ColorStateList.valueOf(drawable.color)
            }
            if (Build.VERSION.SDK_INT >= 29 && drawable is ColorStateListDrawable)
            {
                return drawable.colorStateList
            }
            return null
        }


        // Before API 31 an edge effect has no readable distance, so 0 is reported, matching
        // pullEdgeEffect's older path.
        fun getEdgeEffectDistance(effect: EdgeEffect): Float
        {
            if (Build.VERSION.SDK_INT >= 31)
            {
                return EdgeEffectApi31.getDistance(effect)
            }
            return 0.0f
        }


        /**
         * Reads the platform's emoji consistency set; empty when it is missing or holds
         * anything but int arrays.
         */
        fun getEmojiConsistencySet(): Set<*>
        {
            // The class is reached by reflection because it may not exist on the running platform.
            // Any Throwable, including a missing class or a failed cast, yields the empty set.
            try
            {
                val result = Class.forName("android.text.EmojiConsistency")
                    .getMethod("getEmojiConsistencySet")
                    .invoke(null)
                    ?: return Collections.EMPTY_SET
                val set = result as Set<*>
                // A single element that is not an IntArray rejects the whole set, so callers only
                // ever see int-array elements.
                for (item in set)
                {
                    if (item !is IntArray)
                    {
                        return Collections.EMPTY_SET
                    }
                }
                return set
            }
            catch (e: Throwable)
            {
                return Collections.EMPTY_SET
            }
        }


        // The hasExtension check makes an absent extension come back as null rather than as the
        // extension's default value.
        fun ExtendableMessage.getExtensionOrNull(extension: MessageExtension): Any?
        {
            if (hasExtension(extension))
            {
                return getExtension(extension)
            }
            return null
        }


        // Throws for a non-repeated extension. An index at or past the current element count,
        // including an extension never set, returns null instead of throwing.
        fun ExtendableMessage.getRepeatedExtensionOrNull(extension: MessageExtension, index: Int): Any?
        {
            verifyExtensionContainingType(extension)
            val fieldSet = this.extensions
            val descriptor = extension.descriptor
            val fieldMap = fieldSet.fields
            if (!descriptor.isRepeated)
            {
                throw IllegalArgumentException("getRepeatedField() can only be called on repeated fields.")
            }
            val value = fieldMap.get(descriptor)
            if (index < (if (value == null) 0 else (value as List<*>).size))
            {
                verifyExtensionContainingType(extension)
                if (!descriptor.isRepeated)
                {
                    throw IllegalArgumentException("getRepeatedField() can only be called on repeated fields.")
                }
                val repeated = fieldMap.get(descriptor) ?: throw IndexOutOfBoundsException()
                return extension.fromFieldSetType((repeated as List<*>)[index])
            }
            return null
        }


        /**
         * Returns the shared store, creating it from the application context when the
         * previous one has been collected.
         */
        fun getStore(context: Context): AppStore
        {
            // The shared slot holds a WeakReference, so the store can be collected once nothing
            // else holds it. It is then rebuilt on the next call.
            val reference = AppStore.instanceRef
            var store = (reference.get() as WeakReference<*>).get() as AppStore?
            if (store == null)
            {
                // Building from the application context keeps the store from holding on to an
                // activity or other short-lived context.
                store = AppStore(context.applicationContext)
                reference.set(WeakReference(store))
            }
            return store
        }


        // Joins the project id and app id, with an android: prefix on the app id, into the console
        // address for the app's performance page.
        fun performanceConsoleUrl(projectId: String, appId: String): String
        {
            return "https://console.firebase.google.com/project/" + projectId + "/performance/app/android:" + appId
        }


        fun hasAnnotation(annotations: Annotations, fqName: QualifiedName): Boolean
        {
            return annotations.findByFqName(fqName) != null
        }


        /**
         * Loads the maps creator once, sets up its delegates and reads the renderer type.
         * Returns 0, or the error code when Google Play services are not available.
         */
        @Synchronized
        fun initialize(context: Context): Int
        {
            NullChecks.requireNonNull(context, "Context is null")
            Log.d("i", "preferredRenderer: " + "null")
            if (!initialized)
            {
                val creator: IMapRendererCreator = try
                {
                    CreatorLoader.getCreator(context)
                }
                catch (e: GooglePlayServicesNotAvailableException)
                {
                    // When Play services are missing, the error code is returned and initialized
                    // stays false, so a later call tries again.
                    return e.errorCode
                }
                try
                {
                    val cameraDelegate = creator.newCameraUpdateFactoryDelegate()
                    NullChecks.ensureNotNull(cameraDelegate)
                    AppUtils.cameraUpdateDelegate = cameraDelegate
                    val bitmapDelegate = creator.newBitmapDescriptorFactoryDelegate()
                    // The bitmap delegate is stored in ColorHelpers.b only while that field is
                    // still null, so a value already set is kept.
                    if (ColorHelpers.b == null)
                    {
                        NullChecks.requireNonNull(bitmapDelegate, "delegate must not be null")
                        ColorHelpers.b = bitmapDelegate
                    }
                }
                catch (e: RemoteException)
                {
                    // A RemoteException while creating delegates is rethrown unchecked before
                    // initialized is set, so the next call starts over.
                    throw RuntimeRemoteException(e)
                }
                // The flag is set before the renderer query. A failure in the query below is only
                // logged and does not undo initialization; rendererType then keeps its earlier
                // value.
                initialized = true
                try
                {
                    // Transaction 9 replies with one int. Only 2 changes rendererType, and any
                    // other reply leaves it as before. The reply parcel is recycled right after
                    // reading.
                    val reply = creator.transactAndRead(creator.obtainParcel(), 9)
                    val readInt = reply.readInt()
                    reply.recycle()
                    if (readInt == 2)
                    {
                        rendererType = 2
                    }
                    // Transaction 10 sends the wrapped context followed by an int 0; its reply is
                    // not read.
                    val wrappedContext = WrappedObject(context)
                    val request = creator.obtainParcel()
                    ParcelHelper.writeBinder(request, wrappedContext)
                    request.writeInt(0)
                    creator.transact(request, 10)
                }
                catch (e: RemoteException)
                {
                    Log.e("i", "Failed to retrieve renderer type or log initialization.", e)
                }
                val loaded = rendererType
                Log.d("i", "loadedRenderer: " + (if (loaded != 1) (if (loaded != 2) "null" else "LATEST") else "LEGACY"))
            }
            return 0
        }


        /**
         * Points every [interval] metres along the great circle from this point towards
         * [latLng].
         */
        fun LatLng.intermediatePoints(latLng: LatLng, interval: Double): ArrayList<LatLng>
        {
            // Computes the initial bearing to latLng once, then projects points along it from the
            // start. The start point is excluded, and the end point appears only when the distance
            // is an exact multiple of interval.
            val points = ArrayList<LatLng>()
            val startLatitude = latitude
            val startLatRadians = Math.toRadians(startLatitude)
            val endLatRadians = Math.toRadians(latLng.latitude)
            val endLongitude = latLng.longitude
            val startLongitude = longitude
            val deltaLongitude = Math.toRadians(endLongitude - startLongitude)
            val y = Math.sin(deltaLongitude) * Math.cos(endLatRadians)
            val cosStart = Math.cos(startLatRadians)
            val sinEndCosStart = Math.sin(endLatRadians) * cosStart
            val sinStart = Math.sin(startLatRadians)
            val cosEndSinStart = Math.cos(endLatRadians) * sinStart
            val bearingDegrees = Math.toDegrees(Math.atan2(y, sinEndCosStart - Math.cos(deltaLongitude) * cosEndSinStart))
            val fullCircle = 360.0
            // atan2 gives -180..180 degrees. Adding 360 and taking the remainder moves it to
            // 0..360, so -90 becomes 270.
            val bearing = (bearingDegrees + fullCircle) % fullCircle
            val steps = this.distanceBetween(latLng) / interval
            // For example, 250 m with interval 100 gives 2.5 steps, truncated to 2, so points are
            // placed at 100 m and 200 m. A negative interval gives no steps and an empty list, so
            // interval must be positive.
            if (steps > 0.0)
            {
                val count = steps.toInt()
                for (step in 1..count)
                {
                    val distance = step * interval
                    val bearingRadians = Math.toRadians(bearing)
                    val latRadians = Math.toRadians(startLatitude)
                    val lonRadians = Math.toRadians(startLongitude)
                    // Angular distance on a sphere of radius 6378.1 km
                    val angular = distance / 1000 / 6378.1
                    val latPart = Math.cos(angular) * Math.sin(latRadians)
                    val crossPart = Math.sin(angular) * Math.cos(latRadians)
                    val newLat = Math.asin(Math.cos(bearingRadians) * crossPart + latPart)
                    val sideways = Math.sin(angular) * Math.sin(bearingRadians)
                    val lonY = Math.cos(latRadians) * sideways
                    // This is the destination-point formula on a sphere. Longitude is computed
                    // from the new latitude, so newLat must be found first.
                    val newLon = Math.atan2(lonY, Math.cos(angular) - Math.sin(newLat) * Math.sin(latRadians)) + lonRadians
                    points.add(LatLng(Math.toDegrees(newLat), Math.toDegrees(newLon)))
                }
            }
            return points
        }
    }




    /**
     * Does nothing by default.
     */
    override fun onStop(): Unit {}

    /**
     * Does nothing by default.
     */
    override fun onStart(): Unit {}


    /**
     * Called when the captured view's position changes as the result of a drag or settle.
     *
     *
     * @param changedView View whose position changed
     * @param left New X coordinate of the left edge of the view
     * @param top New Y coordinate of the top edge of the view
     */
    abstract fun onViewPositionChanged(changedView: View, left: Int, top: Int)


    /**
     * Called when a child view is captured for dragging or settling. The default
     * implementation does nothing.
     *
     * @param view Child view being captured
     * @param activePointerId ID of the pointer currently dragging the captured view
     */
    open fun onViewCaptured(view: View, activePointerId: Int) {
        return
    }


    /**
     * Called when the captured child view is released.
     *
     * @param releasedChild the captured child view now being released
     * @param xvel X velocity of the pointer as it left the screen in pixels per second.
     * @param yvel Y velocity of the pointer as it left the screen in pixels per second.
     */
    abstract fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float)


    /**
     * Restrict the motion of the dragged child view vertically.
     *
     * @param child Child view being dragged
     * @param top Attempted motion along the Y axis
     * @return The new clamped position for top
     */
    abstract fun clampViewPositionVertical(child: View, top: Int): Int


    /**
     * Vertical drag range of [child]; 0 by default.
     */
    open fun getViewVerticalDragRange(child: View): Int {
        // The base reports no vertical range; a subclass that allows vertical drags overrides this
        // with a positive value.
        return 0
    }


    /**
     * Called when the drag state changes.
     *
     * @param state New state
     */
    abstract fun onViewDragStateChanged(state: Int)

    /**
     * Return true if the child view should begin being dragged due to a direct touch captured by
     * the finger of the given pointerId.
     */
    abstract fun tryCaptureView(child: View, pointerId: Int): Boolean


    /**
     * Restrict the motion of the dragged child view horizontally.
     *
     * @param child Child view being dragged
     * @param left Attempted motion along the X axis
     * @return The new clamped position for left
     */
    abstract fun clampViewPositionHorizontal(child: View, left: Int): Int



    /**
     * Horizontal drag range of [child]; 0 by default.
     */
    open fun getViewHorizontalDragRange(child: View): Int {
        // As with the vertical range, 0 stands until a subclass that allows horizontal drags
        // overrides it.
        return 0
    }
}
