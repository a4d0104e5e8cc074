/*
 * Collects static helpers in the companion of an abstract value-lookup type: instant-app
 * detection, loading the maps module and its creator binder, JSON reading and writing, Bundle
 * reads across API levels, coroutine start helpers, char and text utilities, and journey-summary
 * views. loadMapRenderer calls createDynamicCreator, which calls loadMapsModuleContext. The module
 * context and the creator sit in shared companion fields, so later calls reuse whatever the first
 * load chose. Required JSON reads throw JSONException, while the writers rethrow it as
 * IllegalStateException. populateJourneySections filters sections, then builds one view per
 * section through drawLineIcon and the shared JourneySdk configuration.
 */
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
import app.domain.RidesharingOfferDomain
import app.journey.model.RidesharingOfferModel
import app.journey.model.SectionModel
import bindings.SectionViewBinding
import androidx.core.os.BundleCompat
import com.google.android.gms.common.internal.Preconditions
import app.ui.color.UiColor
import com.google.android.flexbox.FlexboxLayout
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.internal.measurement.DisplayHelpers
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.RuntimeRemoteException
import com.valratix.mobi.R
import fonts.FontFamily
import fonts.FontWeight
import com.google.android.gms.common.GooglePlayServicesUtilLight
import com.google.android.gms.dynamic.ObjectWrapper
import views.hide
import views.setBackgroundTint
import helpers.setEndMarginDp
import helpers.setStartMarginDp
import views.show
import expert.SectionType
import transport.TransportMode
import kmread.LookupKey
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import com.google.firebase.components.Component
import com.google.firebase.platforminfo.LibraryVersionComponent
import listing.GroupItem
import listing.ItemGroup
import lookup.ValueLookup
import com.google.android.gms.maps.GoogleMap
import mapsupport.CreatorProxy
import mapsupport.toPriceModel
import mapsupport.toPx
import com.google.android.gms.dynamite.DynamiteModule
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.bookmark.JourneyPoint
import com.google.android.gms.common.util.PlatformVersion
import segmentui.SegmentModel
import surveydomain.SegmentWithSurvey
import schedule.model.ScheduleTransportCategory
import app.ui.font.applyTypeface
import app.journey.config.JourneySdk
import java.io.Closeable
import java.io.Serializable
import java.util.Locale

/**
 * Static helpers for JSON handling, the dynamically loaded maps module, metadata reading and journey views.
 */
