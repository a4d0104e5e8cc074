/*
 * Adapts several kinds of comparison into one Comparator, chosen by kind and the matching type of
 * the comparator object. Kinds 0, 2 and 4 delegate to a StationOrderFunction, and kind 1 orders
 * strings by their parts. Kind 5 orders toggle buttons by state and position, and kind 3 and any
 * other value delegate to a b_2. A wrong cast for the given kind throws.
 */
package app.transit

import app.util.DescriptorUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup

class MultiModeComparator(
    private val comparator: Any,
    private val kind: Int
) : Comparator<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun compare(o1: Any?, o2: Any?): Int {

        // kind is fixed when the object is built, so each instance always takes the same branch.
        when (kind) {
            0 -> {
                return ((comparator as StationOrderFunction).invoke(o1, o2) as Number).toInt()
            }
            1 -> {
                // The function must map each item to a String; the parts returned by
                // splitNumericParts are compared one by one.
                val lineNameFunction = comparator as (Any?) -> Any?
                val a = DescriptorUtils.splitNumericParts(lineNameFunction.invoke(o1) as String)
                val b = DescriptorUtils.splitNumericParts(lineNameFunction.invoke(o2) as String)

                val minSize = minOf(a.size, b.size)
                // Int parts compare numerically, so parts [10] and [9] give a positive result.
                // String parts ignore case, and a String part sorts before an Int part.
                for (i in 0 until minSize) {
                    val cmp = when {
                        a[i] is Int && b[i] is Int -> (a[i] as Int).compareTo(b[i] as Int)
                        a[i] is String && b[i] is String -> (a[i] as String).compareTo(
                            b[i] as String,
                            ignoreCase = true
                        )
                        // If one is number and the other is string, the string comes first
                        a[i] is String -> -1
                        else -> 1
                    }

                    if (cmp != 0) return cmp
                }

                // If common part is the same, shorter list comes first
                return a.size.compareTo(b.size)
            }
            2 -> {
                return ((comparator as StationOrderFunction).invoke(o1, o2) as Number).toInt()
            }
            3 -> {
                return ((comparator as kotlinx.coroutines.b_2).invoke(o1, o2) as Number).toInt()
            }
            4 -> {
                return ((comparator as StationOrderFunction).invoke(o1, o2) as Number).toInt()
            }
            5 -> {
                val buttonGroup = comparator as MaterialButtonToggleGroup
                val button1 = o1 as MaterialButton
                val button2 = o2 as MaterialButton

                // Boolean ordering puts false first, so unchecked buttons come before checked
                // ones, then unpressed before pressed.
                var comparison = button1.isChecked.compareTo(button2.isChecked)
                if (comparison != 0) return comparison

                comparison = button1.isPressed.compareTo(button2.isPressed)
                if (comparison != 0) return comparison

                // As the final tie-break, buttons fall back to their order among the group's
                // children.
                comparison = buttonGroup.indexOfChild(button1).compareTo(buttonGroup.indexOfChild(button2))
                return comparison

            }
            else -> {
                return ((comparator as kotlinx.coroutines.b_2).invoke(o1, o2) as Number).toInt()
            }
        }

    }

}
