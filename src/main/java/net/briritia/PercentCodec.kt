package net.briritia

import okio.Buffer
import util.HexUtils

object PercentCodec {
    @JvmField
    val HEX_DIGITS = charArrayOf(
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    )

    /**
     * Returns true if the characters at [startPos] are a '%' followed by two hex digits, all before [limit].
     */
    fun String.isPercentEncoded(
        startPos: Int,
        limit: Int
    ): Boolean {
        // Index startPos + 2 must be below limit, so a '%' with fewer than two characters after it
        // never counts as encoded.
        return startPos + 2 < limit &&
            this[startPos] == '%' &&
            HexUtils.parseHexDigit(this[startPos + 1]) != -1 &&
            HexUtils.parseHexDigit(this[startPos + 2]) != -1
    }

    /**
     * Percent-encodes the characters in [startPos, endPos) that need it.
     *
     * @param encodeSet characters that must be percent-encoded.
     * @param alreadyEncoded true to keep existing percent-encoded sequences and drop tabs, line feeds,
     *                       form feeds and carriage returns; false to encode every '%'.
     * @param strict true to also encode a '%' that does not start a valid percent encoding.
     * @param plusIsSpace true to encode '+' as well.
     * @param allowNonAscii true to copy characters above 0x7f instead of encoding them.
     */
    fun String.percentEncode(
        startPos: Int = 0,
        endPos: Int = this.length,
        encodeSet: String,
        alreadyEncoded: Boolean = false,
        strict: Boolean = false,
        plusIsSpace: Boolean = false,
        allowNonAscii: Boolean = false
    ): String {
        var codePoint: Int
        var i = startPos
        // Scans without allocating; a Buffer is built only once some character needs encoding,
        // otherwise the range comes back as a substring.
        while (i < endPos) {
            codePoint = this.codePointAt(i)
            if (codePoint < 0x20 ||
                codePoint == 0x7f ||
                codePoint >= 0x80 && !allowNonAscii ||
                encodeSet.contains(codePoint.toChar()) ||
                codePoint == '%'.code && (!alreadyEncoded || strict && !this.isPercentEncoded(i, endPos)) ||
                codePoint == '+'.code && plusIsSpace
            ) {
                // Slow path: the character at i requires encoding!
                val out = Buffer()
                // Everything before i already passed the checks, so it is copied unchanged.
                out.writeUtf8(this, startPos, i)
                out.percentEncode(this, i, endPos, encodeSet, alreadyEncoded, strict, plusIsSpace, allowNonAscii)
                return out.readUtf8()
            }
            i += Character.charCount(codePoint)
        }

        // Fast path: no characters in [startPos..endPos) required encoding.
        return substring(startPos, endPos)
    }

    private fun Buffer.percentEncode(
        input: String,
        pos: Int,
        limit: Int,
        encodeSet: String,
        alreadyEncoded: Boolean,
        strict: Boolean,
        plusIsSpace: Boolean,
        allowNonAscii: Boolean
    ) {
        var encodedCharBuffer: Buffer? = null // Lazily allocated.
        var codePoint = 0
        var i = pos
        while (i < limit) {
            codePoint = input.codePointAt(i)
            // With alreadyEncoded, these four whitespace characters are dropped from the output
            // rather than encoded.
            if (alreadyEncoded && (codePoint == '\t'.code || codePoint == '\n'.code || codePoint == '\u000c'.code || codePoint == '\r'.code)) {
                // Skip this character.
            } else if (codePoint == ' '.code && encodeSet === " !\"#\$&'()+,/:;<=>?@[\\]^`{|}~") {
                // Encode ' ' as '+'.
                writeUtf8("+")
            } else if (codePoint == '+'.code && plusIsSpace) {
                // Encode '+' as '%2B' unless the input is already encoded.
                writeUtf8(if (alreadyEncoded) "+" else "%2B")
            } else if (codePoint < 0x20 ||
                codePoint == 0x7f ||
                codePoint >= 0x80 && !allowNonAscii ||
                encodeSet.contains(codePoint.toChar()) ||
                codePoint == '%'.code && (!alreadyEncoded || strict && !input.isPercentEncoded(i, limit))) {
                // Percent encode this character.
                if (encodedCharBuffer == null) {
                    // Allocated on first use and reused; the loop below drains it, so it is empty
                    // for each new code point.
                    encodedCharBuffer = Buffer()
                }

                encodedCharBuffer.writeUtf8CodePoint(codePoint)

                while (!encodedCharBuffer.exhausted()) {
                    // readByte is signed, so the mask turns 0xC3 back into 195 instead of -61.
                    val b = encodedCharBuffer.readByte().toInt() and 0xff
                    // Each UTF-8 byte becomes %XX in uppercase hex: 'é' (U+00E9) is bytes C3 A9
                    // and comes out as "%C3%A9".
                    writeByte('%'.code)
                    writeByte(HEX_DIGITS[b shr 4 and 0xf].code)
                    writeByte(HEX_DIGITS[b and 0xf].code)
                }
            } else {
                // This character doesn't need encoding. Just copy it over.
                writeUtf8CodePoint(codePoint)
            }
            i += Character.charCount(codePoint)
        }
    }

    /**
     * Decodes a percent encoded value as a string.
     *
     * @param plusIsSpace true to decode '+' as a space character.
     */
    fun String.percentDecode(
        startPos: Int = 0,
        endPos: Int = this.length,
        plusIsSpace: Boolean = false
    ): String {
        for (i in startPos until endPos) {
            val c = this[i]
            // Any '%', or '+' with plusIsSpace, switches to the slow path even if the escape turns
            // out invalid.
            if (c == '%' || c == '+' && plusIsSpace) {
                // Slow path: the character at i requires decoding!
                val out = Buffer()
                out.writeUtf8(this, startPos, i)
                percentDecode(out, this, i, endPos, plusIsSpace)
                return out.readUtf8()
            }
        }

        // Fast path: no characters in [startPos..endPos) required decoding.
        return substring(startPos, endPos)
    }

    private fun percentDecode(
        out: Buffer,
        encoded: String,
        pos: Int,
        limit: Int,
        plusIsSpace: Boolean
    ) {
        var i = pos
        while (i < limit) {
            val codePoint = encoded.codePointAt(i)
            when {
                // An escape needs both digits before limit; a short or non-hex one falls through
                // and the '%' is copied literally.
                codePoint == '%'.code && i + 2 < limit -> {
                    val d1 = HexUtils.parseHexDigit(encoded[i + 1])
                    val d2 = HexUtils.parseHexDigit(encoded[i + 2])
                    if (d1 != -1 && d2 != -1) {
                        // Escapes are written as raw bytes and decoded together by readUtf8, so
                        // "%C3%A9" yields 'é'.
                        out.writeByte((d1 shl 4) + d2)
                        i += 2
                        i += Character.charCount(codePoint)
                        continue
                    }
                }
                codePoint == '+'.code && plusIsSpace -> {
                    out.writeByte(' '.code)
                    i++
                    continue
                }
            }
            out.writeUtf8CodePoint(codePoint)
            i += Character.charCount(codePoint)
        }
    }
}
