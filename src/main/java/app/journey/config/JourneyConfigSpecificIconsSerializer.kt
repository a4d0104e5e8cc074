/*
 * Converts an object of nine optional icon strings to and from kotlinx.serialization formats
 * through a hand-built plugin-style descriptor, and the file-level suppression lets it reference
 * library declarations that would otherwise be reported as invisible. Each element's position in
 * the descriptor is its index. Deserialize, serialize and childSerializers all rely on the same
 * order: departure, arrival, the two parking icons, then the five tab icons. Every element is
 * optional and nullable, so absent keys decode to null and null values are usually left out when
 * encoding.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.journey.config

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@OptIn(InternalSerializationApi::class)
object JourneyConfigSpecificIconsSerializer : GeneratedSerializer<SpecificIconsJsonEntity> {
    /**
     * The count of 9 must equal the number of addElement calls below; adding an icon means raising
     * it and extending every indexed branch in this object.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.garlato.landador.sdk.ui.journey.core.JourneyConfigSpecificIconsJsonEntity",
        this,
        9
    ).apply {
        // The true flag marks each element optional, so a missing key is not an error and the
        // matching local stays null.
        addElement("departure", true)
        addElement("arrival", true)
        addElement("indoor_parking", true)
        addElement("outdoor_parking", true)
        addElement("transports_tab", true)
        addElement("walking_tab", true)
        addElement("bike_tab", true)
        addElement("car_tab", true)
        addElement("ridesharing_tab", true)
    }

    /**
     * One nullable string serializer per element, listed in descriptor index order.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            String.serializer().nullable, String.serializer().nullable, String.serializer().nullable,
            String.serializer().nullable, String.serializer().nullable, String.serializer().nullable,
            String.serializer().nullable, String.serializer().nullable, String.serializer().nullable
        )

    override fun deserialize(decoder: Decoder): SpecificIconsJsonEntity {
        val composite = decoder.beginStructure(descriptor)

        // Each local starts as null, which is the result for any key the input lacks.
        var departure: String? = null
        var arrival: String? = null
        var indoorParking: String? = null
        var outdoorParking: String? = null
        var transportsTab: String? = null
        var walkingTab: String? = null
        var bikeTab: String? = null
        var carTab: String? = null
        var ridesharingTab: String? = null

        // In sequential mode the decoder supplies every element in index order, so all nine are
        // read directly with no previous value.
        if (composite.decodeSequentially()) {
            departure = composite.decodeNullableSerializableElement(descriptor, 0, StringSerializer, null)
            arrival = composite.decodeNullableSerializableElement(descriptor, 1, StringSerializer, null)
            indoorParking = composite.decodeNullableSerializableElement(descriptor, 2, StringSerializer, null)
            outdoorParking = composite.decodeNullableSerializableElement(descriptor, 3, StringSerializer, null)
            transportsTab = composite.decodeNullableSerializableElement(descriptor, 4, StringSerializer, null)
            walkingTab = composite.decodeNullableSerializableElement(descriptor, 5, StringSerializer, null)
            bikeTab = composite.decodeNullableSerializableElement(descriptor, 6, StringSerializer, null)
            carTab = composite.decodeNullableSerializableElement(descriptor, 7, StringSerializer, null)
            ridesharingTab = composite.decodeNullableSerializableElement(descriptor, 8, StringSerializer, null)
        } else {
            var input = true
            while (input) {
                // In indexed mode, keys can come in any order or be missing, and each index writes
                // only its own local.
                when (val slot = composite.decodeElementIndex(descriptor)) {
                    DECODE_DONE -> input = false
                    // The current local is passed as the previous value, so a duplicated key ends
                    // with the result of the later decode.
                    0 -> departure = composite.decodeNullableSerializableElement(descriptor, 0, StringSerializer, departure)
                    1 -> arrival = composite.decodeNullableSerializableElement(descriptor, 1, StringSerializer, arrival)
                    2 -> indoorParking = composite.decodeNullableSerializableElement(descriptor, 2, StringSerializer, indoorParking)
                    3 -> outdoorParking = composite.decodeNullableSerializableElement(descriptor, 3, StringSerializer, outdoorParking)
                    4 -> transportsTab = composite.decodeNullableSerializableElement(descriptor, 4, StringSerializer, transportsTab)
                    5 -> walkingTab = composite.decodeNullableSerializableElement(descriptor, 5, StringSerializer, walkingTab)
                    6 -> bikeTab = composite.decodeNullableSerializableElement(descriptor, 6, StringSerializer, bikeTab)
                    7 -> carTab = composite.decodeNullableSerializableElement(descriptor, 7, StringSerializer, carTab)
                    // Any index past 8 falls to the else branch and raises UnknownFieldException
                    // carrying that index.
                    8 -> ridesharingTab = composite.decodeNullableSerializableElement(descriptor, 8, StringSerializer, ridesharingTab)
                    else -> throw UnknownFieldException(slot)
                }
            }
        }

        // endStructure is called only after the loop reports DECODE_DONE or after all nine
        // sequential reads.
        composite.endStructure(descriptor)

        // Arguments are given by position in descriptor index order, so the constructor's
        // parameters must keep that same order.
        return SpecificIconsJsonEntity(
            departure,
            arrival,
            indoorParking,
            outdoorParking,
            transportsTab,
            walkingTab,
            bikeTab,
            carTab,
            ridesharingTab
        )
    }

    override fun serialize(encoder: Encoder, value: SpecificIconsJsonEntity) {
        // All nine values are read up front so that each null check below tests a plain local.
        val d = value.departure
        val a = value.arrival
        val ip = value.indoorParking
        val op = value.outdoorParking
        val tt = value.transportsTab
        val wt = value.walkingTab
        val bt = value.bikeTab
        val ct = value.carTab
        val rt = value.ridesharingTab

        val composite = encoder.beginStructure(descriptor)

        // Each element is written when the format requests defaults or the value is non-null; for
        // example, with defaults off, a null departure is left out of the output entirely rather
        // than written as null.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || d != null)
            composite.encodeNullableSerializableElement(descriptor, 0, StringSerializer, d)
        if (composite.shouldEncodeElementDefault(descriptor, 1) || a != null)
            composite.encodeNullableSerializableElement(descriptor, 1, StringSerializer, a)
        if (composite.shouldEncodeElementDefault(descriptor, 2) || ip != null)
            composite.encodeNullableSerializableElement(descriptor, 2, StringSerializer, ip)
        if (composite.shouldEncodeElementDefault(descriptor, 3) || op != null)
            composite.encodeNullableSerializableElement(descriptor, 3, StringSerializer, op)
        if (composite.shouldEncodeElementDefault(descriptor, 4) || tt != null)
            composite.encodeNullableSerializableElement(descriptor, 4, StringSerializer, tt)
        if (composite.shouldEncodeElementDefault(descriptor, 5) || wt != null)
            composite.encodeNullableSerializableElement(descriptor, 5, StringSerializer, wt)
        if (composite.shouldEncodeElementDefault(descriptor, 6) || bt != null)
            composite.encodeNullableSerializableElement(descriptor, 6, StringSerializer, bt)
        if (composite.shouldEncodeElementDefault(descriptor, 7) || ct != null)
            composite.encodeNullableSerializableElement(descriptor, 7, StringSerializer, ct)
        if (composite.shouldEncodeElementDefault(descriptor, 8) || rt != null)
            composite.encodeNullableSerializableElement(descriptor, 8, StringSerializer, rt)

        composite.endStructure(descriptor)
    }
}
