/*
 * Converts Departures values to and from a structure of nine named elements, of which only
 * pagination must be present. The descriptor, childSerializers, serialize and deserialize share
 * one index order, 0 to 8, so an element change has to be made in all four. Lists are written only
 * when non-empty and the two nullable elements only when set, unless the encoder asks for
 * defaults. Reading restores empty lists and nulls for absent elements. It rejects input without
 * pagination after the structure is closed and before Departures is built.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package expert

import kotlinx.serialization.internal.throwMissingFieldException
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
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/** Serializer for [Departures]; only "pagination" is required. */
@OptIn(InternalSerializationApi::class)
object DeparturesSerializer : GeneratedSerializer<Departures> {
  /**
   * Nine elements. Only pagination, at index 0, is added as not optional, which is what makes the
   * decoder require it. The order of these calls sets the index each branch below uses.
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
   * Serializers in descriptor order. Every list accepts null entries, error and context are
   * nullable as whole elements, and pagination is neither.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    PaginationSerializer,
    ListSerializer(FeedPublisher.serializer().nullable),
    ListSerializer(Disruption.serializer().nullable),
    ListSerializer(Passage.serializer().nullable),
    ErrorSerializer.nullable,
    ListSerializer(Note.serializer().nullable),
    ListSerializer(LinkSchema.serializer().nullable),
    ContextSerializer.nullable,
    ListSerializer(Exception.serializer().nullable)
  )

  /**
   * Each list element uses the list serializer Departures declares for it.
   */
  @Suppress("UNCHECKED_CAST")
  override fun serialize(encoder: Encoder, value: Departures) {
    val output = encoder.beginStructure(descriptor)
    // Pagination is always written, because it has no default to fall back on.
    output.encodeSerializableElement(descriptor, 0, PaginationSerializer, value.pagination)
    // A list is written when the encoder requests defaults or it is not empty, since a List equals
    // emptyList only when it has no entries. For example, departures holding one null entry is a
    // list of one and is written.
    if (output.shouldEncodeElementDefault(descriptor, 1)   || value.feedPublishers != emptyList<FeedPublisher>())   
      output.encodeSerializableElement(descriptor, 1, ListSerializer(FeedPublisher.serializer().nullable), value.feedPublishers)
    if (output.shouldEncodeElementDefault(descriptor, 2)   || value.disruptions != emptyList<Disruption?>())   
      output.encodeSerializableElement(descriptor, 2, ListSerializer(Disruption.serializer().nullable), value.disruptions)
    if (output.shouldEncodeElementDefault(descriptor, 3)   || value.departures != emptyList<Passage?>())   
      output.encodeSerializableElement(descriptor, 3, ListSerializer(Passage.serializer().nullable), value.departures)
    // error and context are left out when null unless defaults are requested, and a null value
    // reads back as null.
    if (output.shouldEncodeElementDefault(descriptor, 4)   || value.error != null)   
      output.encodeNullableSerializableElement(descriptor, 4, ErrorSerializer, value.error)
    if (output.shouldEncodeElementDefault(descriptor, 5)   || value.notes != emptyList<Note?>())   
      output.encodeSerializableElement(descriptor, 5, ListSerializer(Note.serializer().nullable), value.notes)
    if (output.shouldEncodeElementDefault(descriptor, 6)   || value.links != emptyList<LinkSchema?>())   
      output.encodeSerializableElement(descriptor, 6, ListSerializer(LinkSchema.serializer().nullable), value.links)
    if (output.shouldEncodeElementDefault(descriptor, 7)   || value.context != null)   
      output.encodeNullableSerializableElement(descriptor, 7, ContextSerializer, value.context)
    if (output.shouldEncodeElementDefault(descriptor, 8)   || value.exceptions != emptyList<Exception?>())   
      output.encodeSerializableElement(descriptor, 8, ListSerializer(Exception.serializer().nullable), value.exceptions)
    output.endStructure(descriptor)
  }

