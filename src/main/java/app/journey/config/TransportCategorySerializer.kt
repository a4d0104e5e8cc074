/*
 * Reads and writes a transport-category entity of ten elements: a required list of module strings,
 * two string resources, a selected flag, a nullable park mode and five nullable string lists.
 * Decoding gathers each element into a local and records its presence as bit 1 shl index in a
 * mask. It then requires bit 0 before it builds the entity, with defaults for the rest. Encoding
 * always writes modules and writes every other element only when it differs from its default
 * (empty string, false or null) or when the format asks for defaults. The descriptor order,
 * childSerializers and the indices used in deserialize and serialize must stay in step.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.journey.config

import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@Suppress("UNCHECKED_CAST")
@OptIn(InternalSerializationApi::class)
object TransportCategorySerializer : GeneratedSerializer<JourneyConfigTransportCategoryJsonEntity> {
    /**
     * The count of 10 passed here must equal the addElement calls below, and index i maps to bit 1
     * shl i, so element 9 is 0x200.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.ui.journey.core.JourneyConfigTransportCategoryJsonEntity", this, 10)
        .apply {
            // Only modules is required (false); the nine other elements are optional and may be
            // absent from input.
            addElement("modules", false)
            addElement("icon_res", true)
            addElement("name_res", true)
            addElement("selected", true)
            addElement("park_mode", true)
            addElement("modes", true)
            addElement("direct_path_modes", true)
            addElement("first_section_modes", true)
            addElement("last_section_modes", true)
            addElement("add_poi_infos", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        // One serializer per element, in descriptor order: index 0 is a non-null list and indices
        // 4 to 9 are nullable, matching which fields may hold null.
        return arrayOf(
            ListSerializer(String.serializer()),
            StringSerializer,
            StringSerializer,
            BooleanSerializer,
            StringSerializer.nullable,
            ListSerializer(String.serializer()).nullable,
            ListSerializer(String.serializer()).nullable,
            ListSerializer(String.serializer()).nullable,
            ListSerializer(String.serializer()).nullable,
            ListSerializer(String.serializer()).nullable
        )
    }

    override fun deserialize(decoder: Decoder): JourneyConfigTransportCategoryJsonEntity {
        val composite = decoder.beginStructure(descriptor)
        var bitMask0 = 0
        var modules: List<String>? = null
        var iconRes: String? = null
        var nameRes: String? = null
        // selected starts at false, which is also the value the entity gets when the key is
        // absent.
        var selected = false
        var parkMode: String? = null
        var modes: List<String>? = null
        var directPathModes: List<String>? = null
        var firstSectionModes: List<String>? = null
        var lastSectionModes: List<String>? = null
        var addPoiInfos: List<String>? = null
        with(composite) {
            // In sequential mode every element is read once, in index order, with no previous
            // value to merge.
            if (decodeSequentially()) {
                modules = decodeSerializableElement(descriptor, 0, ListSerializer(String.serializer()), null)
                iconRes = decodeStringElement(descriptor, 1)
                nameRes = decodeStringElement(descriptor, 2)
                selected = decodeBooleanElement(descriptor, 3)
                parkMode = decodeNullableSerializableElement(descriptor, 4, StringSerializer, null)
                modes = decodeNullableSerializableElement(descriptor, 5, ListSerializer(String.serializer()), null)
                directPathModes = decodeNullableSerializableElement(descriptor, 6, ListSerializer(String.serializer()), null)
                firstSectionModes = decodeNullableSerializableElement(descriptor, 7, ListSerializer(String.serializer()), null)
                lastSectionModes = decodeNullableSerializableElement(descriptor, 8, ListSerializer(String.serializer()), null)
                addPoiInfos = decodeNullableSerializableElement(descriptor, 9, ListSerializer(String.serializer()), null)
                // 1023 is 0x3FF, with bits 0 through 9 all set, which marks the ten elements as
                // present in one step.
                bitMask0 = 1023
            } else {
                while (true) {
                    // Keys may arrive in any order; each known index is decoded into its local and
                    // its bit is set, and an index outside 0..9 throws UnknownFieldException.
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break
                        0 -> {
                            // The modules read so far is passed as the previous value, so a format
                            // that merges repeated keys can build on it; the nullable elements
                            // below follow the same pattern.
                            modules = decodeSerializableElement(descriptor, 0, ListSerializer(String.serializer()), modules)
                            bitMask0 = bitMask0 or 0x00000001
                        }
                        1 -> {
                            iconRes = decodeStringElement(descriptor, 1)
                            bitMask0 = bitMask0 or 0x00000002
                        }
                        2 -> {
                            nameRes = decodeStringElement(descriptor, 2)
                            bitMask0 = bitMask0 or 0x00000004
                        }
                        3 -> {
                            selected = decodeBooleanElement(descriptor, 3)
                            bitMask0 = bitMask0 or 0x00000008
                        }
                        4 -> {
                            parkMode = decodeNullableSerializableElement(descriptor, 4, StringSerializer, parkMode)
                            bitMask0 = bitMask0 or 0x00000010
                        }
                        5 -> {
                            modes = decodeNullableSerializableElement(descriptor, 5, ListSerializer(String.serializer()), modes)
                            bitMask0 = bitMask0 or 0x00000020
                        }
                        6 -> {
                            directPathModes = decodeNullableSerializableElement(descriptor, 6, ListSerializer(String.serializer()), directPathModes)
                            bitMask0 = bitMask0 or 0x00000040
                        }
                        7 -> {
                            firstSectionModes = decodeNullableSerializableElement(descriptor, 7, ListSerializer(String.serializer()), firstSectionModes)
                            bitMask0 = bitMask0 or 0x00000080
                        }
                        8 -> {
                            lastSectionModes = decodeNullableSerializableElement(descriptor, 8, ListSerializer(String.serializer()), lastSectionModes)
                            bitMask0 = bitMask0 or 0x00000100
                        }
                        9 -> {
                            addPoiInfos = decodeNullableSerializableElement(descriptor, 9, ListSerializer(String.serializer()), addPoiInfos)
                            bitMask0 = bitMask0 or 0x00000200
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }
        // endStructure closes the beginStructure above and must run before the entity is built.
        composite.endStructure(descriptor)
        // The bit mask tells which fields were present; the rest take the entity's defaults, and a
        // missing modules fails the decode.
        if (bitMask0 and 1 == 0) throwMissingFieldException(bitMask0, 1, descriptor)
        // modules!! cannot fail here, because bit 0 is set only after modules is assigned a
        // non-null decoded list. A missing iconRes or nameRes falls back to an empty string, and
        // absent nullable elements are passed as null.
        return JourneyConfigTransportCategoryJsonEntity(
            modules!!,
            iconRes ?: "",
            nameRes ?: "",
            selected,
            parkMode,
            modes,
            directPathModes,
            firstSectionModes,
            lastSectionModes,
            addPoiInfos
        )
    }

    override fun serialize(encoder: Encoder, value: JourneyConfigTransportCategoryJsonEntity) {
        val modules = value.modules
        val iconRes = value.iconRes
        val nameRes = value.nameRes
        // The entity exposes the flag as isSelected, while the key it is written under is
        // selected.
        val selected = value.isSelected
        val parkMode = value.parkMode
        val modes = value.modes
        val directPathModes = value.directPathModes
        val firstSectionModes = value.firstSectionModes
        val lastSectionModes = value.lastSectionModes
        val addPoiInfos = value.addPoiInfos
        encoder.encodeStructure(descriptor) {
            // modules is required, so it is written with no default check.
            encodeSerializableElement(descriptor, 0, ListSerializer(String.serializer()), modules)
            // Empty strings match the default and are skipped unless the format asks for defaults;
            // for example, iconRes = "" under a format that skips defaults writes no icon_res key.
            if (shouldEncodeElementDefault(descriptor, 1) || iconRes != "") {
                encodeStringElement(descriptor, 1, iconRes)
            }
            if (shouldEncodeElementDefault(descriptor, 2) || nameRes != "") {
                encodeStringElement(descriptor, 2, nameRes)
            }
            // false is the default, so the flag is written only when it is true or when defaults
            // are requested.
            if (shouldEncodeElementDefault(descriptor, 3) || selected) {
                encodeBooleanElement(descriptor, 3, selected)
            }
            // Each nullable element from index 4 to 9 is left out when null unless the format asks
            // for defaults, in which case an explicit null is written.
            if (shouldEncodeElementDefault(descriptor, 4) || parkMode != null) {
                encodeNullableSerializableElement(descriptor, 4, StringSerializer, parkMode)
            }
            if (shouldEncodeElementDefault(descriptor, 5) || modes != null) {
                encodeNullableSerializableElement(descriptor, 5, ListSerializer(String.serializer()), modes)
            }
            if (shouldEncodeElementDefault(descriptor, 6) || directPathModes != null) {
                encodeNullableSerializableElement(descriptor, 6, ListSerializer(String.serializer()), directPathModes)
            }
            if (shouldEncodeElementDefault(descriptor, 7) || firstSectionModes != null) {
                encodeNullableSerializableElement(descriptor, 7, ListSerializer(String.serializer()), firstSectionModes)
            }
            if (shouldEncodeElementDefault(descriptor, 8) || lastSectionModes != null) {
                encodeNullableSerializableElement(descriptor, 8, ListSerializer(String.serializer()), lastSectionModes)
            }
            if (shouldEncodeElementDefault(descriptor, 9) || addPoiInfos != null) {
                encodeNullableSerializableElement(descriptor, 9, ListSerializer(String.serializer()), addPoiInfos)
            }
        }
    }
}
