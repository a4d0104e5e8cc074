/*
 * Reads Kotlin metadata protobuf messages into info objects, and holds a few helpers that work
 * beside that reading. readFunction drives the main path: it builds a PropertyInfo, resolves its
 * type parameters through altResolveTypeParameter, its types through altResolveType, its setter
 * parameter through altValueParameter and its version requirements through loadVersionRequirement,
 * then reads annotations and JVM signatures. Every reader shares one ReadContext, which supplies
 * the name table, type table, version requirement table and extension list; readFunction first
 * derives a context that knows the property's own type parameters and passes that one down.
 * altResolveType and readEffectExpression recurse into nested types and expressions with the same
 * context. The other helpers stand alone: renderer building, stripping a name prefix, annotation
 * proxies, member signature strings and loading a built-ins package fragment after a format
 * version check.
 */
package app.mapview

import annotationlambdas.AnnotationClassLambda
import bindings.getExtensionOrNull
import builtins.BuiltInsProto
import builtins.BuiltInsVersion
import builtinsfragment.BuiltInsPackageFragment
import checks.SignatureBase
import com.google.android.gms.internal.measurement.DateAndPagerHelpers
import descriptors.ModuleDescriptor
import deserialization.Flags
import deserialization.NameTable
import deserialization.RequirementVersion
import deserialization.VersionRequirementTable
import helpers.abbreviatedType
import helpers.contextReceiverTypes
import helpers.flexibleUpperBound
import helpers.outerType
import helpers.projectionType
import helpers.receiverType
import helpers.returnType
import helpers.upperBounds
import helpers.valueParameterType
import helpers.varargElementType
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
import kmread.className
import kmread.readAnnotation
import kmread.readAnnotationArgument
import kotlin.reflect.jvm.internal.impl.km.InconsistentKotlinMetadataException
import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException
import modules.BinaryVersionReader
import names.QualifiedName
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
import signatures.MemberSignature
import storage.StorageManager
import typetable.TypeLookup
import java.io.InputStream
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/**
 * Kotlin metadata readers (versions, types, properties, built-ins). They are compiled-away
 * internals of Kotlin's metadata library that no caller reaches;
 * they stay out of the build (see the pom's mapview excludes).
 */
object MapHelperMetadata {
        /**
         * The options are created here, handed to changeOptions, and only then marked locked and
         * wrapped, so the caller's lambda is the one place that sees them unlocked.
         */
        @JvmStatic
        fun buildRenderer(changeOptions: (RendererOptions) -> Unit): OptionsRenderer {
            val options = RendererOptions()
            changeOptions.invoke(options)
            options.isLocked = true
            return OptionsRenderer(options)
        }

        /**
         * Returns this name relative to prefix. For example, "a.b.c" with prefix "a.b" gives "c",
         * "a.b" with prefix "a.b" gives ROOT, and a root prefix or a name outside the prefix gives
         * this name unchanged.
         */
        @JvmStatic
        fun QualifiedName.stripPrefix(prefix: QualifiedName): QualifiedName {
            val unsafeName = unsafe
            val unsafePrefix = prefix.unsafe
            if (this != prefix && !unsafePrefix.isRoot()) {
                val name = unsafeName.value
                val prefixName = unsafePrefix.value
                // Checking for the dot right after the prefix keeps "a.bc" from counting as under
                // "a.b": it starts with "a.b", but the character at index 3 is 'c', so the name
                // comes back unchanged.
                if (!name.startsWith(prefixName, false) || name[prefixName.length] != '.') {
                    return this
                }
            }
            if (unsafePrefix.isRoot()) {
                return this
            }
            if (this == prefix) {
                return QualifiedName.ROOT
            }
            // The extra 1 skips the separating dot. With "a.b.c" and prefix "a.b" (length 3),
            // substring(4) gives "c".
            return QualifiedName(unsafeName.value.substring(unsafePrefix.value.length + 1))
        }

        /**
         * Creates an instance of an annotation interface as a dynamic proxy. Every call on it goes
         * to AnnotationInvocationHandler, which gets the values map, the annotation's methods and
         * two lazies. The lazies are passed without being evaluated, so their work runs only when
         * the handler first reads them.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T> createAnnotationInstance(
            annotationClass: Class<*>,
            values: Map<String, Any?>,
            methods: List<Method>,
        ): T {
            val mapLazy = lazy(AnnotationMapLambda(values, 19))
            val classLazy = lazy(AnnotationClassLambda(10, annotationClass, values))
            // The proxy class is defined with the annotation's own class loader, so that loader
            // must be able to see annotationClass.
            val proxy = Proxy.newProxyInstance(
                annotationClass.classLoader,
                arrayOf(annotationClass),
                AnnotationInvocationHandler(annotationClass, values, classLazy, mapLazy, methods)
            )
            // The cast to T is unchecked because of erasure. If T is not the annotation type, the
            // ClassCastException appears only where the caller uses the result.
            return proxy as T
        }

        /**
         * A method signature becomes name plus descriptor, for example "foo" and "(I)V" give
         * "foo(I)V". A field signature puts "#" between them, for example "bar#I". Null or any
         * other signature kind throws NoWhenBranchMatchedException.
         */
        @JvmStatic
        fun toMemberSignature(signature: SignatureBase?): MemberSignature {
            if (signature is JvmMethodSignature) {
                return MemberSignature(signature.name + signature.descriptor)
            }
            if (signature !is JvmFieldSignature) {
                throw NoWhenBranchMatchedException()
            }
            return MemberSignature(signature.name + "#" + signature.descriptor)
        }

