/*
 * Converts AroundMeConfig to and from a 13-element structure with kotlinx.serialization, and
 * relies on the element indices 0 to 12 meaning the same field in the descriptor,
 * childSerializers, deserialize and serialize. The serializers for the list fields are taken from
 * AroundMeConfig.serializers by the index of the element they serve: 5, 6, 7, 8 and 11.
 * deserialize reads the elements either in fixed order or in a loop driven by the decoder's index.
 * It records each element it reads as a bit in a mask, then rejects the input if any of the five
 * required elements is missing. serialize always writes the required elements, and writes each
 * optional one only when it is non-null or the format asks for defaults.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package aroundme.config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * Implements GeneratedSerializer so that formats can reach childSerializers and
 * typeParametersSerializers as well as the usual encode and decode entry points.
 */
object AroundMeConfigJsonEntitySerializer : GeneratedSerializer<AroundMeConfig> {
    /**
     * Passing this links the descriptor back to this serializer for its child serializers, and 13
     * is the element count that every index below must stay under.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.garlato.landador.sdk.ui.aroundme.core.AroundMeConfigJsonEntity",
        this,
        13
    ).apply {
        // The boolean marks an element optional. coverage, timezone, env, colors and
        // transport_categories are required; the other eight may be absent from the input.
        addElement("coverage", false)
        addElement("timezone", false)
        addElement("env", false)
        addElement("colors", false)
        addElement("fonts", true)
        addElement("lines_resources", true)
        addElement("modes_resources", true)
        addElement("transport_categories", false)
        addElement("poi_categories", true)
        addElement("icons_resources", true)
        addElement("titles_resources", true)
        addElement("providers_resources", true)
        addElement("features_configuration", true)
    }

    /**
     * Array position must equal element index. Optional elements are wrapped in nullable, and the
     * required transport_categories entry at position 7 is not.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = AroundMeConfig.serializers
        return arrayOf<KSerializer<*>>(
            StringSerializer, StringSerializer, StringSerializer, AroundMeConfigColorsJsonEntity.serializer(),
            AroundMeConfigFontsJsonEntity.serializer().nullable, serializers[5].value.nullable,
            serializers[6].value.nullable, serializers[7].value, serializers[8].value.nullable,
            AroundMeConfigIconsJsonEntitySerializer.nullable, AroundMeConfigTitlesJsonEntity.serializer().nullable,
            serializers[11].value.nullable, AroundMeConfigFeaturesJsonEntity.serializer().nullable
        )
    }

    override fun deserialize(decoder: Decoder): AroundMeConfig {
        val desc = descriptor
        val serializers = AroundMeConfig.serializers
        // Bit n of idx is set once element n has been decoded; the missing-field check reads this
        // mask.
        var idx: Int
        // Every holder is nullable, even for required fields, because in the loop branch any
        // element may never arrive.
        var tmpCoverage: String?
        var tmpTimezone: String?
        var tmpEnv: String?
        var tmpColors: AroundMeConfigColorsJsonEntity?
        var tmpFonts: AroundMeConfigFontsJsonEntity?
        var tmpLines_resources: List<*>?
        var tmpModes_resources: List<*>?
        var tmpTransport_categories: List<*>?
        var tmpPoi_categories: List<*>?
        var tmpIcons_resources: AroundMeConfigIcons?
        var tmpTitles_resources: AroundMeConfigTitlesJsonEntity?
        var tmpProviders_resources: List<*>?
        var tmpFeatures_configuration: AroundMeConfigFeaturesJsonEntity?
        val input = decoder.beginStructure(desc)
        // Sequential mode is used when the decoder promises every element in index order, so each
        // one is read exactly once with no previous value.
        if (input.decodeSequentially()) {
            tmpCoverage = input.decodeStringElement(desc, 0)
            tmpTimezone = input.decodeStringElement(desc, 1)
            tmpEnv = input.decodeStringElement(desc, 2)
            tmpColors = input.decodeSerializableElement(
                desc, 3,
                AroundMeConfigColorsJsonEntity.serializer(), null
            )
            tmpFonts = input.decodeNullableSerializableElement(
                desc, 4,
                AroundMeConfigFontsJsonEntity.serializer(), null
            )
            // The list serializers come from an array with an erased element type, so the result
            // is cast to List<*>? here and narrowed when the constructor is called.
            tmpLines_resources = input.decodeNullableSerializableElement(
                desc, 5,
                serializers[5].value, null
            ) as List<*>?
            tmpModes_resources = input.decodeNullableSerializableElement(
                desc, 6,
                serializers[6].value, null
            ) as List<*>?
            tmpTransport_categories = input.decodeSerializableElement(
                desc, 7,
                serializers[7].value, null
            ) as List<*>?
            tmpPoi_categories = input.decodeNullableSerializableElement(
                desc, 8,
                serializers[8].value, null
            ) as List<*>?
            tmpIcons_resources = input.decodeNullableSerializableElement(
                desc, 9,
                AroundMeConfigIconsJsonEntitySerializer, null
            )
            tmpTitles_resources = input.decodeNullableSerializableElement(
                desc, 10,
                AroundMeConfigTitlesJsonEntity.serializer(), null
            )
            tmpProviders_resources = input.decodeNullableSerializableElement(
                desc, 11,
                serializers[11].value, null
            ) as List<*>?
            tmpFeatures_configuration = input.decodeNullableSerializableElement(
                desc, 12,
                AroundMeConfigFeaturesJsonEntity.serializer(), null
            )
            // 8191 is 2^13 - 1, which sets all thirteen bits, because in this branch every element
            // has been read.
            idx = 8191
        } else {
            // Holders start at null so that an element absent from the input stays null and, if it
            // is optional, reaches the constructor as null.
            tmpCoverage = null
            tmpTimezone = null
            tmpEnv = null
            tmpColors = null
            tmpFonts = null
            tmpLines_resources = null
            tmpModes_resources = null
            tmpTransport_categories = null
            tmpPoi_categories = null
            tmpIcons_resources = null
            tmpTitles_resources = null
            tmpProviders_resources = null
            tmpFeatures_configuration = null
            var done = false
            idx = 0
            // The loop ends when decodeElementIndex returns -1, which means no more elements. An
            // index outside 0..12 throws UnknownFieldException.
            while (!done) {
                val elementIndex = input.decodeElementIndex(desc)
                when (elementIndex) {
                    0 -> {
                        tmpCoverage = input.decodeStringElement(desc, 0)
                        idx = idx or (1 shl 0)
                    }
                    1 -> {
                        tmpTimezone = input.decodeStringElement(desc, 1)
                        idx = idx or (1 shl 1)
                    }
                    2 -> {
                        tmpEnv = input.decodeStringElement(desc, 2)
                        idx = idx or (1 shl 2)
                    }
                    3 -> {
                        // The value held so far is passed as previousValue, so if a key repeats,
                        // the decoder receives what was read for it before.
                        tmpColors = input.decodeSerializableElement(
                            desc,
                            3, AroundMeConfigColorsJsonEntity.serializer(), tmpColors
                        )
                        idx = idx or (1 shl 3)
                    }
                    4 -> {
                        tmpFonts = input.decodeNullableSerializableElement(
                            desc,
                            4, AroundMeConfigFontsJsonEntity.serializer(), tmpFonts
                        )
                        idx = idx or (1 shl 4)
                    }
                    5 -> {
                        tmpLines_resources = input.decodeNullableSerializableElement(
                            desc,
                            5, serializers[5].value, tmpLines_resources
                        ) as List<*>?
                        idx = idx or (1 shl 5)
                    }
                    6 -> {
                        tmpModes_resources = input.decodeNullableSerializableElement(
                            desc,
                            6, serializers[6].value, tmpModes_resources
                        ) as List<*>?
                        idx = idx or (1 shl 6)
                    }
                    7 -> {
                        // transport_categories is decoded as non-nullable, the same as the other
                        // required elements, so a null value here goes through the non-null path.
                        tmpTransport_categories = input.decodeSerializableElement(
                            desc,
                            7, serializers[7].value, tmpTransport_categories
                        ) as List<*>?
                        idx = idx or (1 shl 7)
                    }
                    8 -> {
                        tmpPoi_categories = input.decodeNullableSerializableElement(
                            desc,
                            8, serializers[8].value, tmpPoi_categories
                        ) as List<*>?
                        idx = idx or (1 shl 8)
                    }
                    // Icons use the custom AroundMeConfigIconsJsonEntitySerializer object instead
                    // of a serializer() call, and the result is stored as AroundMeConfigIcons.
                    9 -> {
                        tmpIcons_resources = input.decodeNullableSerializableElement(
                            desc,
                            9, AroundMeConfigIconsJsonEntitySerializer, tmpIcons_resources
                        )
                        idx = idx or (1 shl 9)
                    }
                    10 -> {
                        tmpTitles_resources = input.decodeNullableSerializableElement(
                            desc,
                            10, AroundMeConfigTitlesJsonEntity.serializer(), tmpTitles_resources
                        )
                        idx = idx or (1 shl 10)
                    }
                    11 -> {
                        tmpProviders_resources = input.decodeNullableSerializableElement(
                            desc,
                            11, serializers[11].value, tmpProviders_resources
                        ) as List<*>?
                        idx = idx or (1 shl 11)
                    }
                    12 -> {
                        tmpFeatures_configuration = input.decodeNullableSerializableElement(
                            desc,
                            12, AroundMeConfigFeaturesJsonEntity.serializer(), tmpFeatures_configuration
                        )
                        idx = idx or (1 shl 12)
                    }
                    -1 -> done = true
                    else -> throw UnknownFieldException(elementIndex)
                }
            }
        }
        // After the structure ends, the mask is checked against 0x8f, which is bits 0, 1, 2, 3 and
        // 7. For example, idx = 0x0f gives 0x0f and 0x8f = 0x0f, so element 7 is reported as
        // transport_categories.
        input.endStructure(desc)
        // The bitmask of decoded elements lets the constructor apply defaults and report missing fields
        if (idx and 0x8f != 0x8f) throw MissingFieldException(
            listOf(0, 1, 2, 3, 7).filter { idx and (1 shl it) == 0 }.map { desc.getElementName(it) }, desc.serialName
        )
        // The !! on the four required strings and colors cannot fail for an absent element once
        // the mask check has passed. The casts restore the list element types that were erased
        // during decoding.
        @Suppress("UNCHECKED_CAST")
        return AroundMeConfig(
            tmpCoverage!!, tmpTimezone!!, tmpEnv!!, tmpColors!!,
            tmpFonts, tmpLines_resources as List<AroundMeConfigLineResourcesJsonEntity>?,
            tmpModes_resources as List<AroundMeConfigModeJsonEntity>?,
            tmpTransport_categories as List<AroundMeConfigTransportCategory>,
            tmpPoi_categories as List<AroundMeConfigPoiCategoryJsonEntity>?, tmpIcons_resources, tmpTitles_resources,
            tmpProviders_resources as List<AroundMeConfigProviderJsonEntity>?, tmpFeatures_configuration
        )
    }

    /**
     * Writes elements in index order with the same child serializers that deserialize uses, so
     * encoded output can be read back by deserialize.
     */
    override fun serialize(encoder: Encoder, value: AroundMeConfig) {
        val desc = descriptor
        val serializers = AroundMeConfig.serializers
        val output = encoder.beginStructure(desc)
        // The five required elements are written unconditionally, whatever the format's default
        // settings.
        output.encodeStringElement(desc, 0, value.coverage)
        output.encodeStringElement(desc, 1, value.timezone)
        output.encodeStringElement(desc, 2, value.env)
        output.encodeSerializableElement(desc, 3, AroundMeConfigColorsJsonEntity.serializer(), value.colors)
        // An optional element that is null is skipped unless shouldEncodeElementDefault asks for
        // it; a non-null value is always written.
        if (output.shouldEncodeElementDefault(desc, 4) || value.fonts != null) output.encodeNullableSerializableElement(
            desc, 4,
            AroundMeConfigFontsJsonEntity.serializer(), value.fonts
        )
        if (output.shouldEncodeElementDefault(desc, 5) || value.linesResources != null) output.encodeNullableSerializableElement(
            desc,
            5, serializers[5].value, value.linesResources
        )
        if (output.shouldEncodeElementDefault(desc, 6) || value.modesResources != null) output.encodeNullableSerializableElement(
            desc,
            6, serializers[6].value, value.modesResources
        )
        // transport_categories is required, so it is always written with the non-nullable encode
        // call.
        output.encodeSerializableElement(desc, 7, serializers[7].value, value.transportCategories)
        if (output.shouldEncodeElementDefault(desc, 8) || value.poiCategories != null) output.encodeNullableSerializableElement(
            desc,
            8, serializers[8].value, value.poiCategories
        )
        if (output.shouldEncodeElementDefault(desc, 9) || value.iconsResources != null) output.encodeNullableSerializableElement(
            desc,
            9, AroundMeConfigIconsJsonEntitySerializer, value.iconsResources
        )
        if (output.shouldEncodeElementDefault(desc, 10) || value.titlesResources != null) output.encodeNullableSerializableElement(
            desc,
            10, AroundMeConfigTitlesJsonEntity.serializer(), value.titlesResources
        )
        if (output.shouldEncodeElementDefault(desc, 11) || value.providersResources != null) output.encodeNullableSerializableElement(
            desc,
            11, serializers[11].value, value.providersResources
        )
        if (output.shouldEncodeElementDefault(desc, 12) || value.featuresConfiguration != null) output.encodeNullableSerializableElement(
            desc, 12,
            AroundMeConfigFeaturesJsonEntity.serializer(), value.featuresConfiguration
        )
        output.endStructure(desc)
    }

    /**
     * Defers to the interface default, since AroundMeConfig is used here without type arguments.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()
}
