/*
 * Reads and writes BookmarkConfigJsonEntity as a structure of nine indexed elements described by
 * descriptor, which is built once in the init block. Both deserialize and serialize address
 * elements by the same index 0 to 8, and childSerializers lists the element serializers in that
 * order. Adding or moving a field therefore means changing the descriptor, all three methods and
 * the bit values together. During decoding, a bit mask records which elements arrived. Coverage,
 * timezone, env and colors are required, and if any is absent a missing-field error is raised
 * before the entity is built; the other five stay null when absent.
 */
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package bookmark.config

import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object BookmarkConfigJsonEntitySerializer : GeneratedSerializer<BookmarkConfigJsonEntity> {
    /**
     * Assigned in init. The element names there are the keys used in the encoded form, and each
     * element's optional flag must agree with the nullable defaults of the fields.
     */
    override val descriptor: SerialDescriptor
    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> {
        // Positions match the element indices. The last five are wrapped in nullable because those
        // fields accept null.
        return arrayOf(
            String.serializer(),
            String.serializer(),
            String.serializer(),
            BookmarkColorsJsonEntity.serializer(),
            BookmarkConfigFontsJsonEntity.serializer().nullable,
            ListSerializer(BookmarkConfigPoiCategoryJsonEntity.serializer()).nullable,
            ListSerializer(BookmarkConfigLineModeJsonEntity.serializer()).nullable,
            ListSerializer(BookmarkConfigLineModeJsonEntity.serializer()).nullable,
            BookmarkConfigFeaturesJsonEntity.serializer().nullable
        )
    }
    @Suppress("CyclomaticComplexMethod", "LongMethod", "UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): BookmarkConfigJsonEntity {
        val descriptor = descriptor
        // Every field starts as null. An absent optional element keeps null, and an absent
        // required one is caught by the mask check below.
        var coverage: String? = null
        var timezone: String? = null
        var env: String? = null
        var colors: BookmarkColorsJsonEntity? = null
        var fonts: BookmarkConfigFontsJsonEntity? = null
        var poiCategories: List<BookmarkConfigPoiCategoryJsonEntity>? = null
        var linesResources: List<BookmarkConfigLineModeJsonEntity>? = null
        var modesResources: List<BookmarkConfigLineModeJsonEntity>? = null
        var featuresConfiguration: BookmarkConfigFeaturesJsonEntity? = null
        // Bit mask of the elements that were read
        var seen: Int = 0
        val cStructure = decoder.beginStructure(descriptor)
        // In sequential mode the decoder supplies every element in index order, so all nine are
        // read without asking for indices and seen ends at 511. The previous values passed in are
        // null because each element comes exactly once.
        if (cStructure.decodeSequentially()) {
            coverage = cStructure.decodeStringElement(descriptor, 0)
            seen = seen or 1
            timezone = cStructure.decodeStringElement(descriptor, 1)
            seen = seen or 2
            env = cStructure.decodeStringElement(descriptor, 2)
            seen = seen or 4
            colors = cStructure.decodeSerializableElement(descriptor, 3, BookmarkColorsJsonEntity.serializer(), null)
            seen = seen or 8
            fonts = cStructure.decodeNullableSerializableElement(descriptor, 4, BookmarkConfigFontsJsonEntity.serializer(), null)
            seen = seen or 16
            poiCategories = cStructure.decodeNullableSerializableElement(descriptor, 5, ListSerializer(BookmarkConfigPoiCategoryJsonEntity.serializer()), null)
            seen = seen or 32
            linesResources = cStructure.decodeNullableSerializableElement(descriptor, 6, ListSerializer(BookmarkConfigLineModeJsonEntity.serializer()), null)
            seen = seen or 64
            modesResources = cStructure.decodeNullableSerializableElement(descriptor, 7, ListSerializer(BookmarkConfigLineModeJsonEntity.serializer()), null)
            seen = seen or 128
            featuresConfiguration = cStructure.decodeNullableSerializableElement(descriptor, 8, BookmarkConfigFeaturesJsonEntity.serializer(), null)
            seen = seen or 256
        } else {
            var indexVar = false
            // Otherwise, elements arrive in any order until DECODE_DONE. Each read hands in the
            // current value as the previous one, so a repeated key is decoded again with the
            // earlier result available.
            while(!indexVar) {
                when(val decodeElementIndex = cStructure.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> indexVar = true
                    // Bit n marks element index n: 1 for coverage, 2 for timezone, 4 for env, 8
                    // for colors, and so on up to 256 for featuresConfiguration.
                    0 -> {
                        coverage = cStructure.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        timezone = cStructure.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        env = cStructure.decodeStringElement(descriptor, 2)
                        seen = seen or 4
                    }
                    3 -> {
                        colors = cStructure.decodeSerializableElement(descriptor, 3, BookmarkColorsJsonEntity.serializer(), colors)
                        seen = seen or 8
                    }
                    4 -> {
                        fonts = cStructure.decodeNullableSerializableElement(descriptor, 4, BookmarkConfigFontsJsonEntity.serializer(), fonts)
                        seen = seen or 16
                    }
                    5 -> {
                        poiCategories = cStructure.decodeNullableSerializableElement(descriptor, 5, ListSerializer(BookmarkConfigPoiCategoryJsonEntity.serializer()), poiCategories)
                        seen = seen or 32
                    }
                    6 -> {
                        linesResources = cStructure.decodeNullableSerializableElement(descriptor, 6, ListSerializer(BookmarkConfigLineModeJsonEntity.serializer()), linesResources)
                        seen = seen or 64
                    }
                    7 -> {
                        modesResources = cStructure.decodeNullableSerializableElement(descriptor, 7, ListSerializer(BookmarkConfigLineModeJsonEntity.serializer()), modesResources)
                        seen = seen or 128
                    }
                    8 -> {
                        featuresConfiguration = cStructure.decodeNullableSerializableElement(descriptor, 8, BookmarkConfigFeaturesJsonEntity.serializer(), featuresConfiguration)
                        seen = seen or 256
                    }
                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
        }
        // The structure is closed before validation, so a missing field is reported only after the
        // whole object has been consumed.
        cStructure.endStructure(descriptor)
        // The required bits 0 to 3 are checked before the entity is built.
        if (seen and 15 != 15) throwMissingFieldException(seen, 15, descriptor)
        // The four !! cannot fail here because bits 0 to 3 were all confirmed. For example, input
        // without env leaves seen at 1 or 2 or 8 = 11; 11 and 15 is 11, which is not 15, so
        // decoding stops with a missing-field error before reaching this line.
        return BookmarkConfigJsonEntity(coverage!!, timezone!!, env!!, colors!!, fonts, poiCategories, linesResources, modesResources, featuresConfiguration)
    }
    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: BookmarkConfigJsonEntity) {
        val descriptor = descriptor
        // Required elements 0 to 3 are always written. Optional ones are skipped when null unless
        // the encoder asks for defaults, and the skipped output still decodes to the same value
        // because missing optionals default to null.
        val cStructure = encoder.beginStructure(descriptor)
        cStructure.encodeStringElement(descriptor, 0, value.coverage)
        cStructure.encodeStringElement(descriptor, 1, value.timezone)
        cStructure.encodeStringElement(descriptor, 2, value.env)
        cStructure.encodeSerializableElement(descriptor, 3, BookmarkColorsJsonEntity.serializer(), value.colors)
        if (cStructure.shouldEncodeElementDefault(descriptor, 4) || value.fonts != null) {
            cStructure.encodeNullableSerializableElement(descriptor, 4, BookmarkConfigFontsJsonEntity.serializer(), value.fonts)
        }
        // Slots 5 to 7 use the same list serializers as childSerializers and deserialize.
        if (cStructure.shouldEncodeElementDefault(descriptor, 5) || value.poiCategories != null) {
            cStructure.encodeNullableSerializableElement(descriptor, 5, ListSerializer(BookmarkConfigPoiCategoryJsonEntity.serializer()), value.poiCategories)
        }
        if (cStructure.shouldEncodeElementDefault(descriptor, 6) || value.linesResources != null) {
            cStructure.encodeNullableSerializableElement(descriptor, 6, ListSerializer(BookmarkConfigLineModeJsonEntity.serializer()), value.linesResources)
        }
        if (cStructure.shouldEncodeElementDefault(descriptor, 7) || value.modesResources != null) {
            cStructure.encodeNullableSerializableElement(descriptor, 7, ListSerializer(BookmarkConfigLineModeJsonEntity.serializer()), value.modesResources)
        }
        if (cStructure.shouldEncodeElementDefault(descriptor, 8) || value.featuresConfiguration != null) {
            cStructure.encodeNullableSerializableElement(descriptor, 8, BookmarkConfigFeaturesJsonEntity.serializer(), value.featuresConfiguration)
        }
        cStructure.endStructure(descriptor)
    }
    init {
        // The element count passed here must equal the number of addElement calls. The order of
        // these calls fixes the indices 0 to 8 used throughout this object.
        val pluginClass = PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.ui.bookmark.core.BookmarkConfigJsonEntity", this, 9)
        pluginClass.addElement("coverage", false)
        pluginClass.addElement("timezone", false)
        pluginClass.addElement("env", false)
        pluginClass.addElement("colors", false)
        // True marks the element as optional, so it may be absent from input. This matches its
        // null default and the fact that bits 4 to 8 are left out of the required mask 15.
        pluginClass.addElement("fonts", true)
        pluginClass.addElement("poi_categories", true)
        pluginClass.addElement("lines_resources", true)
        pluginClass.addElement("modes_resources", true)
        pluginClass.addElement("features_configuration", true)
        descriptor = pluginClass
    }
}
