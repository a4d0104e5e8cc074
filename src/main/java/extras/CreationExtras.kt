/*
 * Holds values keyed by Key objects; equality and hash follow the map's contents, and Empty starts
 * with none.
 */
package extras

public abstract class CreationExtras internal constructor() {
    /**
     * LinkedHashMap keeps entries in insertion order for toString.
     */
    internal val extras: MutableMap<Key<*>, Any?> = LinkedHashMap()

    /** Key for the [CreationExtras] */
    public interface Key<T>

    final override fun equals(other: Any?): Boolean {
        return other is CreationExtras && extras == other.extras
    }

    final override fun hashCode(): Int {
        return extras.hashCode()
    }

    final override fun toString(): String {
        return "CreationExtras(extras=$extras)"
    }

    /** The empty [CreationExtras] object */
    public object Empty : CreationExtras()
}
