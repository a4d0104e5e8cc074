/*
 * Converts Calendar to and from any kotlinx.serialization format by hand. The descriptor built in
 * init fixes six named, optional elements at indices 0 to 5, and childSerializers, deserialize and
 * serialize all address elements by those same indices. deserialize seeds locals with the
 * defaults, overwrites the ones the input supplies, and then builds a Calendar. serialize writes
 * only the elements that differ from those defaults, unless the format asks for defaults. Adding,
 * removing or reordering an element means changing the descriptor, the child array, both decode
 * branches, the constructor call and the encode checks together.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package expert

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.DeserializationStrategy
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

@OptIn(InternalSerializationApi::class)
public object CalendarSerializer : GeneratedSerializer<Calendar> {
    /**
     * Assigned only in init, which runs before any method of the object can use it.
     */
    override val descriptor: SerialDescriptor

    init {
        // The final argument 6 must equal the number of addElement calls below. The string is the
        // serial name formats see for this type.
        val serialDesc = PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.Calendar", this, 6)
        // The true flag marks the element optional, so input may omit it and the seeded default is
        // kept.
        serialDesc.addElement("id", true)
        serialDesc.addElement("name", true)
        // These strings are the keys on the wire: "week_pattern" in the input fills weekPattern,
        // and "validity_pattern" fills validityPattern.
        serialDesc.addElement("week_pattern", true)
        serialDesc.addElement("validity_pattern", true)
        serialDesc.addElement("exceptions", true)
        serialDesc.addElement("active_periods", true)
        descriptor = serialDesc
    }

    public override fun childSerializers(): kotlin.Array<KSerializer<*>> {
        // The two pattern serializers are wrapped as nullable because their values may be null.
        // Entries 4 and 5 are the list serializers Calendar declares.
        return arrayOf(
            String.serializer(),
            String.serializer(),
            WeekPatternSerializer.nullable,
            ValidityPattern.serializer().nullable,
            ListSerializer(CalendarException.serializer()),
            ListSerializer(CalendarPeriod.serializer())
        )
    }

    /**
     * Builds a Calendar from whatever subset of the six elements the input holds.
     */
    public override fun deserialize(decoder: Decoder): Calendar {
        val structDecoder = decoder.beginStructure(descriptor)
        // The starting values match the defaults that serialize tests for, so an element skipped
        // on encode decodes back to the same value.
        var id = ""
        var name = ""
        var weekPattern: WeekPattern? = null
        var validityPattern: ValidityPattern? = null
        var exceptions: List<CalendarException> = emptyList()
        var activePeriods: List<CalendarPeriod> = emptyList()

        // A format returns true here only when it promises every element in index order. Each
        // element is then read exactly once with no previous value, hence the null arguments.
        if (structDecoder.decodeSequentially()) {
            id = structDecoder.decodeStringElement(descriptor, 0)
            name = structDecoder.decodeStringElement(descriptor, 1)
            // WeekPatternSerializer is passed directly rather than obtained through a serializer()
            // call, and it must be the same serializer listed in childSerializers.
            weekPattern = structDecoder.decodeNullableSerializableElement(descriptor, 2, WeekPatternSerializer, null)
            validityPattern = structDecoder.decodeNullableSerializableElement(descriptor, 3, ValidityPattern.serializer(), null)
            exceptions = structDecoder.decodeSerializableElement(
                descriptor, 4, ListSerializer(CalendarException.serializer()), null
            )
            activePeriods = structDecoder.decodeSerializableElement(
                descriptor, 5, ListSerializer(CalendarPeriod.serializer()), null
            )
        } else {
            // Elements may arrive in any order, and some may be missing. The decoder reports each
            // element's index until it signals that the structure is done.
            while (true) {
                val index = structDecoder.decodeElementIndex(descriptor)
                when (index) {
                    0 -> id = structDecoder.decodeStringElement(descriptor, 0)
                    1 -> name = structDecoder.decodeStringElement(descriptor, 1)
                    // The current value is passed as the previous one, so a format that meets the
                    // key twice can merge with it or replace it.
                    2 -> weekPattern = structDecoder.decodeNullableSerializableElement(descriptor, 2, WeekPatternSerializer, weekPattern)
                    3 -> validityPattern = structDecoder.decodeNullableSerializableElement(descriptor, 3, ValidityPattern.serializer(), validityPattern)
                    4 -> exceptions = structDecoder.decodeSerializableElement(
                        descriptor, 4, ListSerializer(CalendarException.serializer()), exceptions
                    )
                    5 -> activePeriods = structDecoder.decodeSerializableElement(
                        descriptor, 5, ListSerializer(CalendarPeriod.serializer()), activePeriods
                    )
                    // This break leaves the while loop, not only the when, which ends decoding
                    // once the decoder reports DECODE_DONE.
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Closes the structure before the object is built, so the decoder's position is consistent
        // for the caller.
        structDecoder.endStructure(descriptor)
        // The arguments are positional and must follow the order of Calendar's constructor
        // parameters.
        return Calendar(id, name, weekPattern, validityPattern, exceptions, activePeriods)
    }

    /**
     * Writes the elements in index order, and each one is guarded separately.
     */
    public override fun serialize(encoder: Encoder, value: Calendar) {
        val structEncoder = encoder.beginStructure(descriptor)
        // Elements equal to their defaults are skipped unless the format requests defaults.
        if (structEncoder.shouldEncodeElementDefault(descriptor, 0) || value.id != "") {
            structEncoder.encodeStringElement(descriptor, 0, value.id)
        }
        if (structEncoder.shouldEncodeElementDefault(descriptor, 1) || value.name != "") {
            structEncoder.encodeStringElement(descriptor, 1, value.name)
        }
        // A null weekPattern is left out. If the format requests defaults, the null itself is
        // written through the nullable element call.
        if (structEncoder.shouldEncodeElementDefault(descriptor, 2) || value.weekPattern != null) {
            structEncoder.encodeNullableSerializableElement(descriptor, 2, WeekPatternSerializer, value.weekPattern)
        }
        if (structEncoder.shouldEncodeElementDefault(descriptor, 3) || value.validityPattern != null) {
            structEncoder.encodeNullableSerializableElement(descriptor, 3, ValidityPattern.serializer(), value.validityPattern)
        }
        // List equality compares contents, so any empty exceptions list counts as the default and
        // is skipped. A list with one entry is written.
        if (structEncoder.shouldEncodeElementDefault(descriptor, 4) || value.exceptions != emptyList<Any>()) {
            structEncoder.encodeSerializableElement(
                descriptor, 4, ListSerializer(CalendarException.serializer()), value.exceptions
            )
        }
        if (structEncoder.shouldEncodeElementDefault(descriptor, 5) || value.activePeriods != emptyList<Any>()) {
            structEncoder.encodeSerializableElement(
                descriptor, 5, ListSerializer(CalendarPeriod.serializer()), value.activePeriods
            )
        }
        // Must follow the last element so the format can close the object, for example with a
        // closing brace in JSON.
        structEncoder.endStructure(descriptor)
    }
}
