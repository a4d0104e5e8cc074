package list

import android.content.res.ColorStateList
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.crashreport.LineHolder
import app.filter.model.LineModel
import app.mapview.MapHelper
import app.theme.ThemeColors
import app.transit.ui.TransitUiUtils
import app.util2.concatStrings
import com.google.android.gms.internal.measurement.d5_2
import com.google.android.gms.internal.measurement.i4_2
import com.valratix.mobi.R
import views.ViewUtils

/**
 * View holder for displaying line name, icon, and services count for that line.
 * Also, allows us to see if there are any alerts for that line.
 */
class LineItemViewHolder(
    private val binding: LineHolder,
) : BaseViewHolder(binding.source as ConstraintLayout) {

    /**
     * A null servicesCount means counts are still loading, and a non-negative value is a known
     * count. action runs on every tap of the primary view.
     */
    fun bindLine(line: LineModel, servicesCount: Int?, hasAlert: Boolean, action: () -> Unit) {
        val brandDark = ThemeColors.PlaceholderGrey
        val brand = ThemeColors.LightGrey
        val color = line.color
        val mode = line.commercialMode
        val code = line.code
        val ac = binding
        val c = ac.source as ConstraintLayout
        val mp = ac.mapPoi as FrameLayout


        // This is empty when there is no alert, so the description then starts with a single
        // space.
        fun bindAlert(): String {
            return if (hasAlert) {
                c.context.getString(R.string.accessibility_alert_of)
            } else {
                ""
            }
        }

        // A null count appends the loading text. A non-negative count appends its text after ". ".
        fun bindCount(): String {
            return if (servicesCount == null) {
                concatStrings(
                    ". ",
                    c.context.getString(R.string.accessibility_line_disruptions_loading)
                )
            } else if (servicesCount >= 0) {
                val servicesContent = d5_2.B(c.context, servicesCount)
                ". $servicesContent"
            } else {
                code
            }
        }

        // The description is the alert prefix, then the mode name and the code followed by the
        // count text.
        c.setContentDescription(
            bindAlert() + " " + c.context.getString(
                R.string.accessibility_line,
                mode.name,
                String.format(
                    "%s%s", code, bindCount()
                )
            )
        )

        ac.primary.apply {
            setRippleColor(
                ColorStateList.valueOf(
                    i4_2.a(
                        color.color,
                        0.4f
                    )
                )
            )
            this.setCardBackgroundColor(ThemeColors.strongBgLight(context).color)
            this.setStrokeColor(ThemeColors.strongOnBgLight(context).color)
            setOnClickListener {
                action()
            }
        }
        TransitUiUtils.bindLineBadge(
            ac.arguments, code, mode.id, color, line.textColor
        )

        ac.mapTransport
            .apply {
                // The count icon is shown only for a known, non-negative count; otherwise it is
                // hidden.
                if (servicesCount != null && servicesCount >= 0) {
                    ViewUtils.setTint(this,
                        ThemeColors.onStrongLight(context).color
                    )
                    setImageDrawable(d5_2.C(context, servicesCount))
                    MapHelper.setTintColor(
                        this, trafficConfiguration.getStatusColor(context, servicesCount)
                    )
                    ViewUtils.show(this)
                } else {
                    ViewUtils.hide(this)
                }
            }

        // The placeholder frame shows only while the count is loading. Its two parts take the
        // night or day variant of the grey colors, chosen by d5_2.W.
        if (servicesCount == null) {
            ViewUtils.show(mp)
            val s=ac.secondary
            ViewUtils.setTint(s,
                if (d5_2.W(s.context)) brand.nightColor().color
                else brand.dayColor().color
            )
            val t=ac.tertiary
            ViewUtils.setTint(t,
                if (d5_2.W(t.context)) brandDark.nightColor().color
                else brandDark.dayColor().color
            )
        } else {
            ViewUtils.hide(mp)
        }
    }

    companion object {
        const val ITEM_VIEW_TYPE = 0
    }
}