abstract class MapHelper :
    ValueLookup {

    /**
     * Returns a helper that maps key to value; each subclass decides whether the receiver itself
     * changes.
     */
    abstract fun withValue(key: LookupKey, value: Any?): MapHelper

    /**
     * Reads the value held under key; subclasses supply the storage, so they also define the
     * result for an unknown key.
     */
    abstract fun valueOf(key: LookupKey): Any?

    companion object {

        // Application context for which isInstantApp was last computed; isInstantAppContext
        // compares against it by identity to decide whether the cached answer still applies.
        @JvmField
        var appContext: Context? = null

        // Cached instant-app answer for appContext, where null means not yet computed; both fields
        // are written only inside the class lock in isInstantAppContext.
        @JvmField
        var isInstantApp: Boolean? = null

        // Reports whether the app runs as an instant app and caches the answer per application
        // context. On O and later it asks PackageManager. Before that it loads a runtime class by
        // name, treating a successful load as true and ClassNotFoundException as false. A later
        // call with any context of the same application returns the cached value without the
        // lookup.
        @JvmStatic
        fun isInstantAppContext(context: Context): Boolean {
            // The lock covers the check and both writes, so no thread sees appContext updated
            // while isInstantApp still holds the answer for an older context.
            synchronized(MapHelper::class.java) {
                val newAppContext = context.getApplicationContext()
                if (appContext != null && isInstantApp != null && appContext === newAppContext) {
                    return isInstantApp!!
                }

                // Cleared first, so if the lookup throws, the old answer can't stay paired with
                // the new context and the next call recomputes.
                isInstantApp = null
                if (PlatformVersion.isAtLeastO()) {
                    isInstantApp = newAppContext.packageManager.isInstantApp
                } else {
                    try {
                        context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime")
                        isInstantApp = true
                    } catch (cnfe: ClassNotFoundException) {
                        isInstantApp = false
                    }
                }
                // Stored after the answer, so the cache hit test above passes only once both
                // fields describe the same context.
                appContext = newAppContext

                return isInstantApp!!
            }
        }

        // Cached context of the loaded maps module.
        @JvmField
        var mapsContext: Context? = null

        // Creator proxy returned by loadMapRenderer; once it is set, later calls return it without
        // re-checking Play services or repeating the binder transactions.
        @JvmField
        var rendererCreator: CreatorProxy? = null

        // Loads the maps creator once and returns the cached proxy afterwards. It first checks
        // Google Play services against the given minimum version and throws
        // GooglePlayServicesNotAvailableException with any non-zero code. It then creates the
        // creator from the default module and reads a renderer number over transaction 9. For
        // renderer 2 it early-loads native code. Finally it passes the module Resources and an int
        // to the creator over transaction 6. RemoteException at any step is rethrown as
        // RuntimeRemoteException.
        @Throws(GooglePlayServicesNotAvailableException::class)
        @JvmStatic
        fun loadMapRenderer(context: Context): CreatorProxy {
            Preconditions.checkNotNull(context)
            Log.d("a", "preferredRenderer: null")

            // Read into a local so the null check and the final return use one snapshot of the
            // field.
            val current = rendererCreator
            if (current == null) {
                val errorCode = GooglePlayServicesUtilLight.isGooglePlayServicesAvailable(context, 13400000)
                if (errorCode != 0) {
                    throw GooglePlayServicesNotAvailableException(errorCode)
                }

                val creator = createDynamicCreator(context, 0)
                // Stored before the transactions because the steps below read rendererCreator
                // rather than the local, and the native-code fallback may replace it.
                rendererCreator = creator
                val renderer: Int
                try {
                    // The reply parcel holds a single int and is recycled as soon as that int is
                    // read.
                    val reply = creator.transact(creator.obtainData(), 9)
                    renderer = reply.readInt()
                    reply.recycle()
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }

                val packageName = context.packageName
                // Only renderer 2 triggers early native loading, and the one package named here is
                // excluded; every other case just logs and goes on to the resources step.
                if (renderer == 2 && packageName != "com.google.android.apps.photos") {
                    Log.d("a", "early loading native code")
                    try {
                        val proxy = rendererCreator!!
                        // The module context is cached, so this reuses the one
                        // createDynamicCreator just loaded. It is sent wrapped as a binder over
                        // transaction 11, and no reply is read.
                        val moduleContext = loadMapsModuleContext(context, 0)
                        val wrapper = ObjectWrapper.wrap(moduleContext)
                        val data = proxy.obtainData()
                        data.writeStrongBinder(wrapper.asBinder())
                        proxy.transactNoReply(data, 11)
                    } catch (e: UnsatisfiedLinkError) {
                        Log.w("a", "Caught UnsatisfiedLinkError attempting to load the LATEST renderer's native library. Attempting to use the LEGACY renderer instead.")
                        // Clearing the cached context makes createDynamicCreator load the
                        // renderer-1 module instead of returning the one that failed; the new
                        // creator replaces the field.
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
                    // Renderer 0 is passed here, but loadMapsModuleContext returns the cached
                    // context, so after the fallback above these are the renderer-1 module's
                    // resources.
                    val resources = loadMapsModuleContext(context, 0).getResources()
                    val wrapper = ObjectWrapper.wrap(resources)
                    val data = proxy.obtainData()
                    data.writeStrongBinder(wrapper.asBinder())
                    data.writeInt(19020000)
                    proxy.transactNoReply(data, 6)
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
                return rendererCreator!!
            }
            return current
        }

        // Returns the maps module context. On first use it loads the module through DynamiteModule
        // with PREFER_REMOTE and caches it in mapsContext. The renderer argument only picks the
        // module name on that first load; once the context is cached, every renderer gets the same
        // one. Fallbacks run in order: the chosen module, then maps_dynamite, then a package
        // context of Google Play services. If all fail, null is stored and RuntimeException is
        // thrown.
        @JvmStatic
        fun loadMapsModuleContext(context: Context, renderer: Int): Context {
            val cached = mapsContext
            if (cached != null) {
                return cached
            }
            // Renderer 1 selects the legacy module; every other value, including 0 and 2, selects
            // the core module.
            val moduleName = if (renderer == 1) "com.google.android.gms.maps_legacy_dynamite" else "com.google.android.gms.maps_core_dynamite"
            var moduleContext: Context?
            try {
                moduleContext = DynamiteModule.load(context, DynamiteModule.PREFER_REMOTE, moduleName).moduleContext
            } catch (e2: Exception) {
                // Retries with the shared maps_dynamite module unless that name was the one just
                // tried.
                if (moduleName != "com.google.android.gms.maps_dynamite") {
                    try {
                        Log.d("a", "Attempting to load maps_dynamite again.")
                        moduleContext = DynamiteModule.load(context, DynamiteModule.PREFER_REMOTE, "com.google.android.gms.maps_dynamite").moduleContext
                    } catch (e1: Exception) {
                        Log.e("a", "Failed to load maps module, use pre-Chimera", e1)
                        // Last resort is a package context of Google Play services with flags 3;
                        // NameNotFoundException yields null, which the check below turns into an
                        // exception.
                        moduleContext = try {
                            context.createPackageContext("com.google.android.gms", 3)
                        } catch (notFound: PackageManager.NameNotFoundException) {
                            null
                        }
                    }
                } else {
                    // Same last-resort package context, used when the first attempt was already
                    // maps_dynamite.
                    Log.e("a", "Failed to load maps module, use pre-Chimera", e2)
                    moduleContext = try {
                        context.createPackageContext("com.google.android.gms", 3)
                    } catch (notFound: PackageManager.NameNotFoundException) {
                        null
                    }
                }
            }

            // Stored even when null, which leaves the cache empty so a later call runs the whole
            // chain again.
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
            // The module's class loader makes CreatorImpl come from the loaded module rather than
            // the app; this call also fills mapsContext as a side effect.
            val classLoader = loadMapsModuleContext(context, renderer).getClassLoader()
            val creator: Any = try {
                Preconditions.checkNotNull(classLoader)
                val clazz = classLoader.loadClass("com.google.android.gms.maps.internal.CreatorImpl")
                // newInstance needs an accessible no-argument constructor. Its failures, like a
                // missing class, become IllegalStateException naming the class.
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

            // The instance must implement IBinder; any other type fails this cast with
            // ClassCastException.
            val binder = creator as IBinder?
                ?: throw RuntimeException("Unable to load maps module, IBinder for com.google.android.gms.maps.internal.CreatorImpl is null")

            // An existing CreatorProxy found for the descriptor is returned as is. Anything else
            // gets a new CreatorProxy around the raw binder, with the same descriptor and the
            // value 4.
            val iInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.ICreator")
            if (iInterface is CreatorProxy) {
                return iInterface
            }
            return CreatorProxy(binder, "com.google.android.gms.maps.internal.ICreator", 4)
        }

        // Turns one char into title form for use as a capitalized first letter. When uppercasing
        // expands the char, as 'ß' becomes "SS", the first letter stays upper and the rest is
        // lowered, giving "Ss". The one char tested below keeps its whole uppercase string.
        // Otherwise titlecaseChar is used, so 'a' gives "A".
        @JvmStatic
        @JvmName("capitalizeChar")
        fun capitalizeChar(item: Char): String {
            val upper = item.toString().uppercase()
            if (upper.length > 1) {
                if (item == '\u0149') {
                    return upper
                }
                return upper[0] + upper.substring(1).lowercase()
            }
            return item.titlecaseChar().toString()
        }

        /* Creates a place item for the current position */
        @JvmStatic
        @JvmName("createMyPositionItem")
        fun createMyPositionItem(latLng: LatLng, context: Context): JourneyPoint {
            // The id joins latitude and longitude with a semicolon using Double's default
            // toString, so 48.85 and 2.35 give "48.85;2.35". The label is the localized
            // my_position string, and the flag is true.
            return JourneyPoint(latLng.latitude.toString() + ";" + latLng.longitude, context.getString(R.string.my_position), true)
        }

        // Builds a Firebase component that reports, under platformId, a library version that the
        // given extractor reads from the app's Context.
        @JvmStatic
        @JvmName("createPlatformComponent")
        fun createPlatformComponent(platformId: String, componentClass: LibraryVersionComponent.VersionExtractor<Context>): Component<*> {
            // A set component that can only be created where a Context is available.
            return LibraryVersionComponent.fromContext(platformId, componentClass)
        }

        // Throws IllegalArgumentException unless radix is 2 through 36, the range Character digit
        // conversion accepts; 1 or 37 fail with a message showing the range as 2..36.
        @JvmStatic
        @JvmName("checkRadix")
        fun checkRadix(radix: Int) {
            require(radix in 2..36) {
                "radix $radix was not in valid range ${2..36}"
            }
        }

        // Throws NullPointerException carrying message when o is null and otherwise does nothing.
        // Unlike Kotlin's own requireNotNull, it returns nothing and throws NPE rather than
        // IllegalArgumentException.
        @JvmStatic
        @JvmName("requireNotNull")
        fun requireNotNull(o : Any?, message : String) {
            if (o == null){
                throw NullPointerException(message)
            }
        }

        // Builds a Firebase component that publishes first and second as a fixed library name and
        // version pair.
        @JvmStatic
        @JvmName("createDataComponent")
        fun createDataComponent(first: String, second: String) : Component<*> {
            return LibraryVersionComponent.create(first, second)
        }

        // Wraps the continuation with the ContinuationInterceptor from its context, such as a
        // dispatcher, so resuming it goes through that interceptor; without one the continuation
        // comes back unchanged.
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T> Continuation<T>.interceptedContinuation(): Continuation<T> =
            intercepted()

        // Creates a coroutine from the receiver function without starting it. Resuming the
        // returned continuation with Unit runs the body with receiver, and completion gets the
        // result. No interceptor is applied; interceptedContinuation can add one.
        @JvmStatic
        fun Function2<Any?, Continuation<Any?>, Any?>.createUnintercepted(
            receiver: Any?,
            completion: Continuation<Any?>,
        ): Continuation<*> {
            // A suspend lambda creates its own continuation; the library wraps other functions.
            @Suppress("UNCHECKED_CAST")
            return (this as suspend Any?.() -> Any?).createCoroutineUnintercepted(receiver, completion)
        }

        // Starts the receiver function at once on the current thread. It returns the body's result
        // if the body finishes without suspending. If the body suspends, it returns
        // COROUTINE_SUSPENDED and completion receives the result later.
        @JvmStatic
        fun Function2<Any?, Continuation<Any?>, Any?>.invokeWithWrappedCompletion(
            receiver: Any?,
            completion: Continuation<Any?>,
        ): Any? {
            @Suppress("UNCHECKED_CAST")
            return (this as suspend Any?.() -> Any?).startCoroutineUninterceptedOrReturn(receiver, completion)
        }

        // REVERSE plays every other repeat backwards, so alpha goes from 1 to 0 in 1000 ms, then
        // back to 1, forever; one full cycle takes 2000 ms.
        @JvmStatic
        @JvmName("startBlinking")
        fun startBlinking(view: ImageView) {
            val fadeOut = ObjectAnimator.ofFloat(view, "alpha",  1f, 0f)
            fadeOut.duration = 1000
            fadeOut.repeatCount = ObjectAnimator.INFINITE
            fadeOut.repeatMode = ObjectAnimator.REVERSE
            fadeOut.start()
        }

        // Title-cases the first char only if it is lowercase, using the default locale. "hello"
        // gives "Hello", while "Hello", "1st" and the empty string come back unchanged.
        @JvmStatic
        @JvmName("capitalizeFirst")
        fun String.capitalizeFirst() = replaceFirstChar { if (it.isLowerCase()) it.titlecase(
            Locale.getDefault()) else it.toString() }

        // True for characters Java treats as whitespace or as Unicode space separators; the second
        // test adds characters such as the no-break space U+00A0, which isWhitespace rejects.
        @JvmStatic
        fun isWhitespaceChar(c: Char): Boolean = Character.isWhitespace(c) || Character.isSpaceChar(c)

        // Identical chars always match, and with ignoreCase false nothing else does. Otherwise
        // both chars are uppercased. If those differ, the lowercase forms of the uppercased chars
        // are compared too, which catches letters whose case mappings are not symmetric.
        @JvmStatic
        fun charsEqual(first: Char, second: Char, ignoreCase: Boolean): Boolean {
            if (first == second) {
                return true
            }
            if (!ignoreCase) {
                return false
            }
            val upperFirst = Character.toUpperCase(first)
            val upperSecond = Character.toUpperCase(second)
            return upperFirst == upperSecond || Character.toLowerCase(upperFirst) == Character.toLowerCase(upperSecond)
        }

        // Closes the receiver and, when a primary exception is in flight, records any close
        // failure as suppressed on it instead of replacing it. A null receiver does nothing. With
        // cause null, an exception from close reaches the caller.
        @JvmStatic
        fun Closeable?.closeFinally(cause: Throwable?) {
            if (this != null) {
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

        // Joins each mode's toString with "|", so modes A and B give "A|B"; an empty list gives an
        // empty string.
        @JvmStatic
        fun joinWithPipe(category: ScheduleTransportCategory): String =
            (category.modes as Iterable<*>).joinToString("|")

        // Collects each item's value in item order. The list is sized to the item count when items
        // is a Collection, else to 10. Every item must be a GroupItem, or the cast throws
        // ClassCastException.
        @JvmStatic
        fun ItemGroup.itemValues(): ArrayList<Any?> {
            val groupItems = items as Iterable<*>
            val values = ArrayList<Any?>(if (groupItems is Collection<*>) groupItems.size else 10)
            for (item in groupItems) {
                values.add((item as GroupItem).value)
            }
            return values
        }

        // Derives a distance scale from the camera zoom. The base constant is divided by 2 raised
        // to zoom minus 1, then halved and multiplied by 0.05, so each whole zoom step halves the
        // result. That scale is multiplied by the cotangent of the fixed 42.681 degree angle,
        // divided by 10000 and multiplied by 180. Intermediate values are narrowed to Float.
        @JvmStatic
        fun GoogleMap.scaleDistance(): Double {
            val scale = (5.916575505E08 / Math.pow(2.0, (cameraPosition.zoom - 1).toDouble()) / 2 * 0.05).toFloat()
            return Math.cos(Math.toRadians(42.681)).toFloat() / Math.sin(Math.toRadians(42.681)).toFloat() * scale / 10000.0 * 180
        }

        // Renders bytes as text with C-style escapes. Quote, apostrophe and backslash get a
        // backslash, control bytes 7 to 13 get letter escapes, printable ASCII from 32 to 126 is
        // copied, and every other byte becomes a backslash plus three octal digits. Bytes are
        // signed, so 0xFF arrives as -1, yet the masks after ushr still give digits 3, 7, 7, that
        // is \377; byte 0 gives \000.
        @JvmStatic
        fun escapeBytes(input: ByteString): String {
            val builder = StringBuilder(input.size())
            for (i in 0 until input.size()) {
                val value = input.byteAt(i).toInt()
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
                        if (value in 32..126) {
                            builder.append(value.toChar())
                        } else {
                            // Octal escape of the byte.
                            builder.append('\\')
                            // The top digit keeps only two bits because a byte never exceeds octal
                            // 377; each digit is offset by 48, the char code of '0'.
                            builder.append(((value ushr 6 and 3) + 48).toChar())
                            builder.append(((value ushr 3 and 7) + 48).toChar())
                            builder.append(((value and 7) + 48).toChar())
                        }
                    }
                }
            }
            return builder.toString()
        }

        // Joins the elements' toString with ",\n", wraps the result in newlines, and trims common
        // indentation plus the blank first and last lines before appending "},". Elements a and b
        // give a line "a," followed by a line "b},". An empty collection gives " }".
        @JvmStatic
        @JvmName("formatCollectionAsJson")
        fun formatCollectionAsJson(collection: Collection<*>): String =
        if (collection.isNotEmpty()) (collection.joinToString(
            separator = ",\n",
            prefix = "\n",
            postfix = "\n"
        ).trimIndent()) + "}," else " }"

        // Returns field as a string and throws JSONException naming the field when the key is
        // absent; read failures inside getString also surface as JSONException.
        @JvmStatic
        @Throws(JSONException::class)
        fun getRequiredString(json: JSONObject, field: String): String {
            Preconditions.checkNotNull(json, "json must not be null")
            if (!json.has(field)) {
                throw JSONException("field \"${field}\" not found in json object")
            }
            return json.getString(field)
                ?: throw JSONException("field \"${field}\" is mapped to a null value")
        }

        // Like getRequiredString, except that a missing key returns null instead of throwing; a
        // present key is still read with getString.
        @JvmStatic
        @Throws(JSONException::class)
        fun getStringOrNull(json: JSONObject, field: String): String? {
            Preconditions.checkNotNull(json, "json must not be null")
            if (!json.has(field)) {
                return null
            }
            return json.getString(field)
                ?: throw JSONException("field \"${field}\" is mapped to a null value")
        }

        // Parses field as a Uri without a presence check, so a missing key fails inside getString
        // with JSONException; Uri.parse does not validate, so any string yields a Uri.
        @JvmStatic
        @Throws(JSONException::class)
        fun getUri(json: JSONObject, field: String): Uri {
            Preconditions.checkNotNull(json, "json must not be null")
            return Uri.parse(
                json.getString(field)
                    ?: throw JSONException("field \"${field}\" is mapped to a null value")
            )
        }

        // Returns null for a missing key and otherwise behaves like getUri.
        @JvmStatic
        @Throws(JSONException::class)
        fun getUriOrNull(json: JSONObject, field: String): Uri? {
            Preconditions.checkNotNull(json, "json must not be null")
            if (!json.has(field)) {
                return null
            }
            return Uri.parse(
                json.getString(field)
                    ?: throw JSONException("field \"${field}\" is mapped to a null value")
            )
        }

        // Returns null for a missing key. A present value must be a JSONArray or getJSONArray
        // throws JSONException. Each element becomes its toString, so [1, "x"] gives ["1", "x"].
        @JvmStatic
        @Throws(JSONException::class)
        fun getStringListOrNull(json: JSONObject, field: String): ArrayList<String>? {
            if (!json.has(field)) {
                return null
            }
            return jsonArrayToStringList(
                json.getJSONArray(field)
                    ?: throw JSONException("field \"${field}\" is mapped to a null value"))
        }

        // Copies a nested object of string values into an insertion-ordered map, following keys()
        // order. A missing field gives an empty map, not null. A present field that isn't an
        // object makes getJSONObject throw JSONException.
        @JvmStatic
        @Throws(JSONException::class)
        fun getStringMap(json: JSONObject, field: String): LinkedHashMap<String, String> {
            val additionalParameters = LinkedHashMap<String, String>()
            Preconditions.checkNotNull(json, "json must not be null")
            if (json.has(field)) {
                val jsonAdditionalParameters = json.getJSONObject(field)
                for (key in jsonAdditionalParameters.keys()) {
                    additionalParameters[key] = jsonAdditionalParameters.getString(key).apply {
                        Preconditions.checkNotNull(this, "additional parameter values must not be null")
                    }
                }
            }
            return additionalParameters
        }

        // Returns the nested object, or null when the key is missing. If the key holds something
        // other than an object, such as a string or JSON null, optJSONObject returns null and the
        // method throws JSONException.
        @JvmStatic
        @Throws(JSONException::class)
        fun getOptionalObject(json: JSONObject, field: String): JSONObject? {
            Preconditions.checkNotNull(json, "json must not be null")
            if (!json.has(field)) {
                return null
            }
            return json.optJSONObject(field)
                ?: throw JSONException("field \"${field}\" is mapped to a null value")
        }

        // Never throws for content: a missing key, JSON null, or a value getLong can't convert,
        // such as "abc", all yield null.
        @JvmStatic
        fun getOptionalLong(json: JSONObject, field: String): Long? {
            Preconditions.checkNotNull(json, "json must not be null")
            return if (!json.has(field) || json.isNull(field)) {
                null
            } else try {
                json.getLong(field)
            } catch (e: JSONException) {
                null
            }
        }

        // Stores each element's toString, so every entry ends up as a string; 5 becomes "5".
        @JvmStatic
        fun toJsonArray(objects: Iterable<Any>): JSONArray {
            Preconditions.checkNotNull(objects, "objects cannot be null")

            val jsonArray = JSONArray()
            for (obj in objects) {
                jsonArray.put(obj.toString())
            }
            return jsonArray
        }

        // Converts an array to plain Java collections, recursing through jsonObjectToMap so nested
        // arrays become lists and nested objects become maps at any depth. Other values, including
        // JSONObject.NULL, are added unchanged.
        @JvmStatic
        @Throws(JSONException::class)
        fun jsonArrayToList(jsonArray: JSONArray): ArrayList<Any> {
            val list = ArrayList<Any>()
            for (i in 0 until jsonArray.length()) {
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

        // A null array gives an empty list. Each element is added as its toString, so a nested
        // array appears as its JSON text, not as a list.
        @JvmStatic
        @Throws(JSONException::class)
        fun jsonArrayToStringList(jsonArray: JSONArray?): ArrayList<String> {
            val ret = ArrayList<String>()
            jsonArray?.let {
                for (i in 0 until jsonArray.length()) {
                    val obj = jsonArray.get(i)
                    ret.add(obj.toString())
                }
            }
            return ret
        }

        // Converts an object to a HashMap, recursing through jsonArrayToList for nested values;
        // the HashMap keeps no key order.
        @JvmStatic
        @Throws(JSONException::class)
        fun jsonObjectToMap(jsonObject: JSONObject): HashMap<String, Any> {
            val map = HashMap<String, Any>()
            val keys = jsonObject.keys()
            while (keys.hasNext()) {
                val key = keys.next()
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

        // Writes each entry through putString in the map's iteration order, so the null checks and
        // exception wrapping there apply to every entry.
        @JvmStatic
        fun mapToJson(map: Map<String, String>): JSONObject {
            val json = JSONObject()
            for ((key, value) in map) {
                Preconditions.checkNotNull(key, "map entries must not have null keys")
                Preconditions.checkNotNull(value, "map entries must not have null values")
                putString(json, key, value)
            }
            return json
        }

        // Sets field to value and replaces any value already there. JSONException is rethrown as
        // IllegalStateException, so callers need no checked handling.
        @JvmStatic
        fun putString(json: JSONObject, field: String, value: String) {
            Preconditions.checkNotNull(field, "field must not be null")
            Preconditions.checkNotNull(value, "value must not be null")
            try {
                json.put(field, value)
            } catch (e: JSONException) {
                throw IllegalStateException("JSONException thrown in violation of contract", e)
            }
        }

        // Same rethrow rule as putString, for an array value.
        @JvmStatic
        fun putArray(json: JSONObject, field: String, value: JSONArray) {
            try {
                json.put(field, value)
            } catch (e: JSONException) {
                throw IllegalStateException("JSONException thrown in violation of contract", e)
            }
        }

        // Same as putArray for a nested object, with a null check on value first.
        @JvmStatic
        fun putObject(json: JSONObject, field: String, value: JSONObject) {
            Preconditions.checkNotNull(value, "value must not be null")
            try {
                json.put(field, value)
            } catch (e: JSONException) {
                throw IllegalStateException("JSONException thrown in violation of contract", e)
            }
        }

        // A null uri leaves the field untouched, including any value already set; otherwise its
        // string form is stored.
        @JvmStatic
        fun putUriIfNotNull(json: JSONObject, field: String, value: Uri?) {
            if (value == null) {
                return
            }
            try {
                json.put(field, value.toString())
            } catch (e: JSONException) {
                throw IllegalStateException("JSONException thrown in violation of contract", e)
            }
        }

        // A null value leaves the field as it was; a non-null one is stored as a number, not a
        // string.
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

        // Same null rule as putUriIfNotNull; the string is stored as given.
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

        // From UPSIDE_DOWN_CAKE on, the typed BundleCompat lookup is used. Earlier versions read
        // the value untyped and return it only if it is an instance of clazz, so a missing key or
        // a wrong type gives null.
        @JvmStatic
        fun getParcelableCompat(bundle: Bundle, key: String?, clazz: Class<*>): Any? {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                return BundleCompat.getParcelable(bundle, key, clazz)
            }
            val parcelable = bundle.getParcelable<Parcelable>(key)
            if (clazz.isInstance(parcelable)) {
                return parcelable
            }
            return null
        }

        // Same split as getParcelableCompat, for Serializable values; clazz is cast to a
        // Serializable class for the typed call.
        @JvmStatic
        fun getSerializableCompat(bundle: Bundle, key: String?, clazz: Class<*>): Serializable? {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                return BundleCompat.getSerializable(bundle, key, clazz as Class<out Serializable>)
            }
            val serializable = bundle.getSerializable(key)
            if (clazz.isInstance(serializable)) {
                return serializable
            }
            return null
        }

        // Copies each offer field across one to one and converts only the price, through
        // toPriceModel.
        @JvmStatic
        fun ridesharingOfferDomainToJourneyModel(ridesharingOfferDomain: RidesharingOfferDomain): RidesharingOfferModel {
            val offerLink = ridesharingOfferDomain.href
            val network = ridesharingOfferDomain.network
            val departureTime = ridesharingOfferDomain.departureDateTime
            val arrivalTime = ridesharingOfferDomain.arrivalDateTime
            val pictureUrl = ridesharingOfferDomain.imageUrl
            val driverAlias = ridesharingOfferDomain.driverAlias
            val driverGender = ridesharingOfferDomain.gender
            val driverRating = ridesharingOfferDomain.rating
            val driverRatingCount = ridesharingOfferDomain.ratingCount
            val availableSeats = ridesharingOfferDomain.availableSeats
            val price = ridesharingOfferDomain.price.toPriceModel()
            val originAddress = ridesharingOfferDomain.originAddress
            val destinationAddress = ridesharingOfferDomain.destinationAddress
            // The constructor is positional: keep the arguments in the constructor's order.
            return RidesharingOfferModel(
                offerLink,
                network,
                departureTime,
                arrivalTime,
                pictureUrl,
                driverAlias,
                driverGender,
                driverRating,
                driverRatingCount,
                availableSeats,
                price,
                originAddress,
                destinationAddress
            )
        }

        // Builds one SegmentModel per survey entry in list order, each with journeyId and its
        // segment's id. The flag is true only for the entry at index 0, and an empty list gives an
        // empty result.
        @JvmStatic
        fun segmentsWithSurveyToSegmentModels (
            journeyId: Int,
            segmentsWithSurvey: List<SegmentWithSurvey>,
        ) : ArrayList<SegmentModel> {
            val segmentDomainsLocal = ArrayList(segmentsWithSurvey.map { it.segment })
            val localSegmentModels = ArrayList<SegmentModel>(segmentDomainsLocal.size)
            segmentDomainsLocal.forEachIndexed { index, segmentDomain ->
                localSegmentModels.add(SegmentModel(journeyId, segmentDomain.id, index == 0))
            }

            return localSegmentModels
        }

        // True when current equals expected, or when current is one balanced pair of outer
        // parentheses whose trimmed inside equals expected. "( a )" matches "a". "((a))" matches
        // "(a)" but not "a", since only one layer is removed. "(a)(b)" fails because the first
        // group closes before the last char, and "(a" fails because nesting ends above 0.
        @JvmStatic
        fun matchesParenthesized(current: String, expected: String?): Boolean {
            if (current == expected) return true
            // An empty current can only match an empty expected, which the equality test above
            // already handles.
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
                    // The outer group may close only at the last char; closing earlier means
                    // current holds several groups or trailing text.
                    if (nesting == 0 && i != current.length - 1) {
                        return false
                    }
                }
            }

            if (nesting == 0) {
                // The checks above guarantee the first and last chars are the outer parentheses,
                // so only the trimmed middle is compared.
                return current.substring(1, current.length - 1).trim() == expected
            }
            return false
        }

        // Orders nullable comparables. The same reference or two nulls give 0, null sorts before
        // any value, and otherwise a.compareTo(b) decides. Values of unrelated types make
        // compareTo throw ClassCastException.
        @JvmStatic
        fun compareNullable(
            a: Comparable<*>?,
            b: Comparable<*>?,
        ) : Int {
            if (a === b) return 0
            if (a == null) return -1
            if (b == null) return 1

            @Suppress("UNCHECKED_CAST")
            return (a as Comparable<Any>).compareTo(b)
        }

        // Draws a line badge into a container whose child 0 must be a TextView and child 1 an
        // ImageView. When the configuration has line resources and an icon for code and
        // commercialModeId, the icon is shown at lineIconSize height and the text is hidden.
        // Otherwise the code is drawn as colored text in the numeric semi-bold font at that
        // height, and the image is hidden.
        @JvmStatic
        fun drawLineIcon(
            container: FrameLayout,
            code: String,
            commercialModeId: String,
            backgroundColor: Int,
            textColor: Int,
            lineIconSize: Float,
            lineTextSize: Float,
        ) {
            val configuration = JourneySdk.getInstance().configuration
            val textView = container.getChildAt(0) as TextView
            val imageView = container.getChildAt(1) as ImageView

            val lineIcon = configuration.getLineIcon(container.context, code, commercialModeId)

            if (configuration.linesResources.isNotEmpty() && lineIcon != null) {
                imageView.setImageDrawable(lineIcon)

                val params = imageView.layoutParams.apply {
                    // Width keeps the icon's aspect ratio, and multiplying before dividing limits
                    // integer rounding: a 40 by 20 icon with a 66 px height gets 40 * 66 / 20 =
                    // 132 px.
                    width = lineIcon.intrinsicWidth * lineIconSize.toPx() / lineIcon.intrinsicHeight
                    height = lineIconSize.toPx()
                }
                imageView.setLayoutParams(params)
                imageView.show()
                textView.hide()
                return
            }

            imageView.hide()
            textView.typeface = configuration.getFont(textView.context, FontFamily.NUMERIC, FontWeight.SEMI_BOLD)
            textView.text = code
            textView.textSize = lineTextSize
            var lineTextColor = textColor
            // A light background gets an outline and a dark text color when the text would be light too.
            if (backgroundColor == UiColor("#F9F9F9").color) {
                // Only text already in the light color is swapped for the dark one; any other text
                // color is kept.
                if (lineTextColor == UiColor("#F9F9F9").color) {
                    lineTextColor = UiColor("#2F2F2F").color
                }
                textView.setTextColor(lineTextColor)
                textView.backgroundTintList = null
                // mutate gives this view its own drawable state, so the stroke doesn't reach other
                // views sharing the resource; the background must be a GradientDrawable or the
                // cast throws.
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

        // A single-color state list applies the same tint in every view state.
        @JvmStatic
        fun setTintColor(imageView: ImageView, color: Int) {
            imageView.imageTintList = ColorStateList.valueOf(color)
        }

        // Outlines layer 0 of a LayerDrawable with a stroke of 2.toPx() in the configured primary
        // color. The drawable must be a LayerDrawable whose first layer is a GradientDrawable, or
        // a cast throws. mutate keeps the stroke off other users of the same resource.
        @JvmStatic
        fun tintBackground(drawable: Drawable) {
            val colors = JourneySdk.getInstance().configuration.colors
            val drawableStroke =
                (drawable.mutate() as LayerDrawable).getDrawable(0) as GradientDrawable
            drawableStroke.setStroke(2.toPx(), colors.primaryColor)
        }

        // Shows the configured icon for commercialModeId when mode resources are set and such an
        // icon exists. Otherwise it shows the built-in icon for physicalModeId, which is looked up
        // either way.
        @JvmStatic
        fun setModeIcon(img: AppCompatImageView, commercialModeId: String, physicalModeId: String) {
            val configuration = JourneySdk.getInstance().configuration
            val icon = DisplayHelpers.physicalModeIcon(img.context, physicalModeId)

            val modeIcon = configuration.getModeIcon(img.context, commercialModeId)
            img.setImageDrawable(if (configuration.modesResources.isNotEmpty() && modeIcon != null) {
                modeIcon
            }  else{ icon })
        }

        // Fills the layout with one inflated view per kept section, in order. Sections whose type
        // and mode pair is listed below are dropped. The exceptions are a walking street-network
        // section lasting at least the configured minimum, or one that makes up the whole journey.
        // With sections walk shorter than the minimum, bus and transfer, only the bus view is
        // added.
        @JvmStatic
        fun FlexboxLayout.populateJourneySections(sections: List<SectionModel>) {
            val configuration = JourneySdk.getInstance().configuration
            val parkingIcons = configuration.iconsResources
            val options = configuration.features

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

            // With highlighting off, car parking sections are dropped too; with it on, they stay
            // and get a parking icon below.
            if (!options.showCarParkingHighlight) {
                customizedSections.add(Pair(SectionType.PARK, TransportMode.CAR))
            }

            val sectionsToRetain = sections
                .filter { !customizedSections.contains(Pair(it.type, it.mode)) ||
                        Pair(it.type, it.mode) == Pair(SectionType.STREET_NETWORK, TransportMode.WALKING) &&
                        it.duration >= options.minWalkingDurationDisplay.journeySummary ||
                        (
                        (sections.size == 1) &&
                        (Pair(it.type, it.mode) == Pair(SectionType.STREET_NETWORK, TransportMode.WALKING)))
                }

            // A bike section right after a bike-share rental is shown as bike sharing
            sectionsToRetain.forEachIndexed { i, section ->
                if (i > 0 && section.mode == TransportMode.BIKE && sectionsToRetain[i - 1].type == SectionType.BSS_RENT) {
                    // This changes mode on the caller's SectionModel, because filter keeps the
                    // same objects, so the new mode persists after this call.
                    section.mode = TransportMode.BSS
                }
            }

            // Inflate the views according to the journey sections
            for (section in sectionsToRetain) {
                // Inflating against this layout with attachToRoot false gives the view its layout
                // params without adding it; addView at the end adds it once fully set up.
                val view = SectionViewBinding.bind(
                    LayoutInflater.from(context).inflate(R.layout.landador_journey_view_section, this, false)
                )
                val lineContainer = view.lineContainer
                val modeIcon = view.modeIcon
                val mode = section.mode
                val hasAlert = section.hasAlert
                val disruptionLevel = section.disruptionLevel
                val lineCode = section.code

                var drawable: Drawable?
                if (mode == TransportMode.CAR && section.type == SectionType.PARK && options.showCarParkingHighlight) {
                    // Car parking icons follow the parking type's ordinal. 0 and 1 use the
                    // configured indoor and outdoor icons and fall back to the default parking
                    // icon when DisplayHelpers returns null. 2 always uses the default, and any
                    // other ordinal throws NoWhenBranchMatchedException.
                    drawable = when (section.carParkingType.ordinal) {
                        0 -> {
                            val iconContext = modeIcon.context
                            DisplayHelpers.drawable(iconContext, parkingIcons.indoorParkingRes)
                                ?: iconContext.getDrawable(R.drawable.landador_journey_ic_parking)
                        }
                        1 -> {
                            val iconContext = modeIcon.context
                            DisplayHelpers.drawable(iconContext, parkingIcons.outdoorParkingRes)
                                ?: iconContext.getDrawable(R.drawable.landador_journey_ic_parking)
                        }
                        2 -> modeIcon.context.getDrawable(R.drawable.landador_journey_ic_parking)
                        else -> throw NoWhenBranchMatchedException()
                    }
                } else {
                    drawable = DisplayHelpers.transportModeIcon(modeIcon.context, section.mode)
                }
                val customModeIcon = configuration.getModeIcon(modeIcon.context, section.commercialModeId)
                // A configured icon for the commercial mode replaces any icon chosen above,
                // parking icons included.
                if (configuration.modesResources.isNotEmpty() && customModeIcon != null) {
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
                // Only walking sections show their duration, which DisplayHelpers formats in the
                // numeric semi-bold font.
                if (section.mode == TransportMode.WALKING) {
                    val styledContext = applyTypeface(
                        configuration, distanceView.context, FontFamily.NUMERIC, FontWeight.SEMI_BOLD, distanceView
                    )
                    distanceView.text = DisplayHelpers.durationText(styledContext, section.duration, 14)
                    distanceView.show()
                } else {
                    distanceView.hide()
                }

                // A blank code hides the badge. Otherwise it is drawn with icon size 22f and text
                // size 14f, gets an 8 dp end margin when there is an alert, and gets a start
                // margin of 7 dp for public transport or 3 dp otherwise.
                if (!lineCode.isBlank()) {
                    drawLineIcon(lineContainer, section.code, section.commercialModeId, section.color, section.textColor, 22f, 14f)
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
                // Traffic jam takes priority over disruption. It shows only when the feature is
                // on, drops the icon background and uses a negative start margin to pull the icon
                // 8 dp toward the badge. Otherwise, a disruption level above 100 with a line code
                // shows that level's icon, tinted with its configured color, and adds an 8 dp end
                // margin to the badge.
                if (options.showCarTrafficJam && section.isTrafficJammed) {
                    statusIcon.background = null
                    statusIcon.setImageDrawable(statusIcon.context.getDrawable(R.drawable.landador_journey_ic_traffic_jam))
                    statusIcon.setStartMarginDp(-8)
                    statusIcon.show()
                } else if (disruptionLevel > 100 && !lineCode.isBlank()) {
                    lineContainer.setEndMarginDp(8)
                    statusIcon.setImageDrawable(DisplayHelpers.disruptionLevelIcon(statusIcon.context, disruptionLevel))
                    setTintColor(statusIcon, configuration.getDisruptionColor(disruptionLevel))
                    statusIcon.show()
                } else {
                    statusIcon.hide()
                }

                val alertIcon = view.alertIcon
                // The alert icon needs both an alert and a line code, so sections without a code
                // never show it.
                if (hasAlert && !lineCode.isBlank()) {
                    alertIcon.show()
                } else {
                    alertIcon.hide()
                }

                // Views are appended in the order of the kept sections.
                addView(view.root)
            }
        }

    }
}

/** The real-time icon blinks (MapHelper.startBlinking). */
fun ImageView.startBlinking() = MapHelper.startBlinking(this)
