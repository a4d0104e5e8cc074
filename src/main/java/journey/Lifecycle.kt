package journey

/**
 * A provider whose load hands back the value it provides.
 */
interface Lifecycle {
    fun load(): Any?
}
