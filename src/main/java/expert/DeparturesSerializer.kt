package expert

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
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/** Serializer for [Departures]; only "pagination" is required. */
@OptIn(InternalSerializationApi::class)
object DeparturesSerializer : GeneratedSerializer<Departures> {
  /**
   * Only pagination is required, and the rest may be absent from input. These indices fix the bits
   * in seen and the slots in childSerializers.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.garlato.landador.sdk.data.expert.Departures", this, 9).apply {
      addElement("pagination", false)
      addElement("feed_publishers", true)
      addElement("disruptions", true)
      addElement("departures", true)
      addElement("error", true)
      addElement("notes", true)
      addElement("links", true)
      addElement("context", true)
      addElement("exceptions", true)
  }

  /**
   * Slots 1–3, 5, 6 and 8 come from Departures.childSerializers at the same index. Pagination,
   * error and context are named directly, and error and context are wrapped as nullable.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    PaginationSerializer,
    Departures.childSerializers[1].value,
    Departures.childSerializers[2].value,
    Departures.childSerializers[3].value,
    ErrorSerializer.nullable,
    Departures.childSerializers[5].value,
    Departures.childSerializers[6].value,
    ContextSerializer.nullable,
    Departures.childSerializers[8].value
  )

  /**
   * The casts assume that Departures.childSerializers[i] handles the list type of element i. A
   * mismatch only surfaces at run time as a ClassCastException.
   */
  @Suppress("UNCHECKED_CAST")
  override fun serialize(encoder: Encoder, value: Departures) {
    val output = encoder.beginStructure(descriptor)
    // Pagination is required, so it is written unconditionally, even when the format leaves out
    // defaults.
    output.encodeSerializableElement(descriptor, 0, PaginationSerializer, value.pagination)
    // Lists are skipped when empty, and error and context when null, unless the format asks for
    // defaults.
    if (output.shouldEncodeElementDefault(descriptor, 1)   || value.feedPublishers != emptyList<FeedPublisher>())   
      output.encodeSerializableElement(descriptor, 1, Departures.childSerializers[1].value as SerializationStrategy<List<FeedPublisher>>, value.feedPublishers)
    if (output.shouldEncodeElementDefault(descriptor, 2)   || value.disruptions != emptyList<Disruptions>())   
      output.encodeSerializableElement(descriptor, 2, Departures.childSerializers[2].value as SerializationStrategy<List<Disruptions>>, value.disruptions)
    if (output.shouldEncodeElementDefault(descriptor, 3)   || value.departures != emptyList<Departure>())   
      output.encodeSerializableElement(descriptor, 3, Departures.childSerializers[3].value as SerializationStrategy<List<Departure>>, value.departures)
    if (output.shouldEncodeElementDefault(descriptor, 4)   || value.error != null)   
      output.encodeNullableSerializableElement(descriptor, 4, ErrorSerializer, value.error)
    if (output.shouldEncodeElementDefault(descriptor, 5)   || value.notes != emptyList<Note2>())   
      output.encodeSerializableElement(descriptor, 5, Departures.childSerializers[5].value as SerializationStrategy<List<Note2>>, value.notes)
    if (output.shouldEncodeElementDefault(descriptor, 6)   || value.links != emptyList<Links>())   
      output.encodeSerializableElement(descriptor, 6, Departures.childSerializers[6].value as SerializationStrategy<List<Links>>, value.links)
    if (output.shouldEncodeElementDefault(descriptor, 7)   || value.context != null)   
      output.encodeNullableSerializableElement(descriptor, 7, ContextSerializer, value.context)
    if (output.shouldEncodeElementDefault(descriptor, 8)   || value.exceptions != emptyList<Exceptions>())   
      output.encodeSerializableElement(descriptor, 8, Departures.childSerializers[8].value as SerializationStrategy<List<Exceptions>>, value.exceptions)
    output.endStructure(descriptor)
  }

