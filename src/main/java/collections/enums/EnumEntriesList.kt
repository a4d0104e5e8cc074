/*
 * Presents an enum entries array as a read-only serializable list. contains, indexOf and
 * lastIndexOf do not scan; they check only the slot at the element's ordinal and answer false or
 * -1 when a different constant sits there.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package collections.enums

import java.io.Serializable
import kotlin.collections.AbstractList

internal class EnumEntriesList<T : Enum<T>>(@JvmField val entries: Array<T>) : AbstractList<T>(), EnumEntries<T>, Serializable {
    override val size: Int get() = entries.size
    override fun get(index: Int): T {
        AbstractList.checkElementIndex(index, entries.size)
        return entries[index]
    }
    /**
     * With entries in declaration order, a constant with ordinal 2 is found at index 2. A shorter
     * array misses it through getOrNull.
     */
    override fun contains(element: T): Boolean = entries.getOrNull(element.ordinal) == element
    override fun indexOf(element: T): Int = element.ordinal.let { if (entries.getOrNull(it) == element) it else -1 }
    override fun lastIndexOf(element: T): Int = element.ordinal.let { if (entries.getOrNull(it) == element) it else -1 }
}
