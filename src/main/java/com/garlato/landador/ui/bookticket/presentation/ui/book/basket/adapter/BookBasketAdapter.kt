/*
 * Shows the basket items as RecyclerView rows, one inflated layout per row. Each Holder looks up
 * its three text views once, and fillView rebinds them for each position. The list is fixed when
 * the adapter is built and defaults to empty, which gives zero rows.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.book.basket.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garlato.landador.ui.bookticket.R
import com.garlato.landador.ui.bookticket.core.extension.prettyPrice
import com.garlato.landador.ui.bookticket.presentation.model.BookBasketModel
import java.util.Locale

class BookBasketAdapter(
    private val items: List<BookBasketModel> = emptyList()
) : RecyclerView.Adapter<BookBasketAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // Passes false for attachToRoot because RecyclerView adds the row view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.holder_book_basket, parent, false)
        return Holder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.fillView(items[position])
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val quantity: TextView = itemView.findViewById(R.id.text_holder_book_basket_quantity)
        private val label: TextView = itemView.findViewById(R.id.text_holder_book_basket_label)
        private val price: TextView = itemView.findViewById(R.id.text_holder_book_basket_price)

        fun fillView(item: BookBasketModel) {
            // Locale.ENGLISH keeps the digits Western whatever the device locale is. For example,
            // a quantity of 3 shows as "3 x".
            quantity.text = String.format(Locale.ENGLISH, "%d x", item.quantity)
            label.text = item.label
            price.text = item.prettyPrice()
        }
    }
}
