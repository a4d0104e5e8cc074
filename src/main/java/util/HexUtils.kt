package util

object HexUtils {
    /** The value of a hexadecimal digit in either case, or -1 when [c] is none. */
    fun parseHexDigit(c: Char): Int = when (c) {
        in '0'..'9' -> c - '0'
        in 'a'..'f' -> c - 'a' + 10
        in 'A'..'F' -> c - 'A' + 10
        else -> -1
    }
}
