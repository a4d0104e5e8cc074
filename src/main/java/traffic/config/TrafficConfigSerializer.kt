/*
 * Reads and writes TrafficConfigJsonEntity by hand through kotlinx.serialization's internal API,
 * which is why the file suppresses visibility checks and opts in to InternalSerializationApi. The
 * descriptor fixes ten named elements in index order. childSerializers, deserialize and serialize
 * all address elements by those same indices, so the four must change together. Decoding records
 * the elements that arrive in a bit mask and rejects input that lacks a required one. Encoding
 * always writes the required elements and writes the optional ones only when they differ from
 * their defaults or when the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package traffic.config

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@Suppress("UNCHECKED_CAST")
object TrafficConfigSerializer : GeneratedSerializer<TrafficConfigJsonEntity> {
    /**
     * Built once when the object initializes. Every decoder and encoder call below passes this
     * same descriptor, so element names and indices come from here alone.
     */
    override val descriptor: SerialDescriptor = run {
        val serialName: String = "com.garlato.landador.sdk.ui.traffic.core.TrafficConfigJsonEntity"
        // Handing the serializer itself to the descriptor lets it obtain the element descriptors
        // from childSerializers() instead of holding them separately.
        val generatedSerializer: GeneratedSerializer<*> = this
        // Must equal the number of addElement calls below (ten) and the size of the
        // childSerializers array.
        val elementsCount: Int = 10
        PluginGeneratedSerialDescriptor(serialName, generatedSerializer, elementsCount).apply {
            // The strings are the keys the format reads and writes, in snake_case, unlike the
            // Kotlin property names. The second argument marks an element optional, and the
            // optional flags here line up with the mask of required elements checked in
            // deserialize.
            addElement("coverage", false)
            addElement("timezone", false)
            addElement("env", false)
            addElement("colors", false)
            // Fonts, both resource lists, networks_resources and features_configuration are the
            // optional five, and each has a default in the entity.
            addElement("fonts", true)
            addElement("lines_resources", true)
            addElement("modes_resources", true)
            addElement("transport_categories", false)
            addElement("networks_resources", true)
            addElement("features_configuration", true)
        }
    }

    /**
     * The nullable wrappers on entries 4, 8 and 9 follow the nullable properties. Entries 5 and 6
     * stay non-null because those properties default to an empty list rather than null.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        // One String serializer instance serves all three string elements.
        val stringSerializer = String.serializer()
        // Positions in this array are element indices. Entries 5 to 8 are the list serializers the
        // entity declares.
        return arrayOf(
            stringSerializer,
            stringSerializer,
            stringSerializer,
            TrafficConfigColorsJsonEntity.serializer(),
            TrafficConfigFontsJsonEntity.serializer().nullable,
            ListSerializer(LineModeJsonEntity.serializer()),
            ListSerializer(LineModeJsonEntity.serializer()),
            ListSerializer(TransportCategoryJsonEntity.serializer()),
            ListSerializer(TrafficConfigNetworkJsonEntity.serializer()).nullable,
            TrafficConfigFeaturesJsonEntity.serializer().nullable,
        )
    }

    override fun deserialize(decoder: Decoder): TrafficConfigJsonEntity {
        // Every slot starts as null. Whether a required element arrived is judged from the mask,
        // not from these nulls.
        var coverage: String? = null
        var timezone: String? = null
        var env: String? = null
        var colors: TrafficConfigColorsJsonEntity? = null
        var fonts: TrafficConfigFontsJsonEntity? = null
        var linesResources: List<LineModeJsonEntity>? = null
        var modeResources: List<LineModeJsonEntity>? = null
        var transportCategories: List<TransportCategoryJsonEntity>? = null
        var networksResources: List<TrafficConfigNetworkJsonEntity>? = null
        var featuresConfiguration: TrafficConfigFeaturesJsonEntity? = null
        // bit mask of the elements present in the input
        var seen: Int = 0
        // beginStructure opens the object and must be paired with the endStructure call after
        // decoding.
        val compositeDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
        // A format returns true here only when it delivers every element in index order. In that
        // case each element is read exactly once, with no previous value to merge.
        if (compositeDecoder.decodeSequentially()) {
            coverage = compositeDecoder.decodeStringElement(descriptor = descriptor, index = 0)
            timezone = compositeDecoder.decodeStringElement(descriptor = descriptor, index = 1)
            env = compositeDecoder.decodeStringElement(descriptor = descriptor, index = 2)
            colors = compositeDecoder.decodeSerializableElement(descriptor = descriptor, index = 3, deserializer = TrafficConfigColorsJsonEntity.serializer(), previousValue = null)
            fonts = compositeDecoder.decodeNullableSerializableElement(descriptor = descriptor, index = 4, deserializer = TrafficConfigFontsJsonEntity.serializer(), previousValue = null)
            linesResources = compositeDecoder.decodeSerializableElement(descriptor = descriptor, index = 5, deserializer = ListSerializer(LineModeJsonEntity.serializer()), previousValue = null)
            modeResources = compositeDecoder.decodeSerializableElement(descriptor = descriptor, index = 6, deserializer = ListSerializer(LineModeJsonEntity.serializer()), previousValue = null)
            transportCategories = compositeDecoder.decodeSerializableElement(descriptor = descriptor, index = 7, deserializer = ListSerializer(TransportCategoryJsonEntity.serializer()), previousValue = null)
            networksResources = compositeDecoder.decodeNullableSerializableElement(descriptor = descriptor, index = 8, deserializer = ListSerializer(TrafficConfigNetworkJsonEntity.serializer()), previousValue = null)
            featuresConfiguration = compositeDecoder.decodeNullableSerializableElement(descriptor = descriptor, index = 9, deserializer = TrafficConfigFeaturesJsonEntity.serializer(), previousValue = null)
            // 1023 is 2^10 − 1, which sets the bit for all ten elements. The required-field check
            // below therefore always passes on this path.
            seen = 1023
        } else {
            // Formats that may send keys in any order, or leave some out, take this loop. Each
            // pass handles one element by its index.
            var readingElements: Boolean = true
            while (readingElements) {
                val index: Int = compositeDecoder.decodeElementIndex(descriptor = descriptor)
                // An index of −1 (CompositeDecoder.DECODE_DONE) ends the loop. Index n sets bit
                // 2^n in the mask; for example, colors at index 3 sets 8. Any index outside 0 to 9
                // that reaches the else branch throws UnknownFieldException.
                when (index) {
                    -1 -> readingElements = false
                    0 -> {
                        coverage = compositeDecoder.decodeStringElement(descriptor = descriptor, index = 0)
                        seen = seen.or(1)
                    }
                    1 -> {
                        timezone = compositeDecoder.decodeStringElement(descriptor = descriptor, index = 1)
                        seen = seen.or(2)
                    }
                    2 -> {
                        env = compositeDecoder.decodeStringElement(descriptor = descriptor, index = 2)
                        seen = seen.or(4)
                    }
                    3 -> {
                        // If a key appears twice, the value read before is passed as previousValue
                        // and the new result replaces the variable. ORing the same bit again
                        // leaves the mask unchanged.
                        colors = compositeDecoder.decodeSerializableElement(descriptor = descriptor, index = 3, deserializer = TrafficConfigColorsJsonEntity.serializer(), previousValue = colors)
                        seen = seen.or(8)
                    }
                    4 -> {
                        fonts = compositeDecoder.decodeNullableSerializableElement(descriptor = descriptor, index = 4, deserializer = TrafficConfigFontsJsonEntity.serializer(), previousValue = fonts)
                        seen = seen.or(16)
                    }
                    5 -> {
                        linesResources = compositeDecoder.decodeSerializableElement(descriptor = descriptor, index = 5, deserializer = ListSerializer(LineModeJsonEntity.serializer()), previousValue = linesResources)
                        seen = seen.or(32)
                    }
                    6 -> {
                        modeResources = compositeDecoder.decodeSerializableElement(descriptor = descriptor, index = 6, deserializer = ListSerializer(LineModeJsonEntity.serializer()), previousValue = modeResources)
                        seen = seen.or(64)
                    }
                    7 -> {
                        transportCategories = compositeDecoder.decodeSerializableElement(descriptor = descriptor, index = 7, deserializer = ListSerializer(TransportCategoryJsonEntity.serializer()), previousValue = transportCategories)
                        seen = seen.or(128)
                    }
                    8 -> {
                        networksResources = compositeDecoder.decodeNullableSerializableElement(descriptor = descriptor, index = 8, deserializer = ListSerializer(TrafficConfigNetworkJsonEntity.serializer()), previousValue = networksResources)
                        seen = seen.or(256)
                    }
                    9 -> {
                        featuresConfiguration = compositeDecoder.decodeNullableSerializableElement(descriptor = descriptor, index = 9, deserializer = TrafficConfigFeaturesJsonEntity.serializer(), previousValue = featuresConfiguration)
                        seen = seen.or(512)
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Closes the structure opened by beginStructure. It comes before the missing-field check,
        // so the input has been fully consumed before any error is raised.
        compositeDecoder.endStructure(descriptor = descriptor)
        // Values for absent elements stay null here and take the entity's defaults; without a
        // required element (coverage, timezone, env, colors, transport_categories: 143) decoding
        // fails.
        if (seen and 143 != 143) throwMissingFieldException(seen, 143, descriptor)
        // The check above guarantees the five non-null assertions have values. Missing lists fall
        // back to emptyList and missing nullable objects stay null. For example, input with only
        // the five required keys gives seen = 1+2+4+8+128 = 143. It passes the check and yields
        // null fonts, networksResources and featuresConfiguration, with both resource lists empty.
        return TrafficConfigJsonEntity(coverage = coverage!!, timezone = timezone!!, env = env!!, colors = colors!!, fonts = fonts, linesResources = linesResources ?: emptyList(), modeResources = modeResources ?: emptyList(), transportCategories = transportCategories!!, networksResources = networksResources, featuresConfiguration = featuresConfiguration)
    }

    /**
     * Writes elements in index order. Indices 0 to 3 and 7 are always written; each optional index
     * is guarded by the format's shouldEncodeElementDefault setting or by a value that differs
     * from the default.
     */
    override fun serialize(encoder: Encoder, value: TrafficConfigJsonEntity) {
        val compositeEncoder: CompositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeStringElement(descriptor = descriptor, index = 0, value = value.coverage)
        compositeEncoder.encodeStringElement(descriptor = descriptor, index = 1, value = value.timezone)
        compositeEncoder.encodeStringElement(descriptor = descriptor, index = 2, value = value.env)
        compositeEncoder.encodeSerializableElement(descriptor = descriptor, index = 3, serializer = TrafficConfigColorsJsonEntity.serializer(), value = value.colors)
        // Suppose fonts is null and the format does not encode defaults. Then false or false skips
        // the key, and decoding later restores null, so the round trip keeps the value.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor = descriptor, index = 4).or(value.fonts != null)) {
            compositeEncoder.encodeNullableSerializableElement(descriptor = descriptor, index = 4, serializer = TrafficConfigFontsJsonEntity.serializer(), value = value.fonts)
        }
        // The != comparison checks list contents, so any empty list counts as the default and is
        // left out. deserialize turns its absence back into emptyList.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor = descriptor, index = 5).or(value.linesResources != emptyList<Any>())) {
            compositeEncoder.encodeSerializableElement(descriptor = descriptor, index = 5, serializer = ListSerializer(LineModeJsonEntity.serializer()), value = value.linesResources)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor = descriptor, index = 6).or(value.modeResources != emptyList<Any>())) {
            compositeEncoder.encodeSerializableElement(descriptor = descriptor, index = 6, serializer = ListSerializer(LineModeJsonEntity.serializer()), value = value.modeResources)
        }
        // transport_categories is required and is written unconditionally even though it sits
        // between optional elements.
        compositeEncoder.encodeSerializableElement(descriptor = descriptor, index = 7, serializer = ListSerializer(TransportCategoryJsonEntity.serializer()), value = value.transportCategories)
        if (compositeEncoder.shouldEncodeElementDefault(descriptor = descriptor, index = 8).or(value.networksResources != null)) {
            compositeEncoder.encodeNullableSerializableElement(descriptor = descriptor, index = 8, serializer = ListSerializer(TrafficConfigNetworkJsonEntity.serializer()), value = value.networksResources)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor = descriptor, index = 9).or(value.featuresConfiguration != null)) {
            compositeEncoder.encodeNullableSerializableElement(descriptor = descriptor, index = 9, serializer = TrafficConfigFeaturesJsonEntity.serializer(), value = value.featuresConfiguration)
        }
        compositeEncoder.endStructure(descriptor = descriptor)
    }

    /**
     * The entity has no type parameters, so there are no argument serializers to report.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
