/*
 * Converts JourneyConfigJsonEntity to and from any kotlinx.serialization format by hand, in the
 * shape of plugin-generated code. The descriptor fixes thirteen element names at indices 0 to 12,
 * and childSerializers, deserialize and serialize all address elements by those same indices, so
 * all three must change together when an element is added, removed or moved. Decoding gathers each
 * element into a local variable and records which indices arrived in a bit mask. It then checks
 * the required bits and builds the entity. Encoding writes required elements unconditionally, and
 * writes optional ones only when they are non-null or when the encoder asks for defaults.
 */
package app.journey.config

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * The opt-in is needed because GeneratedSerializer, PluginGeneratedSerialDescriptor and
 * throwMissingFieldException belong to the internal serialization API.
 */
@OptIn(InternalSerializationApi::class)
object JourneyConfigJsonEntitySerializer2 : GeneratedSerializer<JourneyConfigJsonEntity> {
    /**
     * The element count of 13 sizes the descriptor's tables, so it must equal the number of
     * addElement calls below.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.ui.journey.core.JourneyConfigJsonEntity", this, 13).apply {
            // Each addElement call takes the next index in order, so coverage is 0 and
            // features_configuration is 12. The second argument marks whether the element may be
            // absent from input.
            addElement("coverage", false)
            addElement("timezone", false)
            addElement("env", false)
            addElement("osm_region", true)
            addElement("colors", false)
            addElement("fonts", true)
            addElement("lines_resources", true)
            addElement("modes_resources", true)
            // transport_categories is required even though it sits among optional resource lists,
            // and its bit 0x100 is part of the required mask checked after decoding.
            addElement("transport_categories", false)
            addElement("providers_resources", true)
            addElement("icons_resources", true)
            addElement("titles_resources", true)
            addElement("features_configuration", true)
        }

    /**
     * Returns one serializer per element in descriptor index order. Optional elements get nullable
     * wrappers, matching the nullable decode and encode calls used for them below.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer, // coverage
        StringSerializer, // timezone
        StringSerializer, // env
        JourneyConfigOsmRegionJsonEntitySerializer.nullable, // osm_region
        JourneyConfigColorsJsonEntitySerializer, // colors
        FontsJsonEntitySerializer.nullable, // fonts
        ListSerializer(JourneyConfigLineResourceJsonEntitySerializer).nullable, // linesResources
        ListSerializer(JourneyConfigModeResourceJsonEntitySerializer).nullable, // modesResources
        ListSerializer(JourneyConfigTransportCategoriesJsonEntitySerializer), // transportCategories
        ListSerializer(JourneyConfigProviderResourceJsonEntitySerializer).nullable, // providerResources
        JourneyConfigIconsJsonEntitySerializer.nullable, // icons_resources
        JourneyConfigTitlesJsonEntitySerializer.nullable, // titles_resources
        JourneyConfigFeaturesSerializer.nullable, // features_configuration
    )

    /**
     * Reads one JourneyConfigJsonEntity, accepting elements in any order unless the decoder
     * reports sequential mode. It throws UnknownFieldException for an index outside 0 to 12, and a
     * missing field exception when a required element never arrived.
     */
    override fun deserialize(decoder: Decoder): JourneyConfigJsonEntity {
        // Every local starts as null, so an optional element that never appears in the input stays
        // null in the built entity.
        var coverage: String? = null
        var timezone: String? = null
        var env: String? = null
        var osmRegion: JourneyConfigOsmRegion? = null
        var colors: JourneyConfigColorsJsonEntity? = null
        var fonts: JourneyConfigFontsJsonEntity? = null
        var linesResources: List<JourneyConfigLineResourceJsonEntity>? = null
        var modesResources: List<JourneyConfigModeResourceJsonEntity>? = null
        var transportCategories: List<JourneyConfigTransportCategoriesJsonEntity>? = null
        var providersResources: List<JourneyConfigProviderResourceJsonEntity>? = null
        var iconsResources: JourneyConfigIcons? = null
        var titles: JourneyConfigTitlesJsonEntity? = null
        var features: FeaturesJsonEntity? = null
        // one bit per element index that was read
        var seen = 0
        // On the normal path this composite decoder is closed with endStructure before the
        // required fields are checked.
        val dec: CompositeDecoder = decoder.beginStructure(descriptor)
        // Sequential mode means the format delivers every element once and in index order, so all
        // 13 are read directly without asking for indices.
        if (dec.decodeSequentially()) {
            coverage = dec.decodeStringElement(descriptor, 0)
            timezone = dec.decodeStringElement(descriptor, 1)
            env = dec.decodeStringElement(descriptor, 2)
            osmRegion = dec.decodeNullableSerializableElement(descriptor, 3, JourneyConfigOsmRegionJsonEntitySerializer)
            colors = dec.decodeSerializableElement(descriptor, 4, JourneyConfigColorsJsonEntitySerializer)
            fonts = dec.decodeNullableSerializableElement(descriptor, 5, FontsJsonEntitySerializer)
            linesResources = dec.decodeNullableSerializableElement(
                descriptor,
                6,
                ListSerializer(JourneyConfigLineResourceJsonEntitySerializer)
            )
            modesResources = dec.decodeNullableSerializableElement(
                descriptor,
                7,
                ListSerializer(JourneyConfigModeResourceJsonEntitySerializer)
            )
            transportCategories = dec.decodeSerializableElement(
                descriptor,
                8,
                ListSerializer(JourneyConfigTransportCategoriesJsonEntitySerializer)
            )
            providersResources = dec.decodeNullableSerializableElement(
                descriptor,
                9,
                ListSerializer(JourneyConfigProviderResourceJsonEntitySerializer)
            )
            iconsResources = dec.decodeNullableSerializableElement(descriptor, 10, JourneyConfigIconsJsonEntitySerializer)
            titles = dec.decodeNullableSerializableElement(descriptor, 11, JourneyConfigTitlesJsonEntitySerializer)
            features = dec.decodeNullableSerializableElement(descriptor, 12, JourneyConfigFeaturesSerializer)
            // 8191 is 0x1FFF, the low 13 bits set, which marks every element as seen so the
            // required check below passes.
            seen = 8191
        } else {
            // Otherwise decodeElementIndex reports each element present in the input in whatever
            // order it arrives, until DECODE_DONE signals that the structure has no more elements.
            while (true) {
                when (val index = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    // Each branch stores the value and sets bit 1 shl index. If the same key is
                    // read twice, the value is overwritten and the same bit is simply set again.
                    0 -> {
                        coverage = dec.decodeStringElement(descriptor, 0)
                        seen = seen or 0x1
                    }
                    1 -> {
                        timezone = dec.decodeStringElement(descriptor, 1)
                        seen = seen or 0x2
                    }
                    2 -> {
                        env = dec.decodeStringElement(descriptor, 2)
                        seen = seen or 0x4
                    }
                    3 -> {
                        // From here on the current value is passed as the old value, so on a
                        // repeated key the decoder receives what was read before.
                        osmRegion = dec.decodeNullableSerializableElement(descriptor, 3, JourneyConfigOsmRegionJsonEntitySerializer, osmRegion)
                        seen = seen or 0x8
                    }
                    4 -> {
                        colors = dec.decodeSerializableElement(descriptor, 4, JourneyConfigColorsJsonEntitySerializer, colors)
                        seen = seen or 0x10
                    }
                    5 -> {
                        fonts = dec.decodeNullableSerializableElement(descriptor, 5, FontsJsonEntitySerializer, fonts)
                        seen = seen or 0x20
                    }
                    6 -> {
                        linesResources = dec.decodeNullableSerializableElement(
                            descriptor,
                            6,
                            ListSerializer(JourneyConfigLineResourceJsonEntitySerializer),
                            linesResources
                        )
                        seen = seen or 0x40
                    }
                    7 -> {
                        modesResources = dec.decodeNullableSerializableElement(
                            descriptor,
                            7,
                            ListSerializer(JourneyConfigModeResourceJsonEntitySerializer),
                            modesResources
                        )
                        seen = seen or 0x80
                    }
                    8 -> {
                        // Unlike the optional lists around it, this list is decoded without a
                        // nullable wrapper, matching its required flag in the descriptor.
                        transportCategories = dec.decodeSerializableElement(
                            descriptor,
                            8,
                            ListSerializer(JourneyConfigTransportCategoriesJsonEntitySerializer),
                            transportCategories
                        )
                        seen = seen or 0x100
                    }
                    9 -> {
                        providersResources = dec.decodeNullableSerializableElement(
                            descriptor,
                            9,
                            ListSerializer(JourneyConfigProviderResourceJsonEntitySerializer),
                            providersResources
                        )
                        seen = seen or 0x200
                    }
                    10 -> {
                        iconsResources = dec.decodeNullableSerializableElement(
                            descriptor,
                            10,
                            JourneyConfigIconsJsonEntitySerializer,
                            iconsResources
                        )
                        seen = seen or 0x400
                    }
                    11 -> {
                        titles = dec.decodeNullableSerializableElement(
                            descriptor,
                            11,
                            JourneyConfigTitlesJsonEntitySerializer,
                            titles
                        )
                        seen = seen or 0x800
                    }
                    12 -> {
                        features = dec.decodeNullableSerializableElement(
                            descriptor,
                            12,
                            JourneyConfigFeaturesSerializer,
                            features
                        )
                        seen = seen or 0x1000
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Closing the structure lets the decoder finish consuming this object before the result is
        // validated and built.
        dec.endStructure(descriptor)
        // coverage, timezone, env, colors and transport_categories are required
        if ((seen and 279) != 279) {
            // 279 is 0x1 + 0x2 + 0x4 + 0x10 + 0x100 (1 + 2 + 4 + 16 + 256), the bits of indices 0,
            // 1, 2, 4 and 8. For example, input without colors gives seen and 279 = 263, so this
            // throws, and the descriptor supplies the names of the missing fields.
            throwMissingFieldException(seen, 279, descriptor)
        }
        // The five !! assertions cannot fail after the mask check, because each required bit is
        // set only after its value is decoded by a non-nullable call.
        return JourneyConfigJsonEntity(
            coverage = coverage!!,
            timezone = timezone!!,
            env = env!!,
            osmRegion = osmRegion,
            colors = colors!!,
            fonts = fonts,
            linesResources = linesResources,
            modesResources = modesResources,
            transportCategories = transportCategories!!,
            providersResources = providersResources,
            iconsResources = iconsResources,
            titles = titles,
            features = features,
        )
    }

    /**
     * Writes elements in index order. Required ones are always written, and optional ones follow
     * the condition shown below.
     */
    override fun serialize(encoder: Encoder, value: JourneyConfigJsonEntity) {
        val enc = encoder.beginStructure(this.descriptor)
        enc.encodeStringElement(this.descriptor, 0, value.coverage)
        enc.encodeStringElement(this.descriptor, 1, value.timezone)
        enc.encodeStringElement(this.descriptor, 2, value.env)
        // An optional element is written when it is non-null or when shouldEncodeElementDefault
        // asks for defaults, which for Json follows the encodeDefaults setting. With defaults off,
        // a null osmRegion is left out of the output rather than written as null.
        if (enc.shouldEncodeElementDefault(this.descriptor, 3) || value.osmRegion != null) {
            enc.encodeNullableSerializableElement(this.descriptor, 3, JourneyConfigOsmRegionJsonEntitySerializer, value.osmRegion)
        }
        // colors is required, so it is written without the default check, and the same holds for
        // transport_categories at index 8.
        enc.encodeSerializableElement(this.descriptor, 4, JourneyConfigColorsJsonEntitySerializer, value.colors)
        if (enc.shouldEncodeElementDefault(this.descriptor, 5) || value.fonts != null) {
            enc.encodeNullableSerializableElement(this.descriptor, 5, FontsJsonEntitySerializer, value.fonts)
        }
        if (enc.shouldEncodeElementDefault(this.descriptor, 6) || value.linesResources != null) {
            enc.encodeNullableSerializableElement(this.descriptor, 6, ListSerializer(JourneyConfigLineResourceJsonEntitySerializer), value.linesResources)
        }
        if (enc.shouldEncodeElementDefault(this.descriptor, 7) || value.modesResources != null) {
            enc.encodeNullableSerializableElement(this.descriptor, 7, ListSerializer(JourneyConfigModeResourceJsonEntitySerializer), value.modesResources)
        }
        enc.encodeSerializableElement(this.descriptor, 8, ListSerializer(JourneyConfigTransportCategoriesJsonEntitySerializer), value.transportCategories)
        if (enc.shouldEncodeElementDefault(this.descriptor, 9) || value.providersResources != null) {
            enc.encodeNullableSerializableElement(this.descriptor, 9, ListSerializer(JourneyConfigProviderResourceJsonEntitySerializer), value.providersResources)
        }
        if (enc.shouldEncodeElementDefault(this.descriptor, 10) || value.iconsResources != null) {
            enc.encodeNullableSerializableElement(this.descriptor, 10, JourneyConfigIconsJsonEntitySerializer, value.iconsResources)
        }
        if (enc.shouldEncodeElementDefault(this.descriptor, 11) || value.titles != null) {
            enc.encodeNullableSerializableElement(this.descriptor, 11, JourneyConfigTitlesJsonEntitySerializer, value.titles)
        }
        if (enc.shouldEncodeElementDefault(this.descriptor, 12) || value.features != null) {
            enc.encodeNullableSerializableElement(this.descriptor, 12, JourneyConfigFeaturesSerializer, value.features)
        }
        // Closing the structure on the same descriptor ends the object that beginStructure opened
        // above.
        enc.endStructure(this.descriptor)
    }
}