  /**
   * Reads into nullable locals, records each element read in seen, then checks for pagination
   * before building Departures.
   */
  @Suppress("UNCHECKED_CAST")
  override fun deserialize(decoder: Decoder): Departures {
    val input = decoder.beginStructure(descriptor)
    // bit i is set once element i has been read
    var seen = 0
    // Every local starts null so that an absent element stays distinguishable. Pagination is the
    // one later required to be set.
    var inputLocal_pagination: Pagination? = null
    var inputLocal_feedPublishers: List<FeedPublisher?>? = null
    var inputLocal_disruptions: List<Disruption?>? = null
    var inputLocal_departures: List<Passage?>? = null
    var inputLocal_error: Error? = null
    var inputLocal_notes: List<Note?>? = null
    var inputLocal_links: List<LinkSchema?>? = null
    var inputLocal_context: Context? = null
    var inputLocal_exceptions: List<Exception?>? = null

    // When the decoder delivers every element in descriptor order, all nine are read directly and
    // seen becomes 511, with nine bits set, so the pagination check below passes.
    if (input.decodeSequentially()) {
      inputLocal_pagination = input.decodeSerializableElement(descriptor, 0, PaginationSerializer) 
      inputLocal_feedPublishers = input.decodeSerializableElement(descriptor, 1, ListSerializer(FeedPublisher.serializer().nullable)) 
      inputLocal_disruptions = input.decodeSerializableElement(descriptor, 2, ListSerializer(Disruption.serializer().nullable)) 
      inputLocal_departures = input.decodeSerializableElement(descriptor, 3, ListSerializer(Passage.serializer().nullable)) 
      inputLocal_error = input.decodeNullableSerializableElement(descriptor, 4, ErrorSerializer) 
      inputLocal_notes = input.decodeSerializableElement(descriptor, 5, ListSerializer(Note.serializer().nullable)) 
      inputLocal_links = input.decodeSerializableElement(descriptor, 6, ListSerializer(LinkSchema.serializer().nullable)) 
      inputLocal_context = input.decodeNullableSerializableElement(descriptor, 7, ContextSerializer) 
      inputLocal_exceptions = input.decodeSerializableElement(descriptor, 8, ListSerializer(Exception.serializer().nullable)) 
      seen = 511
    } else {
    // Otherwise elements arrive by index in any order until DECODE_DONE. An index outside 0 to 8
    // throws UnknownFieldException.
    mainLoop@ while (true) {
      when (val index = input.decodeElementIndex(descriptor)) {
        CompositeDecoder.DECODE_DONE -> {
          break@mainLoop
        }
        0 -> {
            // Each branch passes the value already read for its element as the previous value, for
            // the decoder to use if that element appears again.
            inputLocal_pagination = input.decodeSerializableElement(descriptor, 0, PaginationSerializer, inputLocal_pagination) 
            seen = seen or 1
        }
        1 -> {
            inputLocal_feedPublishers = input.decodeSerializableElement(descriptor, 1, ListSerializer(FeedPublisher.serializer().nullable), inputLocal_feedPublishers) 
            seen = seen or 2
        }
        2 -> {
            inputLocal_disruptions = input.decodeSerializableElement(descriptor, 2, ListSerializer(Disruption.serializer().nullable), inputLocal_disruptions) 
            seen = seen or 4
        }
        3 -> {
            inputLocal_departures = input.decodeSerializableElement(descriptor, 3, ListSerializer(Passage.serializer().nullable), inputLocal_departures) 
            seen = seen or 8
        }
        4 -> {
            inputLocal_error = input.decodeNullableSerializableElement(descriptor, 4, ErrorSerializer, inputLocal_error) 
            seen = seen or 0x10
        }
        5 -> {
            inputLocal_notes = input.decodeSerializableElement(descriptor, 5, ListSerializer(Note.serializer().nullable), inputLocal_notes) 
            seen = seen or 0x20
        }
        6 -> {
            inputLocal_links = input.decodeSerializableElement(descriptor, 6, ListSerializer(LinkSchema.serializer().nullable), inputLocal_links) 
            seen = seen or 0x40
        }
        7 -> {
            inputLocal_context = input.decodeNullableSerializableElement(descriptor, 7, ContextSerializer, inputLocal_context) 
            seen = seen or 0x80
        }
        8 -> {
            inputLocal_exceptions = input.decodeSerializableElement(descriptor, 8, ListSerializer(Exception.serializer().nullable), inputLocal_exceptions) 
            seen = seen or 0x100
        }
        else -> throw UnknownFieldException(index)
      }
    }
    }
    // After the structure closes, input without pagination fails. For example, reading only
    // departures and links gives seen 8 or 0x40 = 0x48. Bit 0 of that is clear, so
    // throwMissingFieldException is called with seen, the required mask 1 and the descriptor.
    input.endStructure(descriptor)
    // Each bit of seen follows the descriptor index. Pagination is bit 0 (1) and required, error
    // is bit 4 (0x10), context is bit 7 (0x80), and exceptions is bit 8 (0x100); an unread list
    // takes the class's empty default.
    if (seen and 1 == 0) throwMissingFieldException(seen, 1, descriptor)
    // Pagination is non-null at this point: bit 0 can be set only after PaginationSerializer has
    // returned a value for it.
    return Departures(
      inputLocal_pagination!!,
      inputLocal_feedPublishers ?: emptyList(),
      inputLocal_disruptions ?: emptyList(),
      inputLocal_departures ?: emptyList(),
      inputLocal_error,
      inputLocal_notes ?: emptyList(),
      inputLocal_links ?: emptyList(),
      inputLocal_context,
      inputLocal_exceptions ?: emptyList()
    )
  }
  /**
   * This object takes no type parameters, so the interface default is kept.
   */
  override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()
}
