package app.mapview

import android.animation.ObjectAnimator
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.os.RemoteException
import android.util.Log
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.datastore.preferences.protobuf.ByteString
import annotationlambdas.AnnotationClassLambda
import app.domain.RidesharingOfferDomain
import app.journey.model.PriceModel
import app.journey.model.RidesharingOfferModel
import app.journey.model.SectionModel
import bindings.SectionViewBinding
import bindings.getExtensionOrNull
import builtins.BuiltInsProto
import builtins.BuiltInsVersion
import builtinsfragment.BuiltInsPackageFragment
import bundlecompat.BundleApi34
import checks.SignatureBase
import colorparse.ParsedColor
import com.google.android.flexbox.FlexboxLayout
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.internal.measurement.d5_2
import com.google.android.gms.internal.measurement.z3_2
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.RuntimeRemoteException
import com.valratix.mobi.R
import components.Component
import components.Dependency
import coroutinebase.BaseContinuation
import coroutinebase.InterceptableContinuation
import coroutinewrappers.CompletionWrapper
import coroutinewrappers.LambdaCoroutine
import coroutinewrappers.RestrictedCompletionWrapper
import coroutinewrappers.RestrictedLambdaCoroutine
import descriptors.ModuleDescriptor
import deserialization.Flags
import deserialization.NameTable
import deserialization.RequirementVersion
import deserialization.VersionRequirementTable
import factories.ConstantFactory
import fonts.FontFamily
import fonts.FontWeight
import formatters.EntryFormatter
import gmsavailability.Availability
import gmscommon.Checks
import gmsdynamic.BinderWrapper
import gmsparcel.ParcelWriter
import helpers.abbreviatedType
import helpers.contextReceiverTypes
import helpers.flexibleUpperBound
import views.hide
import helpers.outerType
import helpers.projectionType
import helpers.receiverType
import helpers.returnType
import helpers.setBackgroundTint
import helpers.setEndMarginDp
import helpers.setStartMarginDp
import views.show
import helpers.upperBounds
import helpers.valueParameterType
import helpers.varargElementType
import expert.SectionType
import journeymodes.TransportMode
import jvmext.JvmMetadataExtensions
import jvmext.JvmPropertyExtension
import jvmext.JvmTypeExtension
import jvmext.JvmTypeParameterExtension
import jvmproto.JvmProtoExtensions
import jvmsig.JvmFieldSignature
import jvmsig.JvmMethodSignature
import jvmsig.JvmProtoUtil
import km.ClassClassifier
import km.FlexibleUpperBound
import km.ParameterNode
import km.PropertyInfo
import km.RequirementKind
import km.RequirementLevel
import km.TypeAliasClassifier
import km.TypeInfo
import km.TypeParameterClassifier
import km.TypeProjection
import km.ValueParameterInfo
import km.Variance
import km.VersionNumber
import km.VersionRequirementHolder
import kmread.LookupKey
import kmread.className
import kmread.readAnnotation
import kmread.readAnnotationArgument
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.reflect.jvm.internal.impl.km.InconsistentKotlinMetadataException
import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException
import listing.GroupItem
import listing.ItemGroup
import lookup.ValueLookup
import mapcontrol.MapController
import mapsupport.CreatorProxy
import mapsupport.toPriceModel
import mapsupport.toPx
import modules.BinaryVersionReader
import modules.ModuleLoader
import names.QualifiedName
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import places.PlaceItem
import platformversion.PlatformVersion
import proto.ProtoExpression
import proto.ProtoPackageFragment
import proto.ProtoProperty
import proto.ProtoType
import proto.ProtoTypeParameter
import proto.ProtoValueParameter
import proto.ProtoVersionKind
import protobuf.CodedInput
import protobuf.ExtensionRegistry
import protobuf.MessageChecks
import readcontext.ReadContext
import reflectcalls.AnnotationInvocationHandler
import reflectlambdas.AnnotationMapLambda
import renderer.OptionsRenderer
import renderer.RendererOptions
import segmentui.SegmentModel
import signatures.MemberSignature
import storage.StorageManager
import surveydomain.SegmentWithSurvey
import surveydomain.SelectionGroup
import textstyle.TypefaceStyler
import textutil.normalizeIndent
import theme.ThemeRegistry
import typetable.TypeLookup
import versionextract.VersionExtractor
import versionfactories.ContextVersionFactory
import versions.LibraryVersion
import java.io.Closeable
import java.io.InputStream
import java.io.Serializable
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.Locale

/**
 * Static helpers for JSON handling, the dynamically loaded maps module, metadata reading and journey views.
 */
