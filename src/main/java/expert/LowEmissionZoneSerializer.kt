/*
 * Hand-written kotlinx.serialization serializer for LowEmissionZone with a single boolean element,
 * "on_path". The file-level suppressions and opt-in give it access to the library's internal
 * GeneratedSerializer and PluginGeneratedSerialDescriptor. deserialize reads the flag in either
 * decoding mode and then builds the object, and serialize writes the flag back.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package expert

object LowEmissionZoneSerializer : kotlinx.serialization.internal.GeneratedSerializer<LowEmissionZone> {
	override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
		kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.LowEmissionZone", this, 1).apply {
            // The true argument marks the element optional, so input without "on_path" still
            // decodes and leaves onPath false.
            addElement("on_path", true)
        }
    
	override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> = arrayOf(kotlinx.serialization.internal.BooleanSerializer)
    
	override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): LowEmissionZone {
		val dec = decoder.beginStructure(descriptor)
        var onPath = false
        // In sequential mode the format supplies each element in order, so the flag is read
        // directly at index 0 without the index loop.
        if (dec.decodeSequentially()) {
            onPath = dec.decodeBooleanElement(descriptor, 0)
        } else {
            loop@ while (true) {
                when (val index = dec.decodeElementIndex(descriptor)) {
    	    	    // DECODE_DONE ends the loop, and any index other than 0 throws
    	    	    // UnknownFieldException.
    	    	    kotlinx.serialization.encoding.CompositeDecoder.DECODE_DONE -> break@loop
    	            0 -> {
    	        	    onPath = dec.decodeBooleanElement(descriptor, 0)
    	            }
    	            else -> throw kotlinx.serialization.UnknownFieldException(index)
    	         }
            }
        }
        // endStructure is required after reading so the decoder can finish the structure.
        dec.endStructure(descriptor)
        return LowEmissionZone(
			1, onPath
        )
    }
    
    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: LowEmissionZone) {
    	val obj = value
        val output = encoder.beginStructure(descriptor)
        val onPath = obj.onPath
        // "on_path" is written only when it differs from its default or defaults are encoded
        if (output.shouldEncodeElementDefault(descriptor, 0) || onPath) output.encodeBooleanElement(descriptor, 0, onPath)
        output.endStructure(descriptor)
    }
}
