/*
 * Runs one of two actions when invoked, chosen by branch, and casts the four constructor values to
 * different types in each. Branch 0 moves a layout of a JourneyGuidanceViewHolder relative to a
 * ViewPager2 and returns Unit. Any other branch treats the argument as a b_2, works on it with an
 * h_2, and returns null. If the values do not match the branch, the first cast throws
 * ClassCastException.
 */
package app.journey.card

import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import app.common.CommonUtils
import com.google.android.gms.internal.measurement.ColorHelpers
import com.google.android.material.card.MaterialCardView
import com.garlato.landador.sdk.engine.design.component.CircleIndicator
import g1.b_2
import g1.f_2
import app.profile.h_2
import java.io.Serializable
import kotlin.jvm.internal.Ref

class CardActionHandler(

    private val target: Any,
    private val tag: Serializable,
    private val first: Any,
    private val second: Any,
    private val branch: Int

): (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {

        when (branch) {

            0 -> {

                // Moves the cards layout so the selected card ends 12dp above the pager's bottom
                val viewHolder = target as JourneyGuidanceViewHolder
                val currentStepPosition = tag as Ref.IntRef
                val bottomSheet = first as LinearLayout
                val pager = second as ViewPager2
                val dotRecycler = viewHolder.binding.dotsRecyclerView as LinearLayout
                val indicator = viewHolder.binding.circleIndicator as CircleIndicator
                val position = currentStepPosition.element
                // A position of -1 skips the move. Otherwise findViewWithTag looks for the view
                // whose tag equals the boxed Int position.
                if (position != -1) {
                    val childBottom = dotRecycler.findViewWithTag<MaterialCardView>(position)
                    val indicatorBottom = indicator.y + indicator.height
                    val poiViewGlobalBottomOffset = bottomSheet.y + indicatorBottom
                    // Example: card y is 100 and height 200, bottomSheet.y is 50, indicator y is
                    // 20 and height 30, and dpToPx returns 36. Then cardBottom is 100 + 100 + 200
                    // + 36 = 436, and with a pager 1000 tall the layout's y becomes 564.
                    val cardBottom = childBottom.y + poiViewGlobalBottomOffset + childBottom.height + CommonUtils.dpToPx(12f)
                    dotRecycler.y = pager.height - cardBottom
                }
                return Unit
            }

            else -> {

                // Adds the id to the stored set; a new id also bumps the counter, which is cleaned up when it reaches 30
                val storage = target as h_2
                val id = tag as String
                val name = first as String
                @Suppress("UNCHECKED_CAST")
                val setKey = second as f_2<Set<String>>
                val prefs = p1 as b_2
                val lastIdKey = h_2.d
                if ((ColorHelpers.A(prefs, lastIdKey, "") as String) == id) {
                    val storedKey = storage.e(prefs, id)
                    if (storedKey != null && storedKey.a != name) {
                        // The h call and the read, add and write of the set all run while holding
                        // storage's lock, so other blocks locked on storage cannot interleave with
                        // them.
                        synchronized(storage) {
                            storage.h(prefs, id)
                            @Suppress("UNCHECKED_CAST")
                            val sessions = HashSet(ColorHelpers.A(prefs, setKey, HashSet<String>()) as Collection<String>)
                            sessions.add(id)
                            prefs.f(setKey, sessions)
                        }
                    }
                } else {
                    val countKey = h_2.c
                    val counter = ColorHelpers.A(prefs, countKey, 0L) as Long
                    // Example: with counter 29, 29 + 1 equals 30, so count comes from
                    // storage.a(prefs) and that result plus 1 goes to prefs.f under countKey. With
                    // counter 5, count stays 5 and 6 is passed.
                    val count = if (counter + 1L == 30L) storage.a(prefs) else counter
                    @Suppress("UNCHECKED_CAST")
                    val sessions = HashSet(ColorHelpers.A(prefs, setKey, HashSet<String>()) as Collection<String>)
                    sessions.add(id)
                    prefs.f(setKey, sessions)
                    prefs.f(countKey, count + 1L)
                    prefs.f(lastIdKey, id)
                }
            }

        }

        return null
    }
}