abstract class MapHelper :
    ValueLookup {

    abstract fun withValue(key: LookupKey, value: Any?): MapHelper

    abstract fun valueOf(key: LookupKey): Any?

    companion object {

        @JvmField
        var appContext: Context? = null

        @JvmField
        var isInstantApp: Boolean? = null

        @JvmStatic
        fun isInstantAppContext(context: Context): Boolean {
            // Locked on the class because appContext and isInstantApp are read and written as a
            // pair.
            synchronized(MapHelper::class.java) {
                val newAppContext = context.getApplicationContext()
                // The cached answer is reused only for the same application context instance. A
                // different one forces a fresh check.
                if (appContext != null && isInstantApp != null && appContext === newAppContext) {
                    return isInstantApp!!
                }

                // Reset first so that if the check below throws, no stale answer is left paired
                // with the old context.
                isInstantApp = null
                if (PlatformVersion.isAtLeastO()) {
                    isInstantApp = newAppContext.packageManager.isInstantApp
                } else {
                    // Before API 26 the answer depends on whether this runtime class can be
                    // loaded. If it can't, the app is not instant.
                    try {
                        context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime")
                        isInstantApp = true
                    } catch (cnfe: ClassNotFoundException) {
                        isInstantApp = false
                    }
                }
                appContext = newAppContext

                return isInstantApp!!
            }
        }

        // Cached context of the loaded maps module.
        @JvmField
        var mapsContext: Context? = null

        @JvmField
        var rendererCreator: CreatorProxy? = null

        @Throws(GooglePlayServicesNotAvailableException::class)
        @JvmStatic
        fun loadMapRenderer(context: Context): CreatorProxy {
            Checks.checkNotNull(context)
            Log.d("a", "preferredRenderer: null")

            val current = rendererCreator
            // This cache check is not synchronized, so two first calls running at once can each
            // build a creator. The last assignment wins.
            if (current == null) {
                // Any nonzero result is an error code and aborts before the module is touched.
                val errorCode = Availability.isAvailable(context, 13400000)
                if (errorCode != 0) {
                    throw GooglePlayServicesNotAvailableException(errorCode)
                }

                val creator = createDynamicCreator(context, 0)
                // Stored before the remote calls below. If one of them throws, the creator stays
                // cached and later calls return it without repeating those calls.
                rendererCreator = creator
                val renderer: Int
                try {
                    val reply = creator.d(creator.J(), 9)
                    renderer = reply.readInt()
                    reply.recycle()
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }

                val packageName = context.packageName
                // Native code is loaded early only when the creator's reply is 2, and never for
                // this one package name.
                if (renderer == 2 && packageName != "com.google.android.apps.photos") {
                    Log.d("a", "early loading native code")
                    try {
                        val proxy = rendererCreator!!
                        val moduleContext = loadMapsModuleContext(context, 0)
                        val wrapper = BinderWrapper(moduleContext)
                        val data = proxy.J()
                        ParcelWriter.writeBinder(data, wrapper)
                        proxy.K(data, 11)
                    } catch (e: UnsatisfiedLinkError) {
                        Log.w("a", "Caught UnsatisfiedLinkError attempting to load the LATEST renderer's native library. Attempting to use the LEGACY renderer instead.")
                        // Cleared before the legacy creator is built, because
                        // loadMapsModuleContext returns any cached context first. Without this,
                        // the legacy creator would be loaded from the core module's context that
                        // just failed.
                        mapsContext = null
                        rendererCreator = createDynamicCreator(context, 1)
                    } catch (e: RemoteException) {
                        throw RuntimeRemoteException(e)
                    }
                } else {
                    Log.d("a", "not early loading native code")
                }

                try {
                    val proxy = rendererCreator!!
                    // The renderer argument only matters when nothing is cached. Here a context is
                    // always cached from the creator step, so this yields the legacy module's
                    // context after the fallback above and the core one otherwise.
                    val resources = loadMapsModuleContext(context, 0).getResources()
                    val wrapper = BinderWrapper(resources)
                    val data = proxy.J()
                    ParcelWriter.writeBinder(data, wrapper)
                    data.writeInt(19020000)
                    proxy.K(data, 6)
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
                return rendererCreator!!
            }
            return current
        }

        @JvmStatic
        fun loadMapsModuleContext(context: Context, renderer: Int): Context {
            // The first context loaded wins for the life of the process, whatever renderer later
            // callers ask for.
            val cached = mapsContext
            if (cached != null) {
                return cached
            }
            val moduleName = if (renderer == 1) "com.google.android.gms.maps_legacy_dynamite" else "com.google.android.gms.maps_core_dynamite"
            var moduleContext: Context?
            try {
                moduleContext = ModuleLoader.load(context, ModuleLoader.preferRemote, moduleName).context
            } catch (e2: Exception) {
                // The retry with maps_dynamite runs only when the first name differs from it. In
                // both paths the last resort is the package context of com.google.android.gms, and
                // a missing package gives null.
                if (moduleName != "com.google.android.gms.maps_dynamite") {
                    try {
                        Log.d("a", "Attempting to load maps_dynamite again.")
                        moduleContext = ModuleLoader.load(context, ModuleLoader.preferRemote, "com.google.android.gms.maps_dynamite").context
                    } catch (e1: Exception) {
                        Log.e("a", "Failed to load maps module, use pre-Chimera", e1)
                        moduleContext = try {
                            context.createPackageContext("com.google.android.gms", 3)
                        } catch (notFound: PackageManager.NameNotFoundException) {
                            null
                        }
                    }
                } else {
                    Log.e("a", "Failed to load maps module, use pre-Chimera", e2)
                    moduleContext = try {
                        context.createPackageContext("com.google.android.gms", 3)
                    } catch (notFound: PackageManager.NameNotFoundException) {
                        null
                    }
                }
            }

            // A null result is stored too. Because the cache check tests for non-null, the next
            // call tries the whole load chain again instead of returning the failure.
            mapsContext = moduleContext
            if (moduleContext == null) {
                throw RuntimeException("Unable to load maps module, maps container context is null")
            }
            return moduleContext
        }

        /* Instantiates CreatorImpl from the maps module and wraps it as an ICreator proxy. */
        @JvmStatic
        fun createDynamicCreator(context: Context, renderer: Int): CreatorProxy {
            Log.i("a", "Making Creator dynamically")
            // This resolves the module context first, so the creator class comes from whichever
            // module loadMapsModuleContext picked or had cached.
            val classLoader = loadMapsModuleContext(context, renderer).getClassLoader()
            val creator: Any = try {
                Checks.checkNotNull(classLoader)
                val clazz = classLoader.loadClass("com.google.android.gms.maps.internal.CreatorImpl")
                try {
                    clazz.newInstance()
                } catch (e: InstantiationException) {
                    throw IllegalStateException("Unable to instantiate the dynamic class " + clazz.getName(), e)
                } catch (e: IllegalAccessException) {
                    throw IllegalStateException("Unable to call the default constructor of " + clazz.getName(), e)
                }
            } catch (e: ClassNotFoundException) {
                throw IllegalStateException("Unable to find dynamic class com.google.android.gms.maps.internal.CreatorImpl", e)
            }

            val binder = creator as IBinder?
                ?: throw RuntimeException("Unable to load maps module, IBinder for com.google.android.gms.maps.internal.CreatorImpl is null")

            // In the same process the binder may already implement the interface, so it is
            // returned as is. Otherwise it is wrapped in a proxy.
            val iInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.ICreator")
            if (iInterface is CreatorProxy) {
                return iInterface
            }
            return CreatorProxy(binder, "com.google.android.gms.maps.internal.ICreator", 4)
        }

        @JvmStatic
        @JvmName("capitalizeChar")
        fun capitalizeChar(item: Char): String {
            // Uppercasing can produce more than one char. For 'ß' it gives "SS", which becomes
            // "Ss".
            val upper = item.toString().uppercase()
            if (upper.length > 1) {
                // U+0149 uppercases to two chars and is returned fully uppercased.
                if (item == '\u0149') {
                    return upper
                }
                return upper[0] + upper.substring(1).lowercase()
            }
            // Single chars use the titlecase form, so 'ǆ' becomes 'ǅ' rather than 'Ǆ'.
            return item.titlecaseChar().toString()
        }

        /* Creates a place item for the current position */
        @JvmStatic
        @JvmName("createMyPositionItem")
        fun createMyPositionItem(latLng: LatLng, context: Context): PlaceItem {
            // The id is "latitude;longitude" using Double's default text form, for example
            // "50.63;3.06".
            return PlaceItem(latLng.latitude.toString() + ";" + latLng.longitude, context.getString(R.string.my_position), true)
        }

        @JvmStatic
        @JvmName("createPlatformComponent")
        fun createPlatformComponent(platformId: String, componentClass: VersionExtractor): Component<*> {
            val builder = Component.builder(LibraryVersion::class.java)
            builder.type = 1
            // The component can only be created where a Context is available.
            builder.add(Dependency.required(Context::class.java))
            builder.factory = ContextVersionFactory(2, platformId, componentClass)
            return builder.build()
        }

        @JvmStatic
        @JvmName("checkRadix")
        fun checkRadix(radix: Int) {
            // 2 to 36 is the range of radixes that digits 0-9 and letters a-z can cover.
            require(radix in 2..36) {
                "radix $radix was not in valid range ${2..36}"
            }
        }

        @JvmStatic
        @JvmName("requireNotNull")
        fun requireNotNull(o : Any?, message : String) {
            if (o == null){
                // Throws NullPointerException rather than IllegalArgumentException, so callers
                // catching either must match it.
                throw NullPointerException(message)
            }
        }

        @JvmStatic
        @JvmName("createDataComponent")
        fun createDataComponent(first: String, second: String) : Component<*> {
            val version = LibraryVersion(first, second)
            val builder = Component.builder(LibraryVersion::class.java)
            builder.type = 1
            builder.factory = ConstantFactory(version, 8)
            return builder.build()
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T> Continuation<T>.interceptedContinuation(): Continuation<T> =
            ((this as? InterceptableContinuation)?.intercepted() ?: this) as Continuation<T>

        @JvmStatic
        fun Function2<Any?, Continuation<Any?>, Any?>.createUnintercepted(
            receiver: Any?,
            completion: Continuation<Any?>,
        ): Continuation<*> {
            // A BaseContinuation creates its own continuation. Other lambdas are wrapped, with a
            // restricted wrapper when the context is EmptyCoroutineContext.
            if (this is BaseContinuation) {
                return create(receiver, completion)
            }
            val context = completion.context
            if (context === EmptyCoroutineContext) {
                return RestrictedLambdaCoroutine(this, receiver, completion)
            }
            return LambdaCoroutine(completion, context, this, receiver)
        }

        @JvmStatic
        fun Function2<Any?, Continuation<Any?>, Any?>.invokeWithWrappedCompletion(
            receiver: Any?,
            completion: Continuation<Any?>,
        ): Any? {
            val context = completion.context
            // The same split as createUnintercepted: a restricted wrapper for
            // EmptyCoroutineContext, a regular one otherwise.
            val wrapped = if (context === EmptyCoroutineContext) {
                RestrictedCompletionWrapper(completion)
            } else {
                CompletionWrapper(completion, context)
            }
            return invoke(receiver, wrapped)
        }

        @JvmStatic
        fun buildRenderer(changeOptions: (RendererOptions) -> Unit): OptionsRenderer {
            val options = RendererOptions()
            changeOptions.invoke(options)
            // Locked only after the caller's lambda has run, so the lambda's changes are applied
            // first.
            options.isLocked = true
            return OptionsRenderer(options)
        }

        @JvmStatic
        @JvmName("startBlinking")
        fun ImageView.startBlinking() {
            // With REVERSE and INFINITE, alpha goes 1 to 0 to 1 in 1000 ms steps until the
            // animator is cancelled.
            val fadeOut = ObjectAnimator.ofFloat(this, "alpha",  1f, 0f)
            fadeOut.duration = 1000
            fadeOut.repeatCount = ObjectAnimator.INFINITE
            fadeOut.repeatMode = ObjectAnimator.REVERSE
            fadeOut.start()
        }

        // Only a lowercase first char is changed, using the default locale. An empty string is
        // returned unchanged.
        @JvmStatic
        @JvmName("capitalizeFirst")
        fun String.capitalizeFirst() = replaceFirstChar { if (it.isLowerCase()) it.titlecase(
            Locale.getDefault()) else it.toString() }

        // Also counts space separators such as U+00A0, which Character.isWhitespace excludes.
        @JvmStatic
        fun isWhitespaceChar(c: Char): Boolean = Character.isWhitespace(c) || Character.isSpaceChar(c)

        @JvmStatic
        fun charsEqual(first: Char, second: Char, ignoreCase: Boolean): Boolean {
            if (first == second) {
                return true
            }
            if (!ignoreCase) {
                return false
            }
            // Lowercasing the uppercased chars catches pairs whose uppercase forms differ but
            // whose lowercase forms match.
            val upperFirst = Character.toUpperCase(first)
            val upperSecond = Character.toUpperCase(second)
            return upperFirst == upperSecond || Character.toLowerCase(upperFirst) == Character.toLowerCase(upperSecond)
        }

        @JvmStatic
        fun Closeable?.closeFinally(cause: Throwable?) {
            if (this != null) {
                // With no pending cause, a close failure propagates. With one, it is added as
                // suppressed so the original error stays primary.
                if (cause == null) {
                    close()
                    return
                }
                try {
                    close()
                } catch (closeException: Throwable) {
                    cause.addSuppressed(closeException)
                }
            }
        }

        @JvmStatic
        fun SelectionGroup.joinedEntries(): String =
            (entries as Iterable<*>).joinToString("|", transform = EntryFormatter(16))

        @JvmStatic
        fun ItemGroup.itemValues(): ArrayList<Any?> {
            val groupItems = items as Iterable<*>
            // Presized when the size is known. Otherwise capacity starts at 10.
            val values = ArrayList<Any?>(if (groupItems is Collection<*>) groupItems.size else 10)
            for (item in groupItems) {
                values.add((item as GroupItem).value)
            }
            return values
        }

        @JvmStatic
        fun QualifiedName.stripPrefix(prefix: QualifiedName): QualifiedName {
            val unsafeName = unsafe
            val unsafePrefix = prefix.unsafe
            // A prefix counts only at a dot boundary. "a.bcd" with prefix "a.bc" is returned
            // unchanged, while "a.b.c" with prefix "a.b" gives "c".
            if (this != prefix && !unsafePrefix.isRoot()) {
                val name = unsafeName.value
                val prefixName = unsafePrefix.value
                if (!name.startsWith(prefixName, false) || name[prefixName.length] != '.') {
                    return this
                }
            }
            // A root prefix leaves the name unchanged. A name equal to the prefix gives ROOT.
            if (unsafePrefix.isRoot()) {
                return this
            }
            if (this == prefix) {
                return QualifiedName.ROOT
            }
            return QualifiedName(unsafeName.value.substring(unsafePrefix.value.length + 1))
        }

        @JvmStatic
        fun MapController.scaleDistance(): Double {
            // Each zoom step halves the scale, so the result at zoom 5 is half the result at zoom
            // 4.
            val scale = (5.916575505E08 / Math.pow(2.0, (cameraPosition().zoom - 1).toDouble()) / 2 * 0.05).toFloat()
            return Math.cos(Math.toRadians(42.681)).toFloat() / Math.sin(Math.toRadians(42.681)).toFloat() * scale / 10000.0 * 180
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T> createAnnotationInstance(
            annotationClass: Class<*>,
            values: Map<String, Any?>,
            methods: List<Method>,
        ): T {
            val mapLazy = lazy(AnnotationMapLambda(values, 19))
            val classLazy = lazy(AnnotationClassLambda(10, annotationClass, values))
            // The proxy implements the annotation interface and is defined in that interface's
            // class loader.
            val proxy = Proxy.newProxyInstance(
                annotationClass.classLoader,
                arrayOf(annotationClass),
                AnnotationInvocationHandler(annotationClass, values, classLazy, mapLazy, methods)
            )
            return proxy as T
        }

        @JvmStatic
        fun escapeBytes(input: ByteString): String {
            val builder = StringBuilder(input.size())
            for (i in 0 until input.size()) {
                val value = input.a(i).toInt()
                when (value) {
                    34 -> builder.append("\\\"")
                    39 -> builder.append("\\'")
                    92 -> builder.append("\\\\")
                    7 -> builder.append("\\a")
                    8 -> builder.append("\\b")
                    9 -> builder.append("\\t")
                    10 -> builder.append("\\n")
                    11 -> builder.append("\\v")
                    12 -> builder.append("\\f")
                    13 -> builder.append("\\r")
                    else -> {
                        // Only printable ASCII is copied as is. Quote, apostrophe and backslash
                        // sit in this range but were escaped by the cases above.
                        if (value in 32..126) {
                            builder.append(value.toChar())
                        } else {
                            // Octal escape of the byte.
                            builder.append('\\')
                            // Three octal digits built from the low 8 bits: 2 bits, then 3, then
                            // 3. For 200 this gives \310. The masks make a sign-extended -56 give
                            // the same three digits.
                            builder.append(((value ushr 6 and 3) + 48).toChar())
                            builder.append(((value ushr 3 and 7) + 48).toChar())
                            builder.append(((value and 7) + 48).toChar())
                        }
                    }
                }
            }
            return builder.toString()
        }

        // An empty collection gives " }". Otherwise the items are joined with ",\n" between
        // leading and trailing newlines and re-indented, then "}," is appended. For example, ["a",
        // "b"] gives normalizeIndent("\na,\nb\n") + "},".
        @JvmStatic
        @JvmName("formatCollectionAsJson")
        fun formatCollectionAsJson(collection: Collection<*>): String =
        if (collection.isNotEmpty()) normalizeIndent(collection.joinToString(
            separator = ",\n",
            prefix = "\n",
            postfix = "\n"
        )) + "}," else " }"

        @JvmStatic
        fun toMemberSignature(signature: SignatureBase?): MemberSignature {
            if (signature is JvmMethodSignature) {
                // Methods join name and descriptor directly, for example getX()I. Fields put # in
                // between, for example x#I. Null and other signature types throw.
                return MemberSignature(signature.name + signature.descriptor)
            }
            if (signature !is JvmFieldSignature) {
                throw NoWhenBranchMatchedException()
            }
            return MemberSignature(signature.name + "#" + signature.descriptor)
        }

        // Derives accessor flags from the property's annotation, visibility and modality bits.
        // Used when explicit getter or setter flags are absent.
        @JvmStatic
        fun decodeFlags(flags: Int): Int =
            Flags.accessorFlags(Flags.HAS_ANNOTATIONS.get(flags), Flags.VISIBILITY.get(flags), Flags.MODALITY.get(flags))

        @JvmStatic
        @Throws(JSONException::class)
        fun getRequiredString(json: JSONObject, field: String): String {
            SignatureBase.checkNotNull(json, "json must not be null")
            // A missing field throws, while getStringOrNull returns null for it.
            if (!json.has(field)) {
                throw JSONException("field \"${field}\" not found in json object")
            }
            return json.getString(field)
                ?: throw JSONException("field \"${field}\" is mapped to a null value")
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun getStringOrNull(json: JSONObject, field: String): String? {
            SignatureBase.checkNotNull(json, "json must not be null")
            if (!json.has(field)) {
                return null
            }
            return json.getString(field)
                ?: throw JSONException("field \"${field}\" is mapped to a null value")
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun getUri(json: JSONObject, field: String): Uri {
            SignatureBase.checkNotNull(json, "json must not be null")
            // A missing field throws JSONException from getString.
            return Uri.parse(
                json.getString(field)
                    ?: throw JSONException("field \"${field}\" is mapped to a null value")
            )
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun getUriOrNull(json: JSONObject, field: String): Uri? {
            SignatureBase.checkNotNull(json, "json must not be null")
            if (!json.has(field)) {
                return null
            }
            return Uri.parse(
                json.getString(field)
                    ?: throw JSONException("field \"${field}\" is mapped to a null value")
            )
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun getStringListOrNull(json: JSONObject, field: String): ArrayList<String>? {
            // Unlike the other getters, json is not null-checked here.
            if (!json.has(field)) {
                return null
            }
            return jsonArrayToStringList(
                json.getJSONArray(field)
                    ?: throw JSONException("field \"${field}\" is mapped to a null value"))
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun getStringMap(json: JSONObject, field: String): LinkedHashMap<String, String> {
            val additionalParameters = LinkedHashMap<String, String>()
            SignatureBase.checkNotNull(json, "json must not be null")
            // A missing field gives an empty map. Keys are copied in the nested object's iteration
            // order.
            if (json.has(field)) {
                val jsonAdditionalParameters = json.getJSONObject(field)
                for (key in jsonAdditionalParameters.keys()) {
                    additionalParameters[key] = jsonAdditionalParameters.getString(key).apply {
                        SignatureBase.checkNotNull(this, "additional parameter values must not be null")
                    }
                }
            }
            return additionalParameters
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun getOptionalObject(json: JSONObject, field: String): JSONObject? {
            SignatureBase.checkNotNull(json, "json must not be null")
            if (!json.has(field)) {
                return null
            }
            // A present value that is not an object also makes optJSONObject return null, so it
            // throws here.
            return json.optJSONObject(field)
                ?: throw JSONException("field \"${field}\" is mapped to a null value")
        }

        @JvmStatic
        fun getOptionalLong(json: JSONObject, field: String): Long? {
            SignatureBase.checkNotNull(json, "json must not be null")
            // A missing field and a JSON null both give null. Numbers and numeric strings are
            // converted by getLong, and anything else gives null instead of throwing.
            return if (!json.has(field) || json.isNull(field)) {
                null
            } else try {
                json.getLong(field)
            } catch (e: JSONException) {
                null
            }
        }

        @JvmStatic
        fun toJsonArray(objects: Iterable<Any>): JSONArray {
            SignatureBase.checkNotNull(objects, "objects cannot be null")

            val jsonArray = JSONArray()
            for (obj in objects) {
                // Every element is stored as its toString, so numbers end up as JSON strings.
                jsonArray.put(obj.toString())
            }
            return jsonArray
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun jsonArrayToList(jsonArray: JSONArray): ArrayList<Any> {
            val list = ArrayList<Any>()
            for (i in 0 until jsonArray.length()) {
                // Nested arrays and objects are converted recursively. JSONObject.NULL is kept as
                // is.
                var jsonValue = jsonArray.get(i)
                if (jsonValue is JSONArray) {
                    jsonValue = jsonArrayToList(jsonValue)
                } else if (jsonValue is JSONObject) {
                    jsonValue = jsonObjectToMap(jsonValue)
                }

                list.add(jsonValue)
            }
            return list
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun jsonArrayToStringList(jsonArray: JSONArray?): ArrayList<String> {
            val ret = ArrayList<String>()
            // A null array gives an empty list. Nested arrays and objects become their JSON text.
            jsonArray?.let {
                for (i in 0 until jsonArray.length()) {
                    val obj = jsonArray.get(i)
                    ret.add(obj.toString())
                }
            }
            return ret
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun jsonObjectToMap(jsonObject: JSONObject): HashMap<String, Any> {
            val map = HashMap<String, Any>()
            val keys = jsonObject.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                // Same recursive conversion as jsonArrayToList. JSONObject.NULL stays in the map
                // as a value.
                var value = jsonObject.get(key)

                if (value is JSONArray) {
                    value = jsonArrayToList(value)
                } else if (value is JSONObject) {
                    value = jsonObjectToMap(value)
                }

                map[key] = value
            }
            return map
        }

        @JvmStatic
        fun mapToJson(map: Map<String, String>): JSONObject {
            val json = JSONObject()
            for ((key, value) in map) {
                SignatureBase.checkNotNull(key, "map entries must not have null keys")
                SignatureBase.checkNotNull(value, "map entries must not have null values")
                putString(json, key, value)
            }
            return json
        }

        @JvmStatic
        fun putString(json: JSONObject, field: String, value: String) {
            SignatureBase.checkNotNull(field, "field must not be null")
            SignatureBase.checkNotNull(value, "value must not be null")
            try {
                // With a non-null key and a String value, put is not expected to throw, so a
                // JSONException is rethrown as IllegalStateException.
                json.put(field, value)
            } catch (e: JSONException) {
                throw IllegalStateException("JSONException thrown in violation of contract", e)
            }
        }

        @JvmStatic
        fun putArray(json: JSONObject, field: String, value: JSONArray) {
            try {
                json.put(field, value)
            } catch (e: JSONException) {
                throw IllegalStateException("JSONException thrown in violation of contract", e)
            }
        }

        @JvmStatic
        fun putObject(json: JSONObject, field: String, value: JSONObject) {
            SignatureBase.checkNotNull(value, "value must not be null")
            try {
                json.put(field, value)
            } catch (e: JSONException) {
                throw IllegalStateException("JSONException thrown in violation of contract", e)
            }
        }

        @JvmStatic
        fun putUriIfNotNull(json: JSONObject, field: String, value: Uri?) {
            // A null value leaves the field unset instead of writing a JSON null.
            if (value == null) {
                return
            }
            try {
                json.put(field, value.toString())
            } catch (e: JSONException) {
                throw IllegalStateException("JSONException thrown in violation of contract", e)
            }
        }

        @JvmStatic
        fun putLongIfNotNull(json: JSONObject, field: String, value: Long?) {
            if (value == null) {
                return
            }
            try {
                json.put(field, value)
            } catch (e: JSONException) {
                throw IllegalStateException("JSONException thrown in violation of contract", e)
            }
        }

        @JvmStatic
        fun putStringIfNotNull(json: JSONObject, field: String, value: String?) {
            if (value == null) {
                return
            }
            try {
                json.put(field, value)
            } catch (e: JSONException) {
                throw IllegalStateException("JSONException thrown in violation of contract", e)
            }
        }

        @JvmStatic
        fun getParcelableCompat(bundle: Bundle, key: String?, clazz: Class<*>): Any? {
            // On API 34 and above the typed getter is used. Below it, a value of the wrong type
            // gives null instead of a ClassCastException, and a missing key gives null too.
            if (Build.VERSION.SDK_INT >= 34) {
                return BundleApi34.getParcelable(bundle, key, clazz)
            }
            val parcelable = bundle.getParcelable<Parcelable>(key)
            if (clazz.isInstance(parcelable)) {
                return parcelable
            }
            return null
        }

        @JvmStatic
        fun getSerializableCompat(bundle: Bundle, key: String?, clazz: Class<*>): Serializable? {
            if (Build.VERSION.SDK_INT >= 34) {
                return BundleApi34.getSerializable(bundle, key, clazz)
            }
            val serializable = bundle.getSerializable(key)
            if (clazz.isInstance(serializable)) {
                return serializable
            }
            return null
        }

        @JvmStatic
        fun ridesharingOfferDomainToJourneyModel(ridesharingOfferDomain: RidesharingOfferDomain): RidesharingOfferModel {
            val offerLink = ridesharingOfferDomain.offerLink
            val network = ridesharingOfferDomain.network
            val departureTime = ridesharingOfferDomain.departureTime
            val arrivalTime = ridesharingOfferDomain.arrivalTime
            val pictureUrl = ridesharingOfferDomain.pictureUrl
            val driverAlias = ridesharingOfferDomain.driverAlias
            val driverGender = ridesharingOfferDomain.driverGender
            val driverRating = ridesharingOfferDomain.driverRating
            val driverRatingCount = ridesharingOfferDomain.driverRatingCount
            val availableSeats = ridesharingOfferDomain.availableSeats
            val price = ridesharingOfferDomain.price.toPriceModel() as PriceModel
            val originAddress = ridesharingOfferDomain.originAddress
            val destinationAddress = ridesharingOfferDomain.destinationAddress
            // The constructor is positional, and its order differs from the order the fields are
            // read above. Keep the arguments in the constructor's order.
            return RidesharingOfferModel(
                driverRating,
                driverRatingCount,
                availableSeats,
                price,
                offerLink,
                network,
                pictureUrl,
                driverAlias,
                driverGender,
                originAddress,
                destinationAddress,
                departureTime,
                arrivalTime
            )
        }

        @JvmStatic
        fun segmentsWithSurveyToSegmentModels (
            journeyId: Int,
            segmentsWithSurvey: List<SegmentWithSurvey>,
        ) : ArrayList<SegmentModel> {
            val segmentDomainsLocal = ArrayList(segmentsWithSurvey.map { it.segment })
            val localSegmentModels = ArrayList<SegmentModel>(segmentDomainsLocal.size)
            // Only the first segment is flagged as first. An empty input gives an empty list.
            segmentDomainsLocal.forEachIndexed { index, segmentDomain ->
                localSegmentModels.add(SegmentModel(journeyId, segmentDomain.id, index == 0))
            }

            return localSegmentModels
        }

        @JvmStatic
        fun matchesParenthesized(current: String, expected: String?): Boolean {
            // True when the strings are equal. Also true when current is a single outer pair of
            // parentheses whose trimmed content equals expected, for example "( abc )" against
            // "abc".
            if (current == expected) return true
            if (current.isEmpty()) return false

            var nesting = 0
            for (i in current.indices) {
                val c = current[i]
                if (i == 0 && c != '(') {
                    return false
                }
                if (c == '(') {
                    nesting += 1
                } else if (c == ')') {
                    nesting -= 1
                    // Reaching depth 0 before the last character means more than one group, for
                    // example "(a)(b)", which is rejected.
                    if (nesting == 0 && i != current.length - 1) {
                        return false
                    }
                }
            }

            // Unbalanced text is rejected. Empty parentheses "()" match an empty expected string.
            if (nesting == 0) {
                return current.substring(1, current.length - 1).trim() == expected
            }
            return false
        }

        @JvmStatic
        fun compareNullable(
            a: Comparable<*>?,
            b: Comparable<*>?,
        ) : Int {
            // Same reference, including two nulls, gives 0. Null sorts before any value.
            if (a === b) return 0
            if (a == null) return -1
            if (b == null) return 1

            // Values of unrelated types throw ClassCastException from compareTo.
            @Suppress("UNCHECKED_CAST")
            return (a as Comparable<Any>).compareTo(b)
        }

        @JvmStatic
        fun FrameLayout.drawLineIcon(
            code: String,
            commercialModeId: String,
            backgroundColor: Int,
            textColor: Int,
            lineIconSize: Float,
            lineTextSize: Float,
        ) {
            val t = ThemeRegistry.instance.settings().theme()
            // The container must hold a TextView at index 0 and an ImageView at index 1, or these
            // casts throw.
            val textView = getChildAt(0) as TextView
            val imageView = getChildAt(1) as ImageView

            val lineIcon = t.lineIcon(context, code, commercialModeId)

            // The image path is used only when the theme defines line icons and has one for this
            // line. Otherwise the code is drawn as text.
            if (t.lineIcons.isNotEmpty() && lineIcon != null) {
                imageView.setImageDrawable(lineIcon)

                val params = imageView.layoutParams.apply {
                    width = lineIcon.intrinsicHeight * lineIconSize.toPx() / lineIcon.intrinsicWidth
                    height = lineIconSize.toPx()
                }
                imageView.setLayoutParams(params)
                imageView.show()
                textView.hide()
                return
            }

            imageView.hide()
            textView.typeface = t.typeface(textView.context, FontFamily.NUMERIC, FontWeight.SEMI_BOLD)
            textView.text = code
            textView.textSize = lineTextSize
            var lineTextColor = textColor
            // A light background gets an outline and a dark text color when the text would be light too.
            if (backgroundColor == ParsedColor("#F9F9F9").value) {
                if (lineTextColor == ParsedColor("#F9F9F9").value) {
                    lineTextColor = ParsedColor("#2F2F2F").value
                }
                textView.setTextColor(lineTextColor)
                // The tint is cleared so the stroke and the plain background show. The drawable is
                // mutated so other views sharing it keep their look.
                textView.backgroundTintList = null
                val drawableStroke = textView.background.mutate() as GradientDrawable
                drawableStroke.setStroke(2.toPx(), lineTextColor)
            } else {
                textView.setTextColor(lineTextColor)
                textView.setBackgroundTint(backgroundColor)
            }

            val params = textView.layoutParams.apply {
                height = lineIconSize.toPx()
            }
            textView.layoutParams = params
            textView.show()
        }

        @JvmStatic
        fun ImageView.setTintColor(color: Int) {
            imageTintList = ColorStateList.valueOf(color)
        }

        @JvmStatic
        fun applyDrawableStroke(drawable: Drawable) {
            // The drawable must be a LayerDrawable whose first layer is a GradientDrawable.
            // Mutating it keeps other users of the same drawable unaffected.
            val colors = ThemeRegistry.instance.settings().theme().colors
            val drawableStroke =
                (drawable.mutate() as LayerDrawable).getDrawable(0) as GradientDrawable
            drawableStroke.setStroke(2.toPx(), colors.primary().value)
        }

        @JvmStatic
        fun setModeIcon(img: AppCompatImageView, commercialModeId: String, physicalModeId: String) {
            val t = ThemeRegistry.instance.settings().theme()
            val icon = d5_2.h0(img.context, physicalModeId)

            val modeIcon = t.modeIcon(img.context, commercialModeId)
            // The theme icon wins only when the theme defines mode icons and has one for this
            // commercial mode.
            img.setImageDrawable(if (t.modeIcons.isNotEmpty() && modeIcon != null) {
                modeIcon
            }  else{ icon })
        }

        @JvmStatic
        fun FlexboxLayout.populateJourneySections(sections: List<SectionModel>) {
            val registry = ThemeRegistry.instance
            val t = registry.settings().theme()
            val parkingIcons = t.parkingIcons
            val options = t.journeyOptions

            /** Section type and mode pairs that are hidden unless they are a long or single walk */
            val customizedSections = arrayListOf(
                Pair(SectionType.BSS_PUT_BACK, TransportMode.BSS),
                Pair(SectionType.BSS_RENT, TransportMode.BSS),
                Pair(SectionType.CROW_FLY, TransportMode.BIKE),
                Pair(SectionType.CROW_FLY, TransportMode.BSS),
                Pair(SectionType.CROW_FLY, TransportMode.CAR),
                Pair(SectionType.CROW_FLY, TransportMode.CROW_FLY),
                Pair(SectionType.CROW_FLY, TransportMode.TAXI),
                Pair(SectionType.CROW_FLY, TransportMode.WALKING),
                Pair(SectionType.LEAVE_PARKING, TransportMode.NONE),
                Pair(SectionType.PARK, TransportMode.BIKE),
                Pair(SectionType.STREET_NETWORK, TransportMode.WALKING),
                Pair(SectionType.TRANSFER, TransportMode.NONE),
                Pair(SectionType.TRANSFER, TransportMode.WALKING),
                Pair(SectionType.WAITING, TransportMode.NONE),
            )

            if (!registry.settings().theme().journeyOptions.parkAndRide) {
                // Car parking sections are hidden only when park-and-ride is off.
                customizedSections.add(Pair(SectionType.PARK, TransportMode.CAR))
            }

            // Because && binds tighter than ||, a section is kept in three cases. It is not in the
            // list. Or it is a street-network walk of at least the minimum walking distance. Or it
            // is the journey's only section and is a street-network walk.
            val sectionsToRetain = sections
                .filter { !customizedSections.contains(Pair(it.type, it.mode)) ||
                        Pair(it.type, it.mode) == Pair(SectionType.STREET_NETWORK, TransportMode.WALKING) &&
                        it.distance >= options.walkingDistance.minimum ||
                        (
                        (sections.size == 1) &&
                        (Pair(it.type, it.mode) == Pair(SectionType.STREET_NETWORK, TransportMode.WALKING)))
                }

            // A bike section right after a bike-share rental is shown as bike sharing
            sectionsToRetain.forEachIndexed { i, section ->
                if (i > 0 && section.mode == TransportMode.BIKE && sectionsToRetain[i - 1].type == SectionType.BSS_RENT) {
                    // This changes the caller's section object, not a copy. A BSS_RENT section is
                    // still visible here only when its mode is not BSS.
                    section.mode = TransportMode.BSS
                }
            }

            // Inflate the views according to the journey sections
            for (section in sectionsToRetain) {
                // Each section inflates a fresh view without attaching it. Margins set below start
                // from the layout defaults, and the view is added at the end.
                val view = SectionViewBinding.bind(
                    LayoutInflater.from(context).inflate(R.layout.landador_journey_view_section, this, false)
                )
                val lineContainer = view.lineContainer
                val modeIcon = view.modeIcon
                val mode = section.mode
                val hasAlert = section.hasAlert
                val disruptionLevel = section.disruptionLevel
                val lineCode = section.lineCode

                var drawable: Drawable?
                if (mode == TransportMode.CAR && section.type == SectionType.PARK && options.parkAndRide) {
                    // Ordinals 0 and 1 use the theme's parking icon and fall back to the default
                    // one. Ordinal 2 always uses the default. Any other ordinal throws.
                    drawable = when (section.parkingStatus.ordinal) {
                        0 -> {
                            val iconContext = modeIcon.context
                            d5_2.O(iconContext, parkingIcons.availableIcon)
                                ?: iconContext.getDrawable(R.drawable.landador_journey_ic_parking)
                        }
                        1 -> {
                            val iconContext = modeIcon.context
                            d5_2.O(iconContext, parkingIcons.fullIcon)
                                ?: iconContext.getDrawable(R.drawable.landador_journey_ic_parking)
                        }
                        2 -> modeIcon.context.getDrawable(R.drawable.landador_journey_ic_parking)
                        else -> throw NoWhenBranchMatchedException()
                    }
                } else {
                    drawable = d5_2.u0(modeIcon.context, section.mode)
                }
                val customModeIcon = t.modeIcon(modeIcon.context, section.commercialModeId)
                // A theme mode icon replaces any drawable chosen above, parking icons included.
                if (t.modeIcons.isNotEmpty() && customModeIcon != null) {
                    drawable = customModeIcon
                }
                modeIcon.setImageDrawable(drawable)
                modeIcon.show()

                val arrow = view.arrow
                if (section.mode.isPublicTransport()) {
                    arrow.show()
                } else {
                    arrow.hide()
                }

                val distanceView = view.distance
                if (section.mode == TransportMode.WALKING) {
                    val styledContext = TypefaceStyler.applyTypeface(
                        t, distanceView.context, FontFamily.NUMERIC, FontWeight.SEMI_BOLD, distanceView
                    )
                    distanceView.text = d5_2.E(styledContext, section.distance, 14)
                    distanceView.show()
                } else {
                    distanceView.hide()
                }

                if (!lineCode.isBlank()) {
                    lineContainer.drawLineIcon(section.lineCode, section.commercialModeId, section.lineColor, section.lineTextColor, 22f, 14f)
                    if (hasAlert) {
                        lineContainer.setEndMarginDp(8)
                    }
                    if (section.mode.isPublicTransport()) {
                        lineContainer.setStartMarginDp(7)
                    } else {
                        lineContainer.setStartMarginDp(3)
                    }
                    lineContainer.show()
                } else {
                    lineContainer.hide()
                }

                val statusIcon = view.statusIcon
                if (options.showTrafficJams && section.hasTrafficJam) {
                    statusIcon.background = null
                    statusIcon.setImageDrawable(statusIcon.context.getDrawable(R.drawable.landador_journey_ic_traffic_jam))
                    // A negative start margin pulls the traffic-jam icon over the previous view.
                    statusIcon.setStartMarginDp(-8)
                    statusIcon.show()
                } else if (disruptionLevel > 100 && !lineCode.isBlank()) {
                    lineContainer.setEndMarginDp(8)
                    statusIcon.setImageDrawable(d5_2.C(statusIcon.context, disruptionLevel))
                    statusIcon.setTintColor(t.disruptionColor(disruptionLevel))
                    statusIcon.show()
                } else {
                    statusIcon.hide()
                }

                val alertIcon = view.alertIcon
                if (hasAlert && !lineCode.isBlank()) {
                    alertIcon.show()
                } else {
                    alertIcon.hide()
                }

                addView(view.root)
            }
        }

        @JvmStatic
        fun loadVersionRequirement(id: Int, nameResolver: ReadContext): VersionRequirementHolder {
            val result = VersionRequirementHolder()
            val names = nameResolver.nameTable as NameTable
            val table = nameResolver.versionRequirements as VersionRequirementTable
            val info = table.infos.getOrNull(id)
            val defaultVersion = RequirementVersion.DEFAULT
            // An id outside the table throws InconsistentKotlinMetadataException instead of
            // returning an empty requirement.
            val requirement = if (info == null) {
                null
            } else {
                // Bits 1 and 2 mark which version encoding is present. The full one is preferred,
                // and the default is used when neither is set.
                val version: Int? = if ((info.bitField and 1) == 1) info.version else null
                val versionFull: Int? = if ((info.bitField and 2) == 2) info.versionFull else null
                // The full version packs one byte per part; the short one packs 3, 4 and 7 bits.
                val requirementVersion = if (versionFull != null) {
                    // For example, 0x000301 gives the parts 1, 3 and 0.
                    RequirementVersion(versionFull and 0xff, versionFull shr 8 and 0xff, versionFull shr 16 and 0xff)
                } else if (version != null) {
                    // For example, 25 gives 25 and 7 = 1, (25 shr 3) and 15 = 3, and 25 shr 7 = 0,
                    // so the parts are 1, 3 and 0.
                    RequirementVersion(version and 7, version shr 3 and 0xf, version shr 7 and 0x7f)
                } else {
                    defaultVersion
                }
                // A missing level fails here with a null-pointer error instead of taking a
                // default.
                val level = when (info.level!!.ordinal) {
                    0 -> DeprecationLevel.WARNING
                    1 -> DeprecationLevel.ERROR
                    2 -> DeprecationLevel.HIDDEN
                    else -> throw NoWhenBranchMatchedException()
                }
                // Error code (bit 8) and message (bit 16) are optional. The message is resolved
                // through the name table.
                val errorCode = if ((info.bitField and 8) == 8) info.errorCode else null
                val message = if ((info.bitField and 0x10) == 16) names.getString(info.message) else null
                VersionRequirementHolder(requirementVersion, info.versionKind, level, errorCode, message)
            } ?: throw InconsistentKotlinMetadataException("No VersionRequirement with the given id in the table")

            // These casts depend on how the holder built above places version, kind and level in
            // its fields. A null kind becomes UNKNOWN.
            val kind = when (requirement.kindOrLevel as ProtoVersionKind?) {
                ProtoVersionKind.LANGUAGE_VERSION -> RequirementKind.LANGUAGE_VERSION
                ProtoVersionKind.COMPILER_VERSION -> RequirementKind.COMPILER_VERSION
                ProtoVersionKind.API_VERSION -> RequirementKind.API_VERSION
                null -> RequirementKind.UNKNOWN
            }
            val level = when (requirement.levelOrVersion as DeprecationLevel?) {
                DeprecationLevel.WARNING -> RequirementLevel.WARNING
                DeprecationLevel.ERROR -> RequirementLevel.ERROR
                DeprecationLevel.HIDDEN -> RequirementLevel.HIDDEN
                // A missing level maps to HIDDEN.
                null -> RequirementLevel.HIDDEN
            }
            result.versionOrKind = kind
            result.kindOrLevel = level
            result.errorCode = requirement.errorCode as Int?
            result.message = requirement.message as String?
            val version = requirement.versionOrKind as RequirementVersion
            result.levelOrVersion = VersionNumber(version.major, version.minor, version.patch)
            return result
        }

        @JvmStatic
        fun readEffectExpression(expression: ProtoExpression, nameResolver: ReadContext): ParameterNode {
            val node = ParameterNode()
            if ((expression.bitField and 4) == 4) {
                // Only constant values with ordinals 0 to 2 are accepted. Any other value throws.
                when (kotlin.requireNotNull(expression.constantValue).ordinal) {
                    0, 1, 2 -> {}
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            val typeTable = nameResolver.typeTable as TypeLookup
            val bitField = expression.bitField
            // The instance type is either inline (bit 8) or a type table id (bit 16). Inline wins
            // when both are set.
            val instanceType = if ((bitField and 8) == 8) {
                expression.isInstanceType
            } else if ((bitField and 0x10) == 16) {
                typeTable.typeAt(expression.isInstanceTypeId)
            } else {
                null
            }
            if (instanceType != null) {
                altResolveType(instanceType, nameResolver)
            }
            // "And" arguments go to primary and "or" arguments to secondary, each read
            // recursively.
            for (argument in expression.andArguments) {
                node.primary.add(readEffectExpression(argument, nameResolver))
            }
            for (argument in expression.orArguments) {
                node.secondary.add(readEffectExpression(argument, nameResolver))
            }
            return node
        }

        @JvmStatic
        fun readFunction(functionProto: ProtoProperty, nameResolver: ReadContext): PropertyInfo {
            val flags = functionProto.flags
            val name = (nameResolver.nameTable as NameTable).getString(functionProto.nameId)
            // Getter and setter flags fall back to flags derived from the property's own flags
            // when bits 0x100 and 0x200 are absent.
            val oldFlags = if (functionProto.bitField and 0x100 == 0x100) functionProto.getterFlags else decodeFlags(
                functionProto.flags
            )
            val newFlags = if (functionProto.bitField and 0x200 == 0x200) functionProto.setterFlags else decodeFlags(
                functionProto.flags
            )
            val function = PropertyInfo(name, flags, oldFlags, newFlags)

            // Type parameters must be registered in this resolver before the receiver, context
            // receiver, setter and return types are resolved, since those can refer to them.
            val typeParameterNameResolver = nameResolver.withTypeParameters(functionProto.typeParameters)
            val typeTable = typeParameterNameResolver.typeTable as TypeLookup

            for (typeParameterProto in functionProto.typeParameters) {
                function.typeParameters.add(altResolveTypeParameter(typeParameterProto, typeParameterNameResolver))
            }

            val receiverType = functionProto.receiverType(typeTable)
            if (receiverType != null) {
                altResolveType(receiverType, typeParameterNameResolver)
            }

            for (contextReceiverType in functionProto.contextReceiverTypes(typeTable)) {
                function.contextReceiverTypes.add(altResolveType(contextReceiverType, typeParameterNameResolver))
            }

            // The setter value parameter exists only when bit 0x80 is set.
            if (functionProto.bitField and 0x80 == 0x80) {
                altValueParameter(functionProto.setterValueParameter, typeParameterNameResolver)
            }
            altResolveType(functionProto.returnType(typeTable), typeParameterNameResolver)

            for (versionRequirement in functionProto.versionRequirements) {
                function.versionRequirements.add(loadVersionRequirement(versionRequirement, typeParameterNameResolver))
            }

            // Annotations are added once per extension in the list. An empty list adds none, and
            // two entries would add each annotation twice.
            for (extension in typeParameterNameResolver.extensions as List<*>) {
                extension as JvmMetadataExtensions
                val names = typeParameterNameResolver.nameTable as NameTable
                z3_2.G(function.extensions, JvmPropertyExtension.TYPE) as JvmPropertyExtension
                for (annotation in functionProto.annotations) {
                    function.annotations.add(readAnnotation(annotation, names))
                }
                val getterAnnotations = function.getter.annotations
                for (annotation in functionProto.getterAnnotations) {
                    getterAnnotations.add(readAnnotation(annotation, names))
                }
                val setter = function.setter
                if (setter != null) {
                    val setterAnnotations = setter.annotations
                    for (annotation in functionProto.setterAnnotations) {
                        setterAnnotations.add(readAnnotation(annotation, names))
                    }
                }
                for (annotation in functionProto.extensionReceiverAnnotations) {
                    function.extensionReceiverAnnotations.add(readAnnotation(annotation, names))
                }
                for (annotation in functionProto.backingFieldAnnotations) {
                    function.backingFieldAnnotations.add(readAnnotation(annotation, names))
                }
                for (annotation in functionProto.delegateFieldAnnotations) {
                    function.delegateFieldAnnotations.add(readAnnotation(annotation, names))
                }

                JvmProtoUtil.fieldSignature(functionProto, names, typeTable, true)
                val signature = functionProto.getExtensionOrNull(JvmProtoExtensions.propertySignature)
                val getterMethod = if (signature != null && signature.hasGetter()) signature.getter else null
                val setterMethod = if (signature != null && (signature.bitField and 8) == 8) signature.setter else null
                functionProto.getExtension(JvmProtoExtensions.propertyFlags)

                if (getterMethod != null) {
                    names.getString(getterMethod.nameId)
                    names.getString(getterMethod.descId)
                }
                if (setterMethod != null) {
                    names.getString(setterMethod.nameId)
                    names.getString(setterMethod.descId)
                }
                val syntheticMethod = if (signature != null && (signature.bitField and 2) == 2) signature.syntheticMethod else null
                if (syntheticMethod != null) {
                    names.getString(syntheticMethod.nameId)
                    names.getString(syntheticMethod.descId)
                }
                val delegateMethod = if (signature != null && (signature.bitField and 0x10) == 16) signature.delegateMethod else null
                if (delegateMethod != null) {
                    names.getString(delegateMethod.nameId)
                    names.getString(delegateMethod.descId)
                }
            }

            return function
        }

        @JvmStatic
        @Throws(Exception::class)
        fun readBuiltInsPackageFragment(
            fqName: QualifiedName,
            storageManager: StorageManager,
            module: ModuleDescriptor,
            stream: InputStream,
        ): BuiltInsPackageFragment {
            val binaryVersion: BuiltInsVersion
            val ourVersion: BuiltInsVersion
            val fragmentProto: ProtoPackageFragment?
            stream.use {
                binaryVersion = BinaryVersionReader.readBuiltInsVersion(stream)
                ourVersion = BuiltInsVersion.INSTANCE
                // Compatibility works like this. A binary with major 0 needs our major to be 0 and
                // an equal minor, so 0.2 against 0.3 is rejected. Otherwise the majors must match
                // and the binary minor may not exceed ours, so 1.3 is accepted by 1.5 and 1.6 is
                // not.
                val compatible = if (binaryVersion.major == 0) {
                    ourVersion.major == 0 && binaryVersion.minor == ourVersion.minor
                } else {
                    binaryVersion.major == ourVersion.major && binaryVersion.minor <= ourVersion.minor
                }
                fragmentProto = if (compatible) {
                    val registry = ExtensionRegistry()
                    BuiltInsProto.registerAllExtensions(registry)
                    val input = CodedInput(stream)
                    val message = ProtoPackageFragment.PARSER.parsePartialFrom(input, registry)
                    try {
                        // The message must end at the end of the input. On failure, the partly
                        // parsed message is attached to the exception before rethrowing.
                        input.checkLastTagWas(0)
                    } catch (e: InvalidProtocolBufferException) {
                        e.e = message
                        throw e
                    }
                    MessageChecks.checkInitialized(message)
                    message as ProtoPackageFragment
                } else {
                    null
                }
            }
            // The stream is already closed by use when this throws.
            if (fragmentProto == null) {
                throw UnsupportedOperationException("Kotlin built-in definition format version is not supported: expected "
                        + ourVersion + ", actual " + binaryVersion + ". Please update Kotlin")
            }
            return BuiltInsPackageFragment(fqName, storageManager, module, fragmentProto, binaryVersion)
        }

        @JvmStatic
        fun altValueParameter(valueParameterProto: ProtoValueParameter, nameResolver: ReadContext): ValueParameterInfo {
            val flags = valueParameterProto.flags
            val name = valueParameterProto.nameId
            val names = nameResolver.nameTable as NameTable
            val valueParameterName = names.getString(name)
            val valueParameter = ValueParameterInfo(flags, valueParameterName)

            val typeTable = nameResolver.typeTable as TypeLookup
            altResolveType(valueParameterProto.valueParameterType(typeTable), nameResolver)
            val varargType = valueParameterProto.varargElementType(typeTable)
            if (varargType != null) {
                altResolveType(varargType, nameResolver)
            }
            // The default value is read only when bit 0x40 is set.
            if ((valueParameterProto.bitField and 0x40) == 0x40) {
                readAnnotationArgument(valueParameterProto.defaultValue, names)
            }

            for (extension in nameResolver.extensions as List<*>) {
                extension as JvmMetadataExtensions
                for (annotation in valueParameterProto.annotations) {
                    valueParameter.annotations.add(readAnnotation(annotation, names))
                }
            }

            return valueParameter
        }

        @JvmStatic
        fun altResolveType(typeProto: ProtoType, nameResolver: ReadContext): TypeInfo {
            val typeTable = nameResolver.typeTable as TypeLookup
            val names = nameResolver.nameTable as NameTable
            // Bit 0 holds nullability, the remaining bits hold the type flags.
            val flags = (if (typeProto.nullable) 1 else 0) + (typeProto.flags shl 1)
            // For example, a nullable type with flags 2 gives 1 + (2 shl 1) = 5.
            val kotlinType = TypeInfo(flags)

            // Classifier precedence: class name, then type alias (bit 0x80), then type parameter
            // id (bit 0x20), then type parameter name (bit 0x40). The name is resolved through
            // nameResolver, which must already know the enclosing type parameters.
            val classifier = if (typeProto.hasClassName()) {
                ClassClassifier(className(names, typeProto.classNameId))
            } else {
                val bitField = typeProto.bitField
                if (bitField and 0x80 == 0x80) {
                    TypeAliasClassifier(className(names, typeProto.typeAliasNameId))
                } else if (bitField and 0x20 == 0x20) {
                    TypeParameterClassifier(typeProto.typeParameter)
                } else {
                    if (bitField and 0x40 != 0x40) {
                        throw InconsistentKotlinMetadataException("No classifier (class, type alias or type parameter) recorded for Type")
                    }
                    val typeParameterId = nameResolver.typeParameterId(typeProto.typeParameterNameId)
                        ?: throw InconsistentKotlinMetadataException(
                            "No type parameter id for " + names.getString(typeProto.typeParameterNameId)
                        )
                    TypeParameterClassifier(typeParameterId)
                }
            }
            kotlinType.classifier = classifier

            val typeArguments = kotlinType.arguments
            for (typeArgumentProto in typeProto.arguments) {
                val projection = kotlin.requireNotNull(typeArgumentProto.projection)
                // Ordinal 3 is a star projection. It has no type and becomes TypeProjection.STAR.
                val variance = when (projection.ordinal) {
                    0 -> Variance.IN
                    1 -> Variance.OUT
                    2 -> Variance.INVARIANT
                    3 -> null
                    else -> throw NoWhenBranchMatchedException()
                }
                // A non-star projection must carry a type. Its argument is resolved recursively.
                if (variance != null) {
                    val argumentType = typeArgumentProto.projectionType(typeTable)
                        ?: throw InconsistentKotlinMetadataException("No type argument for non-STAR projection in Type")
                    typeArguments.add(TypeProjection(variance, altResolveType(argumentType, nameResolver)))
                    continue
                }
                typeArguments.add(TypeProjection.STAR)
            }

            val abbr = typeProto.abbreviatedType(typeTable)
            kotlinType.abbreviatedType = if (abbr != null) altResolveType(abbr, nameResolver) else null

            val outer = typeProto.outerType(typeTable)
            kotlinType.outerType = if (outer != null) altResolveType(outer, nameResolver) else null

            val flexibleUpper = typeProto.flexibleUpperBound(typeTable)
            var upperBound: FlexibleUpperBound? = null
            if (flexibleUpper != null) {
                val upperType = altResolveType(flexibleUpper, nameResolver)
                // The capabilities id is read only when bit 2 is set. Otherwise the upper bound
                // has a null id.
                val flexibilityId = if (typeProto.bitField and 0x2 == 0x2) {
                    names.getString(typeProto.flexibleTypeCapabilitiesId)
                } else {
                    null
                }
                upperBound = FlexibleUpperBound()
                upperBound.type = upperType
                upperBound.typeFlexibilityId = flexibilityId
            }
            kotlinType.flexibleUpperBound = upperBound

            // Extension data is written once per entry in the list, so an empty list leaves the
            // type without JVM extension data.
            for (extension in nameResolver.extensions as List<*>) {
                extension as JvmMetadataExtensions
                val typeExtension = z3_2.G(kotlinType.extensions, JvmTypeExtension.TYPE) as JvmTypeExtension
                typeExtension.isRaw = typeProto.getExtension(JvmProtoExtensions.isRaw)
                for (annotation in typeProto.getExtension(JvmProtoExtensions.typeAnnotation)) {
                    typeExtension.annotations.add(readAnnotation(annotation, names))
                }
            }

            return kotlinType
        }

        @JvmStatic
        fun altResolveTypeParameter(
            typeParameterProto: ProtoTypeParameter,
            nameResolver: ReadContext,
        ): ParameterNode {
            val names = nameResolver.nameTable as NameTable
            // A missing variance fails here. An ordinal outside 0 to 2 throws.
            val protoVariance = kotlin.requireNotNull(typeParameterProto.variance)
            val variance = when (protoVariance.ordinal) {
                0 -> Variance.IN
                1 -> Variance.OUT
                2 -> Variance.INVARIANT
                else -> throw NoWhenBranchMatchedException()
            }

            // A reified type parameter gets flag 1. Otherwise flags are 0.
            val typeParameter = ParameterNode(
                if (typeParameterProto.reified) 1 else 0,
                names.getString(typeParameterProto.nameId),
                variance
            )
            for (upperBound in typeParameterProto.upperBounds(nameResolver.typeTable as TypeLookup)) {
                typeParameter.primary.add(altResolveType(upperBound, nameResolver))
            }

            for (extension in nameResolver.extensions as List<*>) {
                extension as JvmMetadataExtensions
                val parameterExtension =
                    z3_2.G(typeParameter.secondary, JvmTypeParameterExtension.TYPE) as JvmTypeParameterExtension
                for (annotation in typeParameterProto.getExtension(JvmProtoExtensions.typeParameterAnnotation)) {
                    parameterExtension.annotations.add(readAnnotation(annotation, names))
                }
            }

            return typeParameter
        }
    }
}
