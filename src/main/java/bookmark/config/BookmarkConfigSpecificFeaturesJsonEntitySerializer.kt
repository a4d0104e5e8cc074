/*
 * A hand-written kotlinx.serialization serializer for SpecificFeaturesJsonEntity, whose five
 * fields are all nullable and optional. The file-wide suppression lets it use the library's
 * internal GeneratedSerializer and PluginGeneratedSerialDescriptor types. The descriptor fixes
 * each element's name and index, childSerializers gives the serializer for each index, and
 * deserialize and serialize both address elements by those same indices, 0 to 4. Reading and
 * writing are each bracketed by beginStructure and endStructure on the same descriptor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package bookmark.config

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object BookmarkConfigSpecificFeaturesJsonEntitySerializer : GeneratedSerializer<SpecificFeaturesJsonEntity> {
    /**
     * The count of five must equal the number of addElement calls below. This serializer is passed
     * in so the descriptor can reach its childSerializers.
     */
    override val descriptor: SerialDescriptor = object : PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.ui.bookmark.core.BookmarkConfigSpecificFeaturesJsonEntity", this, 5) {
        init {
            // The true flag marks the element optional, so input may omit it. The order of these
            // calls assigns the indices, from go_from_go_to at 0 to tabs at 4.
            addElement("go_from_go_to", true)
            addElement("next_departures", true)
            addElement("park_availability", true)
            addElement("schedule_mode", true)
            addElement("tabs", true)
        }
    }

    /**
     * Position i here must serve element i of the descriptor. Each serializer is wrapped in
     * nullable, so an explicit null is accepted for any field.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
            arrayOf(
                    Boolean.serializer().nullable,
                    NextDeparturesJsonEntitySerializer.nullable,
                    BookmarkParkAvailabilitySerializer.nullable,
                    Boolean.serializer().nullable,
                    BookmarkConfigSpecificFeatureTabsJsonEntity.serializer().nullable,
            )

    override fun deserialize(decoder: Decoder): SpecificFeaturesJsonEntity {
        val serialDesc = descriptor
        // Bit i is set once element i has been read. For example, input with only next_departures
        // and tabs gives 2 | 16 = 18.
        var localBitMask: Int = 0

        var localGoFrom_GoTo: Boolean? = null
        var localNextDepartures: BookmarkConfigSpecificFeatureNextDeparturesJsonEntity? = null
        var localParkAvailability: BookmarkConfigSpecificFeatureParkAvailabilityJsonEntity? = null
        var localScheduleMode: Boolean? = null
        var localTabs: BookmarkConfigSpecificFeatureTabsJsonEntity? = null

        // The returned composite decoder, not the outer decoder, must be used for every element
        // read until endStructure.
        val composite = decoder.beginStructure(serialDesc)
        // Some formats report that elements arrive complete and in index order. In that case each
        // of the five is read directly by its index with no lookup, and the mask is set to all
        // five bits, which is 31.
        if (composite.decodeSequentially()) {
            localGoFrom_GoTo = composite.decodeNullableSerializableElement(serialDesc, 0, Boolean.serializer())
            localNextDepartures = composite.decodeNullableSerializableElement(serialDesc, 1, NextDeparturesJsonEntitySerializer)
            localParkAvailability = composite.decodeNullableSerializableElement(serialDesc, 2, BookmarkParkAvailabilitySerializer)
            localScheduleMode = composite.decodeNullableSerializableElement(serialDesc, 3, Boolean.serializer())
            localTabs = composite.decodeNullableSerializableElement(serialDesc, 4, BookmarkConfigSpecificFeatureTabsJsonEntity.serializer())
            localBitMask = 0b11111
        } else {
            // Otherwise the decoder yields indices in whatever order the input has them until
            // DECODE_DONE, so fields absent from the input stay null. Any index other than 0 to 4
            // throws UnknownFieldException.
            while (true) {
                when (val index = composite.decodeElementIndex(serialDesc)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        // The value read so far is passed as the previous value, so a key that
                        // appears twice is decoded with the earlier result available.
                        localGoFrom_GoTo = composite.decodeNullableSerializableElement(serialDesc, 0, Boolean.serializer(), localGoFrom_GoTo)
                        localBitMask = localBitMask or 1
                    }
                    1 -> {
                        localNextDepartures = composite.decodeNullableSerializableElement(serialDesc, 1, NextDeparturesJsonEntitySerializer, localNextDepartures)
                        localBitMask = localBitMask or 2
                    }
                    2 -> {
                        localParkAvailability = composite.decodeNullableSerializableElement(serialDesc, 2, BookmarkParkAvailabilitySerializer, localParkAvailability)
                        localBitMask = localBitMask or 4
                    }
                    3 -> {
                        localScheduleMode = composite.decodeNullableSerializableElement(serialDesc, 3, Boolean.serializer(), localScheduleMode)
                        localBitMask = localBitMask or 8
                    }
                    4 -> {
                        localTabs = composite.decodeNullableSerializableElement(serialDesc, 4, BookmarkConfigSpecificFeatureTabsJsonEntity.serializer(), localTabs)
                        localBitMask = localBitMask or 16
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Closing the structure after the last element returns the decoder to the enclosing level;
        // this runs after both branches.
        composite.endStructure(serialDesc)
        // Every field is passed even when it was not read, so an empty object yields an entity
        // with all five fields null.
        return SpecificFeaturesJsonEntity(
                goFromGoTo = localGoFrom_GoTo,
                nextDepartures = localNextDepartures,
                parkAvailability = localParkAvailability,
                scheduleMode = localScheduleMode,
                tabs = localTabs
        )
    }

    override fun serialize(encoder: Encoder, value: SpecificFeaturesJsonEntity) {
        val serialDesc = descriptor

        val localGoFrom_GoTo: Boolean? = value.goFromGoTo
        val localNextDepartures: BookmarkConfigSpecificFeatureNextDeparturesJsonEntity? = value.nextDepartures
        val localParkAvailability: BookmarkConfigSpecificFeatureParkAvailabilityJsonEntity? = value.parkAvailability
        val localScheduleMode: Boolean? = value.scheduleMode
        val localTabs: BookmarkConfigSpecificFeatureTabsJsonEntity? = value.tabs
        // Every element write below goes through this composite encoder, which endStructure closes
        // at the end.
        val output: CompositeEncoder = encoder.beginStructure(serialDesc)
        run {
            val localDesc = serialDesc
            // A field is written when it is non-null, or when the encoder asks for defaults. For
            // example, an encoder whose shouldEncodeElementDefault returns false omits a null
            // goFromGoTo entirely, while one returning true writes it as an explicit null.
            if (output.shouldEncodeElementDefault(localDesc, 0) || localGoFrom_GoTo != null) {
                output.encodeNullableSerializableElement(serialDesc, 0, Boolean.serializer(), localGoFrom_GoTo)
            }
        }
        run {
            val localDesc = serialDesc
            if (output.shouldEncodeElementDefault(localDesc, 1) || localNextDepartures != null) {
                // This uses the same serializer as deserialize uses at index 1, so the written
                // nextDepartures reads back through it.
                output.encodeNullableSerializableElement(serialDesc, 1, NextDeparturesJsonEntitySerializer, localNextDepartures)
            }
        }
        run {
            val localDesc = serialDesc
            if (output.shouldEncodeElementDefault(localDesc, 2) || localParkAvailability != null) {
                output.encodeNullableSerializableElement(serialDesc, 2, BookmarkParkAvailabilitySerializer, localParkAvailability)
            }
        }
        run {
            val localDesc = serialDesc
            if (output.shouldEncodeElementDefault(localDesc, 3) || localScheduleMode != null) {
                output.encodeNullableSerializableElement(serialDesc, 3, Boolean.serializer(), localScheduleMode)
            }
        }
        run {
            val localDesc = serialDesc
            if (output.shouldEncodeElementDefault(localDesc, 4) || localTabs != null) {
                output.encodeNullableSerializableElement(serialDesc, 4, BookmarkConfigSpecificFeatureTabsJsonEntity.serializer(), localTabs)
            }
        }
        // Without this call the encoder would be left inside the object.
        output.endStructure(serialDesc)
    }
}
