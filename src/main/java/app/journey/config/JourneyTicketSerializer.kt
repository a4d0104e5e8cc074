/*
 * Converts JourneyConfigSpecificFeatureCyclingSpeedJsonEntity to and from a structure with a
 * required boolean "enabled" and two optional objects, "bike" and "bss". Both objects are handled
 * by JourneyVehicleSerializer and hold JourneyConfigSpecificFeatureCyclingBikeSpeedJsonEntity
 * values. Decoding fills local variables either in fixed order or by element index, checks that
 * enabled was seen, and then builds the entity. Encoding always writes enabled and writes bike or
 * bss only when that value is non-null or when the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package app.journey.config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object JourneyTicketSerializer : GeneratedSerializer<JourneyConfigSpecificFeatureCyclingSpeedJsonEntity> {
    /**
     * The indexes are fixed by this order: 0 is enabled, 1 is bike and 2 is bss. Every index check
     * in deserialize and serialize depends on it.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.ui.journey.core.JourneyConfigSpecificFeatureCyclingSpeedJsonEntity", this, 3).apply {
            addElement("enabled", isOptional = false)
            addElement("bike", isOptional = true)
            addElement("bss", isOptional = true)
        }

    /**
     * Index 0 uses BooleanSerializer and the two object slots are nullable, matching the element
     * order of the descriptor.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        BooleanSerializer,
        JourneyVehicleSerializer.nullable,
        JourneyVehicleSerializer.nullable,
    )

    override fun deserialize(decoder: Decoder): JourneyConfigSpecificFeatureCyclingSpeedJsonEntity {
        val descriptor = descriptor
        val decoder = decoder.beginStructure(descriptor)
        // enabled is held as a nullable Boolean so that "never read" can be told apart from false.
        var enabled: Boolean? = null
        var bike: JourneyConfigSpecificFeatureCyclingBikeSpeedJsonEntity? = null
        var bss: JourneyConfigSpecificFeatureCyclingBikeSpeedJsonEntity? = null

        // The sequential path reads all three elements in index order, with null as the previous
        // value for both objects.
        if (decoder.decodeSequentially()) {
            enabled = decoder.decodeBooleanElement(descriptor, 0)
            bike = decoder.decodeNullableSerializableElement(
                descriptor,
                1,
                JourneyVehicleSerializer,
                null,
            )
            bss = decoder.decodeNullableSerializableElement(
                descriptor,
                2,
                JourneyVehicleSerializer,
                null,
            )
        } else {
            var isRunning = true
            while (isRunning) {
                // The keyed path accepts elements in any order. A repeated bike or bss key passes
                // along the value already read, and any index above 2 throws
                // UnknownFieldException.
                when (val index = decoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> isRunning = false
                    0 -> enabled = decoder.decodeBooleanElement(descriptor, 0)
                    1 -> bike = decoder.decodeNullableSerializableElement(
                        descriptor,
                        1,
                        JourneyVehicleSerializer,
                        bike,
                    )
                    2 -> bss = decoder.decodeNullableSerializableElement(
                        descriptor,
                        2,
                        JourneyVehicleSerializer,
                        bss,
                    )
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        decoder.endStructure(descriptor)

        // If enabled never appeared, MissingFieldException is thrown with "enabled" and the serial
        // name. A missing bike or bss simply stays null.
        return JourneyConfigSpecificFeatureCyclingSpeedJsonEntity(
            enabled = enabled ?: throw MissingFieldException("enabled", descriptor.serialName),
            bike = bike,
            bss = bss,
        )
    }

    override fun serialize(encoder: Encoder, value: JourneyConfigSpecificFeatureCyclingSpeedJsonEntity) {
        val descriptor = descriptor
        val encoder = encoder.beginStructure(descriptor)
        // enabled has no default, so it is encoded unconditionally as element 0.
        encoder.encodeBooleanElement(descriptor, 0, value.enabled)
        // For example, with bike null and bss set and defaults not requested, the output holds
        // only enabled and bss.
        if (encoder.shouldEncodeElementDefault(descriptor, 1) || value.bike != null) {
            encoder.encodeNullableSerializableElement(
                descriptor,
                1,
                JourneyVehicleSerializer,
                value.bike,
            )
        }
        // bss follows the same rule as bike, and endStructure closes the structure only after all
        // elements have been written.
        if (encoder.shouldEncodeElementDefault(descriptor, 2) || value.bss != null) {
            encoder.encodeNullableSerializableElement(
                descriptor,
                2,
                JourneyVehicleSerializer,
                value.bss,
            )
        }
        encoder.endStructure(descriptor)
    }
}
