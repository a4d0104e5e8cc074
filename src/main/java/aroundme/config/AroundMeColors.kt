package aroundme.config

/** The around-me colours resolved from the configuration, each as a colour int in source. */
class AroundMeColors(
    private val primary: Shade,
    private val secondary: Shade,
    private val tertiary: Shade,
    private val mapPoi: Shade,
    private val mapTransport: Shade,
) {
    class Shade(val source: Int)

    fun getPrimary(): Shade = primary
    fun getSecondary(): Shade = secondary
    fun getTertiary(): Shade = tertiary
    fun getMapPoi(): Shade = mapPoi
    fun getMapTransport(): Shade = mapTransport
}
