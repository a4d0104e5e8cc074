package theme

/**
 * The two colour palettes of a module's screens, from the configured primary and secondary colours.
 */
class Colors(private val primary: Palette, private val secondary: Palette) {

    fun primary(): Palette = primary

    fun secondary(): Palette = secondary

    /** A background colour with the content colour that stays readable on it. */
    data class Palette(val background: Int, val content: Int, val statusBar: Int)
}
