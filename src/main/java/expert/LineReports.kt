/*
 * Holds one serializable response listing line reports together with the pagination, feed
 * publishers, disruptions, warnings, notes, links and optional error and context that come with
 * it. Value equality, hashing and the text form are written by hand over all nine properties. The
 * companion keeps one lazily built list serializer per list-typed constructor parameter.
 */
package expert

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

/**
 * pagination is the only parameter without a default, so it is the only property input must always
 * supply; the lists default to empty and error and context to null.
 */
@Serializable
class LineReports(
    val pagination: Pagination,
    val feedPublishers: List<FeedPublisher> = emptyList(),
    val disruptions: List<Disruption> = emptyList(),
    val lineReports: List<LineReport> = emptyList(),
    val warnings: List<Warning> = emptyList(),
    val error: Error? = null,
    val notes: List<Note> = emptyList(),
    val links: List<LinkSchema> = emptyList(),
    val context: Context? = null
) {
  /**
   * The array has one slot per constructor parameter in declaration order; slots for pagination,
   * error and context are null because they are not lists. PUBLICATION mode allows concurrent
   * first calls to each build a serializer, but every caller sees the single value that is
   * published.
   */
  companion object {
    /** @suppress */
    @JvmField
    val serializers: Array<Lazy<KSerializer<*>>?> = arrayOf(null,
        lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(FeedPublisher.serializer()) },
        lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(Disruption.serializer()) },
        lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(LineReport.serializer()) },
        lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(Warning.serializer()) },
        null,
        lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(Note.serializer()) },
        lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(LinkSchema.serializer()) },
        null
    )
  }

  /**
   * Equality is structural: every property is compared with !=, so the lists are compared by their
   * contents, and two instances whose nine properties are pairwise equal compare as equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is LineReports) return false
    if (pagination != other.pagination) return false
    if (feedPublishers != other.feedPublishers) return false
    if (disruptions != other.disruptions) return false
    if (lineReports != other.lineReports) return false
    if (warnings != other.warnings) return false
    if (error != other.error) return false
    if (notes != other.notes) return false
    if (links != other.links) return false
    if (context != other.context) return false
    return true
  }

  /**
   * The hash folds the same nine properties in the same order with a multiplier of 31, counting a
   * null error or context as 0, so equal instances always share a hash.
   */
  override fun hashCode(): Int {
    var result: Int = pagination.hashCode()
    result = 31 * result + feedPublishers.hashCode()
    result = 31 * result + disruptions.hashCode()
    result = 31 * result + lineReports.hashCode()
    result = 31 * result + warnings.hashCode()
    result = 31 * result + (error?.hashCode() ?: 0)
    result = 31 * result + notes.hashCode()
    result = 31 * result + links.hashCode()
    result = 31 * result + (context?.hashCode() ?: 0)
    return result
  }

  /**
   * The text form names all nine properties in constructor order.
   */
  override fun toString(): String =
      "LineReports(pagination=$pagination, feedPublishers=$feedPublishers, disruptions=$disruptions, " +
          "lineReports=$lineReports, warnings=$warnings, error=$error, notes=$notes, links=$links, " +
          "context=$context)"
}
