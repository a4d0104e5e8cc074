package textutil

/** The toString helpers of the data classes: field names and values appended to one builder. */
object StringFormat2 {

    /** A builder holding [start], [first], [middle], [second] and [end], in that order. */
    @JvmStatic
    fun buildString(start: String, first: Int, middle: String, second: Int, end: String): StringBuilder =
        StringBuilder(start).append(first).append(middle).append(second).append(end)

    /** Same as [buildString]; the font-family classes call it under this name. */
    @JvmStatic
    fun formatFields(start: String, first: Int, middle: String, second: Int, end: String): StringBuilder =
        buildString(start, first, middle, second, end)

    /** Appends [value] and [suffix] and gives the finished string. */
    @JvmStatic
    fun appendBooleanAndFinish(builder: StringBuilder, value: Boolean, suffix: String): String =
        builder.append(value).append(suffix).toString()
}