  @Suppress("UNCHECKED_CAST")
  override fun deserialize(decoder: Decoder): Departures {
    val input = decoder.beginStructure(descriptor)
    // bit i is set once element i has been read
    var seen = 0
    var inputLocal_pagination: Pagination? = null
    var inputLocal_feedPublishers: List<FeedPublisher>? = null
    var inputLocal_disruptions: List<Disruptions>? = null
    var inputLocal_departures: List<Departure>? = null
    var inputLocal_error: Error? = null
    var inputLocal_notes: List<Note2>? = null
    var inputLocal_links: List<Links>? = null
    var inputLocal_context: Context2? = null
    var inputLocal_exceptions: List<Exceptions>? = null

    // Formats that read every element in order set all nine bits: 511 = 0b1_1111_1111.
    if (input.decodeSequentially()) {
      inputLocal_pagination = input.decodeSerializableElement(descriptor, 0, PaginationSerializer) 
      inputLocal_feedPublishers = input.decodeSerializableElement(descriptor, 1, Departures.childSerializers[1].value as DeserializationStrategy<List<FeedPublisher>>) 
      inputLocal_disruptions = input.decodeSerializableElement(descriptor, 2, Departures.childSerializers[2].value as DeserializationStrategy<List<Disruptions>>) 
      inputLocal_departures = input.decodeSerializableElement(descriptor, 3, Departures.childSerializers[3].value as DeserializationStrategy<List<Departure>>) 
      inputLocal_error = input.decodeNullableSerializableElement(descriptor, 4, ErrorSerializer) 
      inputLocal_notes = input.decodeSerializableElement(descriptor, 5, Departures.childSerializers[5].value as DeserializationStrategy<List<Note2>>) 
      inputLocal_links = input.decodeSerializableElement(descriptor, 6, Departures.childSerializers[6].value as DeserializationStrategy<List<Links>>) 
      inputLocal_context = input.decodeNullableSerializableElement(descriptor, 7, ContextSerializer) 
      inputLocal_exceptions = input.decodeSerializableElement(descriptor, 8, Departures.childSerializers[8].value as DeserializationStrategy<List<Exceptions>>) 
      seen = 511
    } else {
    mainLoop@ while (true) {
      when (val index = input.decodeElementIndex(descriptor)) {
        CompositeDecoder.DECODE_DONE -> {
          break@mainLoop
        }
        0 -> {
            // The earlier value is passed in, so a repeated key is decoded with it as the previous
            // value, and the newest result is kept.
            inputLocal_pagination = input.decodeSerializableElement(descriptor, 0, PaginationSerializer, inputLocal_pagination) 
            seen = seen or 1
        }
        1 -> {
            inputLocal_feedPublishers = input.decodeSerializableElement(descriptor, 1, Departures.childSerializers[1].value as DeserializationStrategy<List<FeedPublisher>>, inputLocal_feedPublishers) 
            seen = seen or 2
        }
        2 -> {
            inputLocal_disruptions = input.decodeSerializableElement(descriptor, 2, Departures.childSerializers[2].value as DeserializationStrategy<List<Disruptions>>, inputLocal_disruptions) 
            seen = seen or 4
        }
        3 -> {
            inputLocal_departures = input.decodeSerializableElement(descriptor, 3, Departures.childSerializers[3].value as DeserializationStrategy<List<Departure>>, inputLocal_departures) 
            seen = seen or 8
        }
        4 -> {
            inputLocal_error = input.decodeNullableSerializableElement(descriptor, 4, ErrorSerializer, inputLocal_error) 
            seen = seen or 0x10
        }
        5 -> {
            inputLocal_notes = input.decodeSerializableElement(descriptor, 5, Departures.childSerializers[5].value as DeserializationStrategy<List<Note2>>, inputLocal_notes) 
            seen = seen or 0x20
        }
        6 -> {
            inputLocal_links = input.decodeSerializableElement(descriptor, 6, Departures.childSerializers[6].value as DeserializationStrategy<List<Links>>, inputLocal_links) 
            seen = seen or 0x40
        }
        7 -> {
            inputLocal_context = input.decodeNullableSerializableElement(descriptor, 7, ContextSerializer, inputLocal_context) 
            seen = seen or 0x80
        }
        8 -> {
            inputLocal_exceptions = input.decodeSerializableElement(descriptor, 8, Departures.childSerializers[8].value as DeserializationStrategy<List<Exceptions>>, inputLocal_exceptions) 
            seen = seen or 0x100
        }
        else -> throw UnknownFieldException(index)
      }
    }
    }
    input.endStructure(descriptor)
    // Constructor arguments are not in descriptor order, but each bit of seen still follows the
    // descriptor index. Pagination is bit 0 (1), error is bit 4 (0x10), context is bit 7 (0x80),
    // and exceptions is bit 8 (0x100).
    return Departures(
      seen,
      inputLocal_feedPublishers,
      inputLocal_disruptions,
      inputLocal_departures,
      inputLocal_notes,
      inputLocal_links,
      inputLocal_exceptions,
      inputLocal_context,
      inputLocal_error,
      inputLocal_pagination
    )
  }
  override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()
}
