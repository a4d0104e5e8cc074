/*
 * Draws a category header row. The title text, its compound drawables, the title background and
 * the footer all get color state lists keyed on the activated state. Toggling itemView.isActivated
 * therefore switches between the expanded and collapsed look without rebuilding any colors.
 * fillView builds the lists once per bind, and update only flips the flag for payload rebinds.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.book.shop.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.garlato.landador.ui.bookticket.R
import com.garlato.landador.ui.bookticket.core.ui.UI
import com.garlato.landador.ui.bookticket.presentation.model.BookShopCategoryModel

class CategoryTicketBookShopHolder(itemView: View) : BookShopHolder(itemView) {

    private val title: TextView = itemView.findViewById(R.id.text_book_shop_category)
    private val footer: View = itemView.findViewById(R.id.view_book_shop_category)

    companion object {
        // Must equal the view type that BookShopAdapter.getItemViewType returns for category rows.
        const val ID = 0
    }

    fun update(categoryModel: BookShopCategoryModel) {
        // On a ViewGroup, the activated state is dispatched to its children, so the title and
        // footer pick the matching entries in their state lists.
        itemView.isActivated = categoryModel.expanded
    }

    fun fillView(categoryModel: BookShopCategoryModel) {
        // First entry applies while the category is expanded (activated), second otherwise
        val states = arrayOf(intArrayOf(android.R.attr.state_activated), intArrayOf())
        title.text = categoryModel.label
        title.setTextColor(
            ColorStateList(
                states,
                intArrayOf(UI.colorMainInverse, Color.DKGRAY)
            )
        )
        // Each compound drawable slot may be null, so only the drawables that are present get
        // tinted.
        for (drawable in title.compoundDrawablesRelative) {
            drawable?.setTintList(ColorStateList(states, intArrayOf(UI.colorMainInverse, Color.DKGRAY)))
        }
        title.setBackgroundTintList(
            ColorStateList(
                states,
                intArrayOf(
                    UI.colorMain,
                    ContextCompat.getColor(itemView.context, R.color.colorGreyLite)
                )
            )
        )
        footer.setBackgroundTintList(ColorStateList(states, intArrayOf(UI.colorMain, Color.LTGRAY)))
        // Set last so that a recycled holder shows this category's expanded state rather than the
        // state of its previous row.
        itemView.isActivated = categoryModel.expanded
    }
}
