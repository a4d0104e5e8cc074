/*
 * Converts TrafficConfigDisruptionColorsJsonEntity to and from any kotlinx.serialization format by
 * hand. The descriptor built in init fixes three optional elements, with indices 0, 1 and 2 for
 * blocking, information and non_blocking. childSerializers, deserialize and serialize all address
 * elements by those same indices, so they must change together. Decoding reads the elements either
 * in sequence or by index lookup and then builds the entity. Encoding writes each color set only
 * when it is non-null or when the encoder asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package traffic.config

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object DisruptionColorsSerializer : GeneratedSerializer<TrafficConfigDisruptionColorsJsonEntity> {
    override val descriptor: SerialDescriptor

    init {
        // Built once when the object initializes; the element count of 3 must match the number of
        // addElement calls below.
        descriptor = PluginGeneratedSerialDescriptor(
            "com.garlato.landador.sdk.ui.traffic.core.TrafficConfigDisruptionColorsJsonEntity",
            this,
            3
        ).apply {
            // isOptional lets each key be missing from input; a missing key leaves the matching
            // constructor argument null.
            addElement("blocking", isOptional = true)
            addElement("information", isOptional = true)
            addElement("non_blocking", isOptional = true)
        }
    }

    /**
     * Each element is nullable, so a color set can be written and read as an explicit null.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            TrafficConfigSpecificColorsLightDarkJsonEntity.serializer().nullable,
            TrafficConfigSpecificColorsLightDarkJsonEntity.serializer().nullable,
            TrafficConfigSpecificColorsLightDarkJsonEntity.serializer().nullable
        )
    }

    override fun deserialize(decoder: Decoder): TrafficConfigDisruptionColorsJsonEntity {
        val descriptor = this.descriptor
        val composite = decoder.beginStructure(descriptor)
        // Bit mask of the elements read, one bit per element index.
        var bit0 = 0
        var blocking: TrafficConfigSpecificColorsLightDarkJsonEntity? = null
        var information: TrafficConfigSpecificColorsLightDarkJsonEntity? = null
        var nonBlocking: TrafficConfigSpecificColorsLightDarkJsonEntity? = null

        // A format that decodes sequentially delivers every element in index order, so all three
        // are read directly without decodeElementIndex.
        if (composite.decodeSequentially()) {
            blocking = composite.decodeNullableSerializableElement(
                descriptor,
                0,
                TrafficConfigSpecificColorsLightDarkJsonEntity.serializer(),
                null
            )

            information = composite.decodeNullableSerializableElement(
                descriptor,
                1,
                TrafficConfigSpecificColorsLightDarkJsonEntity.serializer(),
                null
            )

            nonBlocking = composite.decodeNullableSerializableElement(
                descriptor,
                2,
                TrafficConfigSpecificColorsLightDarkJsonEntity.serializer(),
                null
            )

            // 7 is binary 111, so bits 1, 2 and 4 mark elements 0, 1 and 2 as read.
            bit0 = 7
        } else {
            loop@ while (true) {
                // Here the format reports keys one at a time, giving the index of the next key or
                // -1 once the structure ends; any other index raises UnknownFieldException.
                when (val index = composite.decodeElementIndex(descriptor)) {
                    0 -> {
                        // The value read so far goes in as previousValue; if a key appears twice,
                        // the later read replaces the earlier one.
                        blocking = composite.decodeNullableSerializableElement(
                            descriptor,
                            0,
                            TrafficConfigSpecificColorsLightDarkJsonEntity.serializer(),
                            blocking
                        )
                        bit0 = bit0 or 1
                    }

                    1 -> {
                        information = composite.decodeNullableSerializableElement(
                            descriptor,
                            1,
                            TrafficConfigSpecificColorsLightDarkJsonEntity.serializer(),
                            information
                        )
                        bit0 = bit0 or 2
                    }

                    2 -> {
                        nonBlocking = composite.decodeNullableSerializableElement(
                            descriptor,
                            2,
                            TrafficConfigSpecificColorsLightDarkJsonEntity.serializer(),
                            nonBlocking
                        )
                        bit0 = bit0 or 4
                    }

                    -1 -> break@loop
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        // Closing the structure lets the format finish reading it; it comes after every element
        // has been read.
        composite.endStructure(descriptor)
        // A null value whose bit in bit0 is set came from an explicit null in the input; an
        // absent one keeps the entity's null default.
        return TrafficConfigDisruptionColorsJsonEntity(blocking, information, nonBlocking)
    }

    override fun serialize(encoder: Encoder, value: TrafficConfigDisruptionColorsJsonEntity) {
        // The fields are read out before the structure opens; their order here does not affect
        // output, which follows the element indices below.
        val nonBlocking = value.nonBlocking
        val information = value.information
        val blocking = value.blocking

        val descriptor = this.descriptor
        val composite = encoder.beginStructure(descriptor)

        // A null color set is skipped unless the encoder is set to write defaults, such as Json
        // with encodeDefaults; a non-null one is always written.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || blocking != null) {
            composite.encodeNullableSerializableElement(
                descriptor,
                0,
                TrafficConfigSpecificColorsLightDarkJsonEntity.serializer(),
                blocking
            )
        }

        if (composite.shouldEncodeElementDefault(descriptor, 1) || information != null) {
            composite.encodeNullableSerializableElement(
                descriptor,
                1,
                TrafficConfigSpecificColorsLightDarkJsonEntity.serializer(),
                information
            )
        }

        if (composite.shouldEncodeElementDefault(descriptor, 2) || nonBlocking != null) {
            composite.encodeNullableSerializableElement(
                descriptor,
                2,
                TrafficConfigSpecificColorsLightDarkJsonEntity.serializer(),
                nonBlocking
            )
        }

        composite.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        // The entity has no type parameters, so the interface default is kept.
        return super.typeParametersSerializers()
    }
}
