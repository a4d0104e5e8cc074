/*
 * Abstract named item: toString gives the name, subclasses supply measure, owner and deadline stay
 * settable.
 */
package app.model

abstract class NamedItem(
    @JvmField val name: String
) {

    @JvmField
    var owner: ItemOwner? = null

    @JvmField
    val enabled: Boolean = true

    override fun toString(): String {
        return name
    }

    abstract fun measure(): Long

    @JvmField
    var deadline: Long = -1

}
