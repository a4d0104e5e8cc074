/*
 * Binds one line row: a badge from the line's code, mode and colors, a clickable card, a
 * disruption-level icon, a loading placeholder and a spoken description. servicesCount picks among
 * three cases. Null shows the placeholder and a loading phrase, zero or more shows the level icon
 * and its name, and a negative value shows neither.
 */
package list

import android.content.res.ColorStateList
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.crashreport.LineHolder
import app.filter.model.LineModel
import app.mapview.MapHelper
import app.theme.ThemeColors
import app.poi.bindLineBadge
import com.google.android.material.card.MaterialCardView
import app.util2.concatStrings
import com.google.android.gms.internal.measurement.DisplayHelpers
import com.google.android.gms.internal.measurement.ColorHelpers
import com.valratix.mobi.R
import views.ViewUtils

/**
 * View holder for displaying line name, icon, and services count for that line.
 * Also, allows us to see if there are any alerts for that line.
 */
class LineItemViewHolder(
    private val binding: LineHolder,
) : BaseViewHolder(binding.root as ConstraintLayout, ITEM_VIEW_TYPE) {

    fun bindLine(line: LineModel, servicesCount: Int?, hasAlert: Boolean, action: () -> Unit) {
        val brandDark = ThemeColors.placeholderGrey
        val brand = ThemeColors.lightGrey
        val color = line.color
        val mode = line.commercialMode
        val code = line.code
        val c = binding.root as ConstraintLayout
        val mp = binding.mapPoi as FrameLayout


        // Returns the alert phrase, or an empty prefix when hasAlert is false.
        fun bindAlert(): String {
            return if (hasAlert) {
                c.context.getString(R.string.accessibility_alert_of)
            } else {
                ""
            }
        }

        // Builds the suffix placed right after the code. For a count of 2, code 12 becomes "12. "
        // followed by the level name for 2, null gives ". " plus the loading phrase, and a
        // negative count adds nothing.
        fun bindCount(): String {
            return if (servicesCount == null) {
                concatStrings(
                    ". ",
                    c.context.getString(R.string.accessibility_line_disruptions_loading)
                )
            } else if (servicesCount >= 0) {
                val servicesContent = DisplayHelpers.disruptionLevelName(c.context, servicesCount)
                ". $servicesContent"
            } else {
                ""
            }
        }

        // The description joins the alert prefix, a space, and the accessibility_line string
        // filled with the mode name and the code followed by the count suffix.
        c.setContentDescription(
            bindAlert() + " " + c.context.getString(
                R.string.accessibility_line,
                mode.name,
                String.format(
                    "%s%s", code, bindCount()
                )
            )
        )

        (binding.primary as MaterialCardView).apply {
            // Ripple uses the line's own color at 0.4 alpha, while the card background and stroke
            // follow the light surface theme.
            setRippleColor(
                ColorStateList.valueOf(
                    ColorHelpers.withAlpha(
                        color.color,
                        0.4f
                    )
                )
            )
            this.setCardBackgroundColor(ThemeColors.resolveLightSurface(context).color)
            this.setStrokeColor(ThemeColors.resolveLightOutline(context).color)
            // The caller's action runs on each tap of the card.
            setOnClickListener {
                action()
            }
        }
        (binding.arguments as FrameLayout).bindLineBadge(
            code, mode.id, color, line.textColor
        )

        (binding.mapTransport as ImageView)
            .apply {
                // The drawable, tint and status color all derive from the count. Null or negative
                // counts hide the icon, so it never shows while the count is loading.
                if (servicesCount != null && servicesCount >= 0) {
                    ViewUtils.setTint(this,
                        ThemeColors.resolveOnSurface(context).color
                    )
                    setImageDrawable(DisplayHelpers.disruptionLevelIcon(context, servicesCount))
                    MapHelper.setTintColor(
                        this, configuration.getStatusColor(context, servicesCount)
                    )
                    ViewUtils.show(this)
                } else {
                    ViewUtils.hide(this)
                }
            }

        // The placeholder frame shows only while the count is loading. Its two parts take the
        // night or day variant of the grey colors, chosen by DisplayHelpers.isNightMode.
        if (servicesCount == null) {
            ViewUtils.show(mp)
            val s=binding.secondary as View
            ViewUtils.setTint(s,
                if (DisplayHelpers.isNightMode(s.context)) brand.nightColor().color
                else brand.dayColor().color
            )
            val t=binding.tertiary as View
            ViewUtils.setTint(t,
                if (DisplayHelpers.isNightMode(t.context)) brandDark.nightColor().color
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
