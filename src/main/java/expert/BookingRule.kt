/*
 * Serializes BookingRule by hand as six optional snake_case elements, and each Kotlin property is
 * matched to its wire name only by its index, 0 to 5. serialize writes an element only when it
 * differs from its constructor default or when the format asks for defaults. deserialize reads the
 * elements either in declared order or by index, and sets a bit in a mask for each one it reads.
 * It then rebuilds the missing ones from the same defaults. The descriptor, childSerializers and
 * both methods all address elements by index, so they must list them in the same order.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(InternalSerializationApi::class)

package expert

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.builtins.ListSerializer
import expert.BookingRule.AppliesOn
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * This serializer object handles BookingRule under a serial name ending in BookingRule.
 */
object BookingRuleSerializer : GeneratedSerializer<BookingRule> {
    /**
     * One list serializer for applies_on, shared by serialize, deserialize and childSerializers,
     * so all three describe the element the same way.
     */
    private val appliesOnSerializer = ListSerializer(AppliesOn.serializer())

    /**
     * Each element is declared with isOptional true, so input may leave any of them out. The order
     * of addElement fixes the index that every call below passes, for example 4 for booking_url.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.BookingRule", this, 6).apply {
        addElement("name",true)
        addElement("info_url",true)
        addElement("message",true)
        addElement("phone_number",true)
        addElement("booking_url",true)
        addElement("applies_on",true)
    }

    override fun serialize(encoder: Encoder, value: BookingRule) {
        val output = encoder.beginStructure(descriptor)
        // Fields still at their default value are written only when the format asks for defaults
        if (output.shouldEncodeElementDefault(descriptor,0) || value.name != "") {
            output.encodeStringElement(descriptor,0,value.name)
        }
        if (output.shouldEncodeElementDefault(descriptor,1) || value.infoUrl != "") {
            output.encodeStringElement(descriptor,1,value.infoUrl)
        }
        if (output.shouldEncodeElementDefault(descriptor,2) || value.message != "") {
            output.encodeStringElement(descriptor,2,value.message)
        }
        if (output.shouldEncodeElementDefault(descriptor,3) || value.phoneNumber != "") {
            output.encodeStringElement(descriptor,3,value.phoneNumber)
        }
        if (output.shouldEncodeElementDefault(descriptor,4) || value.bookingUrl != "") {
            output.encodeStringElement(descriptor,4,value.bookingUrl)
        }
        // appliesOn is nullable, and null is not equal to the empty default, so a null list is
        // written out as an explicit null element.
        if(output.shouldEncodeElementDefault(descriptor,5) || value.appliesOn != emptyList<AppliesOn>())  {
            // The cast only gives the shared serializer the type this call expects; the encoder
            // itself writes a null value.
            output.encodeNullableSerializableElement(descriptor,5,appliesOnSerializer as SerializationStrategy<List<AppliesOn>>, value.appliesOn)
        }
        output.endStructure(descriptor)
    }

    /**
     * Element types in descriptor order: five non-null strings, then applies_on as nullable to
     * match its nullable property.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(),String.serializer(),String.serializer(),String.serializer(),String.serializer(),appliesOnSerializer.nullable)

    override fun deserialize(decoder: Decoder): BookingRule {
        var local0: String? = null
        var local1: String? = null
        var local2: String? = null
        var local3: String? = null
        var local4: String? = null
        var local5: List<AppliesOn>? = null
        // Bit n marks element n as read, for example name and applies_on only gives 1 or 32 = 33.
        // Unread strings stay null here and take their defaults below.
        var bitMask0 = 0
        val input = decoder.beginStructure(descriptor)
        // This branch runs only when the decoder promises every element in declared order, so all
        // six are read without indices and the mask ends at 63.
        if(input.decodeSequentially()) {
            local0 = input.decodeStringElement(descriptor,0)
            bitMask0 = bitMask0 or 1
            local1 = input.decodeStringElement(descriptor,1)
            bitMask0 = bitMask0 or 2
            local2 = input.decodeStringElement(descriptor,2)
            bitMask0 = bitMask0 or 4
            local3 = input.decodeStringElement(descriptor,3)
            bitMask0 = bitMask0 or 8
            local4 = input.decodeStringElement(descriptor,4)
            bitMask0 = bitMask0 or 16
            local5 = input.decodeNullableSerializableElement(descriptor,5,appliesOnSerializer as DeserializationStrategy<List<AppliesOn>?>,local5)
            bitMask0 = bitMask0 or 32
        }
        else  {
            // Otherwise each element present arrives by index until DECODE_DONE. An index outside
            // 0 to 5 throws UnknownFieldException, and a repeated element overwrites the earlier
            // value.
            loop@ while(true) {
                val index = input.decodeElementIndex(descriptor)
                when(index) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        local0= input.decodeStringElement(descriptor,0)
                        bitMask0 = bitMask0 or 1
                    }
                    1 -> {
                        local1 = input.decodeStringElement(descriptor,1)
                        bitMask0 = bitMask0 or 2
                    }
                    2 -> {
                        local2 = input.decodeStringElement(descriptor,2)
                        bitMask0 = bitMask0 or 4
                    }
                    3 -> {
                        local3 = input.decodeStringElement(descriptor,3)
                        bitMask0 = bitMask0 or 8
                    }
                    4 -> {
                        local4 = input.decodeStringElement(descriptor,4)
                        bitMask0 = bitMask0 or 16
                    }
                    5 -> {
                        local5 = input.decodeNullableSerializableElement(descriptor,5,appliesOnSerializer as DeserializationStrategy<List<AppliesOn>?>,local5)
                        bitMask0 = bitMask0 or 32
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // Elements that were not read keep the defaults of BookingRule.
        return BookingRule(local0 ?: "", local1 ?: "", local2 ?: "", local3 ?: "", local4 ?: "",
            if (bitMask0 and 32 == 0) listOf() else local5)
    }
}

/**
 * The with argument makes BookingRule's serializer() return the object above, so its names and
 * defaults must stay in step with this constructor.
 */
@Serializable(with = BookingRuleSerializer::class)
data class BookingRule(
    val name: String = "",
    val infoUrl: String = "",
    val message: String = "",
    val phoneNumber: String = "",
    val bookingUrl: String = "",
    val appliesOn: List<AppliesOn>? = listOf()
) {
    /** BookingRule.AppliesOn: the end of the section the rule applies to. */
    @Serializable
    enum class AppliesOn {
        /**
         * Values are read and written as the lowercase serial names, so "from" and "to" map to
         * FROM and TO, and other text does not decode.
         */
        @SerialName("from") FROM,
        @SerialName("to") TO
    }
}
