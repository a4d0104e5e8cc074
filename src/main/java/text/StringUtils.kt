package text

/**
 * Null-safe string checks: a null string counts as blank and as empty.
 */
object StringUtils {

    @JvmStatic
    fun isBlank(value: CharSequence?): Boolean = value.isNullOrBlank()

    @JvmStatic
    fun isNullOrEmpty(value: CharSequence?): Boolean = value.isNullOrEmpty()
}
