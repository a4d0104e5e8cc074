/*
 * Serves two unrelated callbacks from one object, chosen by the interface the caller uses.
 * onConfigureTab inflates a tab layout for each pager position, fills its icon and title from the
 * fragment's configuration, and tints the icon and text with the theme's primary colour. onSuccess
 * ignores its value and stores res as a Boolean in shared preferences.
 */
package app.dispatch

import androidx.viewbinding.ViewBindings
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import fonts.FontFamily
import fonts.FontWeight
import app.mapview.MapHelper
import com.google.android.material.tabs.TabLayout.Tab
import com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.internal.measurement.DisplayHelpers
import com.garlato.landador.sdk.ui.schedule.presentation.ui.lines.LinesFragment
import com.valratix.mobi.R

/**
 * bindTabView needs owner to be a LinesFragment, while saveProxyRetention needs it to be a Context.
 */
class LinesTabAdapter(
    val owner: Any?,
    val res: Boolean
) : TabConfigurationStrategy, OnSuccessListener<Any?> {


    override fun onConfigureTab(tab: Tab, position: Int) {
        val linesFragment = owner as LinesFragment
        val context = linesFragment.requireContext()
        val theme = linesFragment.theme
        val config = linesFragment.configuration
        // Inflating with attachToRoot false keeps the view out of tab.view until setCustomView
        // attaches it below.
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.landador_schedule_tab_lines, tab.view, false)
        // Id of the view reported when a required child is missing
        var missingId = R.id.image_view_tab_lines_mode
        val imageView = ViewBindings.findChildViewById(view, R.id.image_view_tab_lines_mode) as ImageView?
        if (imageView != null) {
            // Advanced before the text view lookup, so a missing text view is reported by its own
            // id rather than the image's.
            missingId = R.id.text_view_tab_lines_mode
            val textView = ViewBindings.findChildViewById(view, R.id.text_view_tab_lines_mode) as TextView?
            if (textView != null) {
                val constraintLayout = view as ConstraintLayout
                val drawable: Drawable?
                val string: String
                // With res set, position 0 is the favourites tab. Other positions index
                // transportCategories by position minus pagerOffset, e.g. pagerOffset 1 and position 3 give index 2.
                if (res && position == 0) {
                    drawable = linesFragment.requireContext().getDrawable(R.drawable.landador_ic_star_empty)
                    string = linesFragment.getString(R.string.favorites)
                } else {
                    val context1 = linesFragment.requireContext()
                    // An index outside transportCategories throws IndexOutOfBoundsException.
                    val iconIndex = position - linesFragment.pagerOffset
                    val transportCategories = config.transportCategories
                    drawable = DisplayHelpers.drawable(context1, transportCategories[iconIndex].iconRes)
                    val context2 = linesFragment.requireContext()
                    val nameIndex = position - linesFragment.pagerOffset
                    val nameRes = transportCategories[nameIndex].nameRes
                    string = DisplayHelpers.requireString(
                        nameRes,
                        context2, nameRes.toString() + " for the transport category at position " + nameIndex
                    )
                }
                imageView.setImageDrawable(drawable)
                // The icon tint and the text colour use the same primary colour from the theme.
                MapHelper.setTintColor(imageView, theme.requirePrimary().color)
                imageView.setAdjustViewBounds(true)
                textView.setTypeface(
                    config.loadTypeface(
                        textView.getContext(),
                        FontFamily.ALPHANUMERIC,
                        FontWeight.SEMI_BOLD
                    )
                )
                textView.setText(string)
                textView.setTextColor(theme.requirePrimary().color)
                // The custom view is set only after both children are filled.
                tab.setCustomView(constraintLayout)
                return
            }
        }
        // Reached only when a child view is missing; the error names the resource of whichever
        // lookup failed.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    /**
     * The result value is ignored.
     */
    override fun onSuccess(value: Any?) {
        // firebase-messaging's own preferences file.
        val editor = (owner as Context).getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE).edit()
        editor.putBoolean("proxy_retention", res)
        // apply updates the preferences in memory at once and writes them to disk in the
        // background.
        editor.apply()
    }
}