        /**
         * Builds default accessor flags from three parts of a property's flags: has-annotations,
         * visibility and modality. readFunction uses this when the proto records no getter or
         * setter flags of its own.
         */
        @JvmStatic
        fun decodeFlags(flags: Int): Int =
            Flags.accessorFlags(Flags.HAS_ANNOTATIONS.get(flags), Flags.VISIBILITY.get(flags), Flags.MODALITY.get(flags))

        /**
         * Looks up requirement id in the context's version requirement table and turns that entry
         * into a VersionRequirementHolder. An id outside the table throws
         * InconsistentKotlinMetadataException. Bits of the entry's bitField tell which optional
         * fields are present: 1 for the short version, 2 for the full version, 8 for the error
         * code and 0x10 for the message.
         */
        @JvmStatic
        fun loadVersionRequirement(id: Int, nameResolver: ReadContext): VersionRequirementHolder {
            val result = VersionRequirementHolder()
            val names = nameResolver.nameTable as NameTable
            val table = nameResolver.versionRequirements as VersionRequirementTable
            val info = table.infos.getOrNull(id)
            val defaultVersion = RequirementVersion.DEFAULT
            val requirement = if (info == null) {
                null
            } else {
                // When both forms are present, the full version wins. Short example: 401 gives
                // major 401 and 7 = 1, minor (401 shr 3) and 0xf = 2 and patch 401 shr 7 = 3, that
                // is 1.2.3. Full example: 0x030201 also gives 1.2.3.
                val version: Int? = if ((info.bitField and 1) == 1) info.version else null
                val versionFull: Int? = if ((info.bitField and 2) == 2) info.versionFull else null
                // The full version packs one byte per part; the short one packs 3, 4 and 7 bits.
                val requirementVersion = if (versionFull != null) {
                    RequirementVersion(versionFull and 0xff, versionFull shr 8 and 0xff, versionFull shr 16 and 0xff)
                } else if (version != null) {
                    RequirementVersion(version and 7, version shr 3 and 0xf, version shr 7 and 0x7f)
                } else {
                    // When neither version bit is set, RequirementVersion.DEFAULT is used instead
                    // of throwing.
                    defaultVersion
                }
                // A missing level throws NullPointerException through the !! operator. Ordinals 0
                // to 2 map in order to WARNING, ERROR and HIDDEN, and any other ordinal throws.
                val level = when (info.level!!.ordinal) {
                    0 -> DeprecationLevel.WARNING
                    1 -> DeprecationLevel.ERROR
                    2 -> DeprecationLevel.HIDDEN
                    else -> throw NoWhenBranchMatchedException()
                }
                val errorCode = if ((info.bitField and 8) == 8) info.errorCode else null
                // The message is stored as an index into the name table, so it is read as a string
                // only when bit 0x10 is set.
                val message = if ((info.bitField and 0x10) == 16) names.getString(info.message) else null
                VersionRequirementHolder(requirementVersion, info.versionKind, level, errorCode, message)
            } ?: throw InconsistentKotlinMetadataException("No VersionRequirement with the given id in the table")

            // A missing proto kind becomes RequirementKind.UNKNOWN instead of failing.
            val kind = when (requirement.kindOrLevel as ProtoVersionKind?) {
                ProtoVersionKind.LANGUAGE_VERSION -> RequirementKind.LANGUAGE_VERSION
                ProtoVersionKind.COMPILER_VERSION -> RequirementKind.COMPILER_VERSION
                ProtoVersionKind.API_VERSION -> RequirementKind.API_VERSION
                null -> RequirementKind.UNKNOWN
            }
            // A missing deprecation level is read as HIDDEN.
            val level = when (requirement.levelOrVersion as DeprecationLevel?) {
                DeprecationLevel.WARNING -> RequirementLevel.WARNING
                DeprecationLevel.ERROR -> RequirementLevel.ERROR
                DeprecationLevel.HIDDEN -> RequirementLevel.HIDDEN
                null -> RequirementLevel.HIDDEN
            }
            result.versionOrKind = kind
            result.kindOrLevel = level
            result.errorCode = requirement.errorCode as Int?
            result.message = requirement.message as String?
            val version = requirement.versionOrKind as RequirementVersion
            // The version parts are copied into a VersionNumber by major, minor and patch.
            result.levelOrVersion = VersionNumber(version.major, version.minor, version.patch)
            return result
        }

