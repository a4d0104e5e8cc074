/*
 * Supplies the seven pages of an NFC tutorial pager. Each page inflates one layout, tints its
 * title with UI.colorMain, and fills the title, description and image from resources chosen by
 * position. Position 0, and any position not matched by 1 to 6, shows the mticket page, so a COUNT
 * of 7 covers positions 0 to 6 with one distinct page each. Pages are added to the container when
 * created and removed when destroyed. The inflated view itself serves as the page key.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.nfc.installation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter

import com.garlato.landador.ui.bookticket.R
import com.garlato.landador.ui.bookticket.core.ui.UI

class NfcTutorialPagerAdapter(val context: Context) : PagerAdapter() {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // attachToRoot is false so inflate returns the page view itself, which addView attaches
        // below and which is returned as the page key.
        val layout =
            LayoutInflater.from(context).inflate(R.layout.fragment_nfc_tutorial, container, false)

        val title = layout.findViewById<TextView>(R.id.text_view_tutorial_title)
        val description = layout.findViewById<TextView>(R.id.text_view_tutorial_description)
        val image = layout.findViewById<ImageView>(R.id.image_view_tutorial_image)

        // The title color is set before the position switch, so every page shares it whatever its
        // position.
        title.setTextColor(UI.colorMain)

        when (position) {
            1 -> {
                title.text = context.getString(R.string.installation_tutorial_buy_tickets_title)
                description.text = context.getString(R.string.installation_tutorial_buy_tickets_description)
                image.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.installation_tutorial_buy_tickets))
            }

            2 -> {
                title.text = context.getString(R.string.installation_tutorial_find_your_tickets_title)
                description.text = context.getString(R.string.installation_tutorial_find_your_tickets_description)
                image.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.installation_tutorial_find_your_tickets))
            }

            3 -> {
                title.text = context.getString(R.string.installation_tutorial_remember_to_validate_title)
                description.text = context.getString(R.string.installation_tutorial_remember_to_validate_description)
                image.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.installation_tutorial_remember_to_validate))
            }

            4 -> {
                title.text = context.getString(R.string.installation_tutorial_customize_your_account_title)
                description.text = context.getString(R.string.installation_tutorial_customize_your_account_description)
                image.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.installation_tutorial_customize_your_account))
            }

            5 -> {
                title.text = context.getString(R.string.installation_tutorial_stored_in_secure_element_title)
                description.text = context.getString(R.string.installation_tutorial_stored_in_secure_element_description)
                image.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.installation_tutorial_stored_in_secure_element))
            }

            6 -> {
                title.text = context.getString(R.string.installation_tutorial_ticket_check_title)
                description.text = context.getString(R.string.installation_tutorial_ticket_check_description)
                image.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.installation_tutorial_ticket_check))
            }

            else -> {
                // Reached for position 0, the first page, as well as for any position outside 1 to
                // 6.
                title.text = context.getString(R.string.installation_tutorial_mticket_title)
                description.text = context.getString(R.string.installation_tutorial_mticket_description)
                image.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.installation_tutorial_mticket))
            }
        }

        container.addView(layout)

        return layout
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The cast holds because instantiateItem returns the inflated View as its key object.
        container.removeView(obj as View)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // A plain equality check is enough because the key returned by instantiateItem is the page
        // view itself.
        return view == obj
    }

    override fun getCount(): Int {
        return COUNT
    }

    companion object {
        /**
         * Matches the number of distinct pages: positions 0 to 6 give seven. Raising it without
         * adding a branch would repeat the mticket page.
         */
        const val COUNT = 7
    }
}
