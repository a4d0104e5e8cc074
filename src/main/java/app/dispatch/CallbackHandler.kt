/*
 * Packs several unrelated one-argument callbacks into one function object: invoke switches on
 * selector, casts the two captured values and its argument to the types that branch expects, and
 * returns that branch's result or Unit. Selectors 2 to 7 serve declaration resolution: nested,
 * generated and enum entry classes, members named by an accessor, package classes found first
 * through compiled Kotlin metadata and then as plain Java classes, enum entry classes from
 * metadata, annotation targets and qualifiers by type position. The remaining branches route
 * availability outcomes to view models, location updates to a tracker and member conflicts to an
 * override strategy. Branches share no state beyond the three constructor values.
 */
package app.dispatch

import android.location.Location
import app.annotations.AnnotationModel
import app.availability.AvailabilityDomain
import app.binaryclass.FinderResult
import app.builtins.BuiltInNames
import app.builtins.BuiltInTypes
import app.categories.PoiCategory
import app.components.ComponentsProvider
import app.context.ResolveContext
import app.descriptorimpl.EnumEntryClass
import app.descriptorimpl.NamedDeclaration
import app.descriptorimpl.PropertyModel
import app.descriptors.MemberDeclaration
import app.descriptors.SourceInfo
import app.descriptors.TypeDeclaration
import app.descriptorutils.DescriptorUtils
import app.deserialization.ClassDeserializer
import app.deserialization.DeserializationContext
import app.deserialized.DeserializedClass
import app.deserialized.LazyAnnotations
import app.header.HeaderKind
import app.helpers.ListHelpers
import app.helpers.LocationMapper
import landador.io.Outcome
import app.javaresolve.AnnotationQualifiers
import app.javaresolve.QualifierApplicability
import app.javascope.ClassRequest
import app.javascope.JavaAnnotation
import app.javascope.JavaMemberScope
import app.javascope.JavaPackageScope
import app.javascope.LazyJavaClass
import app.javascope.LookupHit
import app.javascope.LookupMiss
import app.javascope.ScopeComputation
import app.javascope.SyntheticLookup
import app.loaders.AnnotationLoader
import app.location.LocationTracker
import app.lookup.LookupResult
import app.metadata.MetadataVersionInfo
import app.names.ClassKey
import app.names.SimpleName
import app.overriding.OverrideStrategy
import app.poi.PoiMapViewModel
import app.domain2.PoiAvailabilityDomain
import app.poimodels.BikeShareStation
import app.poimodels.CarParkStation
import app.poistate.PoiAvailabilityViewModel
import app.protobuf.EnumEntryProto
import app.qualifiers.QualifierIndex
import app.qualifiers.TypeQualifierSource
import app.qualifiers.TypeQualifiers
import app.reflectjava.RuntimeClassIds
import app.reflectjava.RuntimeJavaClass
import app.reflectjava.RuntimeJavaField
import app.resolve.ResolverComponents
import app.runtime.ClassLoaderLookup
import app.runtime.RuntimeKotlinClass
import app.runtime.SourceFactory
import app.stations.StationType
import app.storage.LazyValue
import app.storage.LockedStorage
import app.storage.StorageManager
import app.types.KotlinTypeModel
import app.utils.TransitUtils
import com.google.android.gms.internal.measurement.DisplayHelpers

/**
 * Single-argument callback whose behaviour is chosen by [selector];
 * [first] and [second] carry the values captured for that behaviour.
 */