        /**
         * Builds a ParameterNode tree from an effect expression. The and-arguments go into primary
         * and the or-arguments into secondary, each one read by recursion, so the depth of the
         * tree follows how deeply the expression nests.
         */
        @JvmStatic
        fun readEffectExpression(expression: ProtoExpression, nameResolver: ReadContext): ParameterNode {
            val node = ParameterNode()
            // When bit 4 says a constant value is present, it must be set and have ordinal 0, 1 or
            // 2. A missing value throws IllegalArgumentException through requireNotNull, and any
            // other ordinal throws.
            if ((expression.bitField and 4) == 4) {
                when (kotlin.requireNotNull(expression.constantValue).ordinal) {
                    0, 1, 2 -> {}
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            val typeTable = nameResolver.typeTable as TypeLookup
            val bitField = expression.bitField
            // The instance type is either written into the expression (bit 8) or referenced by an
            // id in the type table (bit 0x10). The inline form is checked first.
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
            for (argument in expression.andArguments) {
                node.primary.add(readEffectExpression(argument, nameResolver))
            }
            for (argument in expression.orArguments) {
                node.secondary.add(readEffectExpression(argument, nameResolver))
            }
            return node
        }

        /**
         * Reads a property proto into a PropertyInfo: its name, flags, type parameters, receiver
         * and context receiver types, setter parameter, return type, version requirements,
         * annotations and JVM signatures.
         */
        @JvmStatic
        fun readFunction(functionProto: ProtoProperty, nameResolver: ReadContext): PropertyInfo {
            val flags = functionProto.flags
            val name = (nameResolver.nameTable as NameTable).getString(functionProto.nameId)
            // Bit 0x100 says getter flags are recorded, and bit 0x200 says setter flags are. When
            // a bit is missing, those flags are derived from the property's own flags through
            // decodeFlags.
            val oldFlags = if (functionProto.bitField and 0x100 == 0x100) functionProto.getterFlags else decodeFlags(
                functionProto.flags
            )
            val newFlags = if (functionProto.bitField and 0x200 == 0x200) functionProto.setterFlags else decodeFlags(
                functionProto.flags
            )
            val function = PropertyInfo(name, flags, oldFlags, newFlags)

            // This context must exist before any of the property's types are resolved. Its
            // receiver, return and bound types can refer to the property's own type parameters,
            // and those resolve only through this derived context.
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

            // A setter value parameter is read only when bit 0x80 is set.
            if (functionProto.bitField and 0x80 == 0x80) {
                altValueParameter(functionProto.setterValueParameter, typeParameterNameResolver)
            }
            altResolveType(functionProto.returnType(typeTable), typeParameterNameResolver)

            for (versionRequirement in functionProto.versionRequirements) {
                function.versionRequirements.add(loadVersionRequirement(versionRequirement, typeParameterNameResolver))
            }

            // Annotations are read only inside this loop over the context's extensions. A context
            // with no extensions therefore gives a PropertyInfo with no annotations.
            for (extension in typeParameterNameResolver.extensions as List<*>) {
                extension as JvmMetadataExtensions
                val names = typeParameterNameResolver.nameTable as NameTable
                DateAndPagerHelpers.G(function.extensions, JvmPropertyExtension.TYPE) as JvmPropertyExtension
                for (annotation in functionProto.annotations) {
                    function.annotations.add(readAnnotation(annotation, names))
                }
                val getterAnnotations = function.getter.annotations
                for (annotation in functionProto.getterAnnotations) {
                    getterAnnotations.add(readAnnotation(annotation, names))
                }
                // Setter annotations are added only when the PropertyInfo has a setter.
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
                // The getter comes from hasGetter. The setter, synthetic method and delegate
                // method are read only when bits 8, 2 and 0x10 of the signature's bitField are
                // set.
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

        /**
         * Reads a built-ins package fragment from stream after checking its format version. A
         * pre-release major of 0 needs our major to be 0 and the minors to be equal. Otherwise the
         * majors must match and the binary minor may not exceed ours. For example, with ours at
         * 1.5, 1.3 passes, while 1.6 and 2.0 fail.
         */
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
                val compatible = if (binaryVersion.major == 0) {
                    ourVersion.major == 0 && binaryVersion.minor == ourVersion.minor
                } else {
                    binaryVersion.major == ourVersion.major && binaryVersion.minor <= ourVersion.minor
                }
                fragmentProto = if (compatible) {
                    val registry = ExtensionRegistry()
                    BuiltInsProto.registerAllExtensions(registry)
                    val input = CodedInput(stream)
                    // The message is parsed with an extension registry that has the built-ins
                    // extensions registered, so those extension fields are recognized.
                    val message = ProtoPackageFragment.PARSER.parsePartialFrom(input, registry)
                    try {
                        // Confirms that parsing stopped at the real end of the input. If it did
                        // not, the partly parsed message is attached to the exception before it is
                        // rethrown.
                        input.checkLastTagWas(0)
                    } catch (e: InvalidProtocolBufferException) {
                        e.e = message
                        throw e
                    }
                    // Fails when a required field of the parsed message is missing, so only a
                    // complete fragment reaches the constructor below.
                    MessageChecks.checkInitialized(message)
                    message as ProtoPackageFragment
                } else {
                    null
                }
            }
            if (fragmentProto == null) {
                // The message names both the expected and the actual version, which makes a
                // mismatch visible.
                throw UnsupportedOperationException("Kotlin built-in definition format version is not supported: expected "
                        + ourVersion + ", actual " + binaryVersion + ". Please update Kotlin")
            }
            return BuiltInsPackageFragment(fqName, storageManager, module, fragmentProto, binaryVersion)
        }

        /**
         * Reads a value parameter's flags and name, resolves its type and any vararg element type,
         * and reads its annotations once for each extension in the context.
         */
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
            // Bit 0x40 says a default value is recorded, and it is read as an annotation argument
            // through the name table.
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

        /**
         * Converts a type proto into a TypeInfo, calling itself for type arguments, the
         * abbreviated type, the outer type and the flexible upper bound, all with the same
         * context.
         */
        @JvmStatic
        fun altResolveType(typeProto: ProtoType, nameResolver: ReadContext): TypeInfo {
            val typeTable = nameResolver.typeTable as TypeLookup
            val names = nameResolver.nameTable as NameTable
            // Bit 0 holds nullability, the remaining bits hold the type flags.
            val flags = (if (typeProto.nullable) 1 else 0) + (typeProto.flags shl 1)
            val kotlinType = TypeInfo(flags)

            // The classifier is chosen in a fixed order: class name first, then type alias (bit
            // 0x80), then type parameter id (bit 0x20), then type parameter name (bit 0x40). A
            // type with none of these throws.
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
                    // A type parameter given by name is looked up through the context. A name the
                    // context does not know throws InconsistentKotlinMetadataException.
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
                // Ordinals 0 to 2 map to IN, OUT and INVARIANT. Ordinal 3 means a star projection,
                // which carries no type.
                val variance = when (projection.ordinal) {
                    0 -> Variance.IN
                    1 -> Variance.OUT
                    2 -> Variance.INVARIANT
                    3 -> null
                    else -> throw NoWhenBranchMatchedException()
                }
                if (variance != null) {
                    // Every projection that is not a star must carry an argument type, or the
                    // metadata counts as inconsistent.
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
                // The flexibility id is read from the name table only when bit 2 is set. Otherwise
                // it is null, while the upper bound is still recorded.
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

            // For each extension in the context, the type's JVM extension gets its raw flag and
            // its type annotations.
            for (extension in nameResolver.extensions as List<*>) {
                extension as JvmMetadataExtensions
                val typeExtension = DateAndPagerHelpers.G(kotlinType.extensions, JvmTypeExtension.TYPE) as JvmTypeExtension
                typeExtension.isRaw = typeProto.getExtension(JvmProtoExtensions.isRaw)
                for (annotation in typeProto.getExtension(JvmProtoExtensions.typeAnnotation)) {
                    typeExtension.annotations.add(readAnnotation(annotation, names))
                }
            }

            return kotlinType
        }

        /**
         * Reads a type parameter's reified flag (1 or 0), name and variance, resolves its upper
         * bounds into primary, and reads its annotations once for each extension in the context.
         */
        @JvmStatic
        fun altResolveTypeParameter(
            typeParameterProto: ProtoTypeParameter,
            nameResolver: ReadContext,
        ): ParameterNode {
            val names = nameResolver.nameTable as NameTable
            val protoVariance = kotlin.requireNotNull(typeParameterProto.variance)
            // Unlike type arguments, a type parameter has no star case, so only ordinals 0 to 2
            // are accepted and any other throws.
            val variance = when (protoVariance.ordinal) {
                0 -> Variance.IN
                1 -> Variance.OUT
                2 -> Variance.INVARIANT
                else -> throw NoWhenBranchMatchedException()
            }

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
                    DateAndPagerHelpers.G(typeParameter.secondary, JvmTypeParameterExtension.TYPE) as JvmTypeParameterExtension
                for (annotation in typeParameterProto.getExtension(JvmProtoExtensions.typeParameterAnnotation)) {
                    parameterExtension.annotations.add(readAnnotation(annotation, names))
                }
            }

            return typeParameter
        }
}