class CallbackHandler(
    val selector: Int,
    val first: Any?,
    val second: Any?
) : (Any?) -> Any? {

    /**
     * Selectors 2 to 11 have their own branches and any other selector falls to the else branch;
     * an input of the wrong type fails its cast with ClassCastException. Resolution branches
     * return a declaration, a list, a Boolean or qualifiers, and the rest return Unit.
     */
    override fun invoke(value: Any?): Any? {
        // Only selector 6 sets this; the else branch reads it while it is still false.
        var flag = false
        // Holds what the resolution branches find; it stays null when nothing matches, so those
        // branches then return null.
        var descriptor: TypeDeclaration? = null
        val secondArg = second
        val firstArg = first
        when (selector) {
            2 -> {
                // Resolves a nested, generated or enum entry class by name
                val scope = firstArg as JavaMemberScope
                val context = secondArg as ResolveContext
                val name = value as SimpleName
                val nestedNames = scope.nestedClassNames
                val owner = scope.owner
                // Nested names are checked first, so a name that is also generated or an enum
                // entry resolves as a nested class.
                if ((nestedNames.invoke() as Set<*>).contains(name)) {
                    val classLookup = (context.data as ResolverComponents).classFinder as ClassLoaderLookup
                    val ownerKey = DescriptorUtils.classKeyOf(owner)!!
                    val nestedKey = ownerKey.nested(name)
                    val packageName = nestedKey.packageName
                    // Java binary names join nested classes with '$'. Relative name Outer.Inner in
                    // package a.b is loaded as a.b.Outer$Inner, and in the root package as
                    // Outer$Inner alone.
                    val relative = nestedKey.relativeName.raw.text.replace('.', '$')
                    val loaded = TransitUtils.tryLoadClass(
                        if (!packageName.raw.isRoot()) packageName.raw.text + "." + relative else relative,
                        classLookup.classLoader
                    )
                    val javaClass: RuntimeJavaClass?
                    if (loaded != null) {
                        javaClass = RuntimeJavaClass(loaded)
                    } else {
                        javaClass = null
                    }
                    // A class the loader cannot find leaves descriptor null.
                    if (javaClass != null) {
                        // The nested class gets the scope's owner as its container and reuses the
                        // caller's resolve context.
                        val lazyClass = LazyJavaClass(context, owner, javaClass, null)
                        descriptor = lazyClass
                    }
                } else if ((scope.generatedClassNames.invoke() as Set<*>).contains(name)) {
                    val builder = ListHelpers.newBuilder()
                    val list = ListHelpers.build(builder)
                    val size = list.size
                    // Zero matches give null, exactly one gives that declaration, and two or more
                    // throw IllegalStateException listing them.
                    if (size != 0) {
                        if (size != 1) {
                            val message = "Multiple classes with same name are generated: $list"
                            throw IllegalStateException(message)
                        }
                        descriptor = list.single() as TypeDeclaration
                    }
                } else {
                    // Enum entries come from a map keyed by name, so an unknown name gives null.
                    val field = (scope.enumEntries.invoke() as Map<*, *>)[name] as RuntimeJavaField?
                    if (field != null) {
                        val components = context.data as ResolverComponents
                        val storage = components.storageManager as StorageManager
                        val computation = ScopeComputation(scope, 2)
                        val lockedStorage = storage as LockedStorage
                        // The entry's contents are computed lazily under the storage lock, from
                        // this scope, not when the entry is created.
                        val lazyValue = LazyValue(lockedStorage, computation)
                        // The entry class is created with the scope's owner as container and its
                        // source taken from the field.
                        descriptor = EnumEntryClass.create(
                            components.storageManager as StorageManager,
                            scope.owner,
                            name,
                            lazyValue,
                            DisplayHelpers.m0(context, field),
                            (components.sourceFactory as SourceFactory).sourceOf(field)
                        )
                    }
                }
                return descriptor
            }
            3 -> {
                // Returns the members an accessor name refers to
                val property: NamedDeclaration = firstArg as PropertyModel
                val scope = secondArg as JavaMemberScope
                val accessorName = value as SimpleName
                val list: List<*>
                // An accessor named exactly like the property refers to that property alone;
                // otherwise every function and property of that name in the scope is returned,
                // functions first.
                if (property.name == accessorName) {
                    list = ListHelpers.singletonList(property)
                } else {
                    val properties = scope.propertiesNamed(accessorName)
                    list = scope.functionsNamed(accessorName) + properties
                }
                return list
            }
            4 -> {
                // Finds a class of a package, first as compiled Kotlin class, then as plain Java class
                val packageScope = firstArg as JavaPackageScope
                val outerContext = packageScope.context
                val context = secondArg as ResolveContext
                val components = context.data as ResolverComponents
                val request = value as ClassRequest
                val packageFragment = packageScope.packageFragment
                // This key is used for the direct Kotlin lookup and the Java fallback, both only
                // when the request carries no Java class.
                val classKey = ClassKey(packageFragment.fqName, request.name)
                var javaClass: RuntimeJavaClass? = request.javaClass
                val result: FinderResult?
                if (javaClass != null) {
                    val finder = components.kotlinClassFinder as ClassLoaderLookup
                    val qualified = javaClass.qualifiedName()
                    if (qualified != null) {
                        val className = qualified.raw.text
                        if (className != null) {
                            val loaded = TransitUtils.tryLoadClass(className, finder.classLoader)
                            if (loaded != null) {
                                val kotlinClass = LookupResult.loadRuntimeClass(loaded)
                                if (kotlinClass != null) {
                                    result = FinderResult(kotlinClass, 1)
                                } else {
                                    result = null
                                }
                            } else {
                                result = null
                            }
                        } else {
                            result = null
                        }
                    } else {
                        result = null
                    }
                } else {
                    val finder = components.kotlinClassFinder as ClassLoaderLookup
                    // Without a Java class, the finder looks the key up directly with the default
                    // metadata version.
                    result = finder.findKotlinClass(classKey, MetadataVersionInfo.DEFAULT)
                }
                val kotlinClass: RuntimeKotlinClass?
                if (result != null) {
                    kotlinClass = result.kotlinClass as RuntimeKotlinClass?
                } else {
                    kotlinClass = null
                }
                val kotlinKey: ClassKey?
                if (kotlinClass != null) {
                    kotlinKey = RuntimeClassIds.keyOf(kotlinClass.klass)
                } else {
                    kotlinKey = null
                }
                // Only top-level classes go on: a Kotlin class whose key is nested or local yields
                // null, while finding no Kotlin class at all still proceeds to the Java fallback.
                if (kotlinKey == null || !kotlinKey.isNested() && !kotlinKey.isLocal) {
                    var lookup: LookupResult = LookupMiss.INSTANCE
                    if (kotlinClass != null) {
                        // Only a class header is deserialized; any other header kind marks the
                        // lookup synthetic, which ends the branch with null and skips the Java
                        // fallback.
                        if (kotlinClass.header.kind == HeaderKind.CLASS) {
                            val provider = (outerContext.data as ResolverComponents).deserialization as ComponentsProvider
                            val classData = provider.readClassData(kotlinClass)
                            val found: TypeDeclaration?
                            if (classData == null) {
                                found = null
                            } else {
                                found = (provider.components().classDeserializer as ClassDeserializer)
                                    .deserialize(RuntimeClassIds.keyOf(kotlinClass.klass), classData)
                            }
                            if (found != null) {
                                lookup = LookupHit(found)
                            }
                        } else {
                            lookup = SyntheticLookup.INSTANCE
                        }
                    }
                    if (lookup is LookupHit) {
                        descriptor = lookup.descriptor
                    } else if (lookup !is SyntheticLookup) {
                        if (lookup !is LookupMiss) {
                            throw NoWhenBranchMatchedException()
                        }
                        // The fallback loads by binary name only when the request carried no Java
                        // class, e.g. package a.b with Outer.Inner becomes a.b.Outer$Inner.
                        if (javaClass == null) {
                            val classLookup = components.classFinder as ClassLoaderLookup
                            val relative = classKey.relativeName.raw.text.replace('.', '$')
                            val packageName = classKey.packageName
                            val loaded = TransitUtils.tryLoadClass(
                                if (!packageName.raw.isRoot()) packageName.raw.text + "." + relative else relative,
                                classLookup.classLoader
                            )
                            if (loaded != null) {
                                javaClass = RuntimeJavaClass(loaded)
                            } else {
                                javaClass = null
                            }
                        }
                        val qualified = if (javaClass != null) javaClass.qualifiedName() else null
                        // The Java class is kept only when its name is not the root and its parent
                        // equals this package, so a class reported under another package yields
                        // null.
                        if (qualified != null && !qualified.raw.isRoot() && qualified.parent() == packageFragment.fqName) {
                            val lazyClass = LazyJavaClass(context, packageFragment, javaClass, null)
                            descriptor = lazyClass
                        }
                    }
                }
                return descriptor
            }
            5 -> {
                // Builds the class of an enum entry declared in compiled metadata
                val context = firstArg as ResolveContext
                val deserializedClass = secondArg as DeserializedClass
                val classContext = deserializedClass.context
                val name = value as SimpleName
                // Entries are looked up by name in a map held by the context; an unknown name
                // returns null.
                val entry = (context.data as LinkedHashMap<*, *>)[name] as EnumEntryProto?
                return if (entry != null)
                    // The class is built on the deserialized class and shares its storage; its
                    // contents are the context's cached lazy value, its annotations load lazily
                    // from the entry, and it has no source.
                    EnumEntryClass.create(
                        (classContext.components as DeserializationContext).storage as LockedStorage,
                        deserializedClass,
                        name,
                        context.cache as LazyValue,
                        LazyAnnotations(
                            (classContext.components as DeserializationContext).storage as LockedStorage,
                            AnnotationLoader(6, deserializedClass, entry)
                        ),
                        SourceInfo.NONE
                    ) else descriptor
            }
            6 -> {
                // Tells whether an annotation applies to the type itself
                val enhancer = firstArg as TypeEnhancer
                val source = secondArg as TypeQualifierSource
                val typeMarker = source.type
                val annotation = value as AnnotationModel
                // A Java annotation marked type-use, or any Java annotation while the enhancer
                // works on type parameter bounds, applies at once.
                if (annotation is JavaAnnotation) {
                    if (annotation.isTypeUse || (enhancer.applicability as QualifierApplicability) == QualifierApplicability.TYPE_PARAMETER_BOUNDS) {
                        flag = true
                        return flag
                    }
                }
                // Otherwise the annotation applies only to a primitive type, and only when its
                // TARGET argument lists TYPE.
                if (typeMarker != null) {
                    val kotlinType = typeMarker as KotlinTypeModel
                    val classifier = kotlinType.typeConstructor().classifier()
                    if (classifier != null && BuiltInTypes.primitiveTypeOf(classifier) != null) {
                        val argument = AnnotationQualifiers.findArgument(annotation, BuiltInNames.TARGET)
                        if (argument != null) {
                            val names = AnnotationQualifiers.enumEntryNames(argument, false)
                            if (!names.isEmpty()) {
                                val iterator = names.iterator()
                                // The loop returns false once the names run out and exits only on
                                // an entry equal to TYPE: names FIELD, TYPE give true, while
                                // FIELD, METHOD give false.
                                do {
                                    if (!iterator.hasNext()) {
                                        return flag
                                    }
                                } while ((iterator.next() as String) != "TYPE")
                                flag = true
                            }
                        }
                    }
                }
                return flag
            }
            7 -> {
                // Qualifiers for a type position, falling back to the defaults
                val index = firstArg as QualifierIndex?
                val defaults = secondArg as Array<TypeQualifiers>
                val position = (value as Number).toInt()
                var qualifiers: TypeQualifiers?
                if (index != null) {
                    // An index entry for the position wins; a missing index or a missing entry
                    // falls through to the defaults.
                    qualifiers = index.byIndex.get(position) as TypeQualifiers?
                    if (qualifiers != null) {
                        return qualifiers
                    }
                }
                // Positions outside the defaults yield NONE: with three defaults, position 1 gives
                // defaults[1], while 3 or -1 give NONE.
                if (position >= 0 && position < defaults.size) {
                    qualifiers = defaults[position]
                } else {
                    qualifiers = TypeQualifiers.NONE
                }
                return qualifiers
            }
            8 -> {
                val outcome = value as Outcome
                val viewModel = firstArg as PoiMapViewModel
                val failureHandler = viewModel::handleFailure
                val station = secondArg as BikeShareStation
                // A failure goes only to the failure handler; a success shows the availability for
                // this station under the bike share category.
                if (outcome.hasFailure()) {
                    failureHandler(outcome.getFailure())
                } else {
                    val availability = outcome.success as PoiAvailabilityDomain
                    PoiMapViewModel.showAvailability(viewModel, station.id, PoiCategory.BSS, availability)
                }
                return Unit
            }
            9 -> {
                val outcome = value as Outcome
                val viewModel = firstArg as PoiMapViewModel
                val failureHandler = viewModel::handleFailure
                val carPark = secondArg as CarParkStation
                // Works like selector 8, but for a car park shown under the car park category.
                if (outcome.hasFailure()) {
                    failureHandler(outcome.getFailure())
                } else {
                    val availability = outcome.success as PoiAvailabilityDomain
                    PoiMapViewModel.showAvailability(viewModel, carPark.id, PoiCategory.CAR_PARK, availability)
                }
                return Unit
            }
            10 -> {
                val location = value as Location
                (firstArg as LocationTracker).onLocationChanged(secondArg as String, LocationMapper.toCoordinates(location))
                return Unit
            }
            11 -> {
                val secondMember = value as MemberDeclaration
                val strategy = firstArg as OverrideStrategy
                val firstMember = secondArg as MemberDeclaration
                // The member captured at creation is passed first and the member received as
                // argument second.
                strategy.onConflict(firstMember, secondMember)
                return Unit
            }
            else -> {
                // Any unlisted selector lands here and expects an availability outcome, a
                // PoiAvailabilityViewModel and a nullable station type.
                val outcome = value as Outcome
                val viewModel = firstArg as PoiAvailabilityViewModel
                val failureHandler = viewModel::handleFailure
                val stationType = secondArg as StationType?
                if (outcome.hasFailure()) {
                    failureHandler(outcome.getFailure())
                } else {
                    val availability = outcome.success as AvailabilityDomain
                    val liveData = viewModel.availabilityLiveData
                    // flag is still false here, so the second argument is true only for the bike
                    // share station type.
                    val poiModel = TransitUtils.toPoiModel(availability, if (stationType == StationType.BSS) true else flag)
                    // The live data receives the model paired with the station type, which may be
                    // null.
                    liveData.f(Pair(poiModel, stationType))
                }
                return Unit
            }
        }
    }
}
