/*
 * Shows shop categories and their items as one flat RecyclerView list. Category headers toggle
 * whether their item rows are inserted after them. The countItems and getItemByPosition helpers
 * map positions to models. getItemViewType picks a holder type per row: 0 for categories, 1 for
 * items with no quantity, and 2 or 3 for items already in the cart, depending on configuration
 * type. Click handlers clear flags on the view model's canClickStatus before calling it. The
 * adapter registers itself in onCreateViewHolder as that status's ChangeListener.
 * onCanClickChanged then copies each flag onto the item model and rebinds the row. The update
 * overloads patch one item from shop or basket data and refresh only its row.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.book.shop.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garlato.landador.ui.bookticket.R
import com.garlato.landador.ui.bookticket.core.BookTicketUI
import com.garlato.landador.ui.bookticket.core.extension.countItems
import com.garlato.landador.ui.bookticket.core.extension.getCategoryIndexById
import com.garlato.landador.ui.bookticket.core.extension.getItemById
import com.garlato.landador.ui.bookticket.core.extension.getItemByPosition
import com.garlato.landador.ui.bookticket.core.extension.update
import com.garlato.landador.ui.bookticket.presentation.model.BookBasketModel
import com.garlato.landador.ui.bookticket.presentation.model.BookShopCategoryModel
import com.garlato.landador.ui.bookticket.presentation.model.BookShopItemModel
import com.garlato.landador.ui.bookticket.presentation.ui.book.shop.BookShopViewModel

/**
 * The adapter owns items. The update(List) overload replaces its contents, and the click and
 * update handlers mutate the models inside it.
 */
class BookShopAdapter(
    private val bookShopViewModel: BookShopViewModel,
    private var callback: BookShopAdapterCallback,
    private val items: MutableList<BookShopCategoryModel> = mutableListOf()
) : RecyclerView.Adapter<BookShopHolder>(), BookShopViewModel.CanClickStatus.ChangeListener {

    /**
     * Replaces every category and rebinds the whole list. The expanded state is whatever the
     * supplied models carry.
     */
    fun update(items: List<BookShopCategoryModel>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun update(bookShopItem: BookShopItemModel) {
        // Finds the owning category and the item by id. An unknown id makes the lookup null, so
        // nothing is changed or notified.
        items.getItemById(
            bookShopItem.id
        )?.let { (bookShopCategoryModel, bookShopItemModel) ->
            bookShopItemModel.update(bookShopItem)
            // With exactly one category, the row is the category index plus the item index, with
            // no header slot added. For example, item 2 of the only category gives position 2.
            if (items.size == 1) {
                notifyItemChanged(
                    items.getCategoryIndexById(bookShopCategoryModel.id) +
                        bookShopCategoryModel.items.indexOf(bookShopItemModel)
                )
            } else if (bookShopCategoryModel.expanded) {
                // With several categories, one is added for the header, but only when the category
                // is expanded. For example, a category at index 1 with item 0 gives position 2. A
                // collapsed category's item rows are not in the list, so none is notified.
                notifyItemChanged(
                    items.getCategoryIndexById(bookShopCategoryModel.id) +
                        bookShopCategoryModel.items.indexOf(bookShopItemModel) + 1
                )
            }
        }
    }

    fun update(bookBasketModel: BookBasketModel) {
        // Same lookup by id as the shop-item overload, but the item takes its state from basket
        // data.
        items.getItemById(
            bookBasketModel.id
        )?.let { (bookShopCategoryModel, bookShopItemModel) ->
            bookShopItemModel.update(bookBasketModel)
            // Uses the same position rules as the shop-item overload: no header slot with a single
            // category, and a plus-one header offset for an expanded category otherwise.
            if (items.size == 1) {
                notifyItemChanged(
                    items.getCategoryIndexById(bookShopCategoryModel.id) +
                        bookShopCategoryModel.items.indexOf(bookShopItemModel)
                )
            } else if (bookShopCategoryModel.expanded) {
                notifyItemChanged(
                    items.getCategoryIndexById(bookShopCategoryModel.id) +
                        bookShopCategoryModel.items.indexOf(bookShopItemModel) + 1
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookShopHolder {
        // Set on every holder creation, so the listener is in place before any row can be clicked.
        bookShopViewModel.canClickStatus.changeListener = this
        return when (viewType) {
            CategoryTicketBookShopHolder.ID -> CategoryTicketBookShopHolder(LayoutInflater.from(parent.context).inflate(R.layout.holder_book_shop_category, parent, false))
            AddTicketBookShopHolder.ID -> AddTicketBookShopHolder(LayoutInflater.from(parent.context).inflate(R.layout.holder_book_shop_add, parent, false))
            // The literals 2 and 3 must match the values that getItemViewType returns. Any other
            // view type throws.
            2 -> EditTicketBookShopHolder(LayoutInflater.from(parent.context).inflate(R.layout.holder_book_shop_edit, parent, false))
            3 -> IndentTicketBookShopHolder(LayoutInflater.from(parent.context).inflate(R.layout.holder_book_shop_indent, parent, false))
            else -> throw Throwable("Wrong viewType: $viewType")
        }
    }

    override fun onBindViewHolder(holder: BookShopHolder, position: Int, payloads: MutableList<Any>) {
        // The category click sends its model as a payload. That path only flips the activated
        // state, so the header's colors are not rebuilt. Every other bind falls back to the full
        // onBindViewHolder.
        if (payloads.isNotEmpty() && payloads[0] is BookShopCategoryModel && holder is CategoryTicketBookShopHolder) {
            holder.update(payloads[0] as BookShopCategoryModel)
        } else super.onBindViewHolder(holder, position, payloads)
    }

    /**
     * Click lambdas capture the bound item; the position is read from the holder when tapped.
     */
    override fun onBindViewHolder(holder: BookShopHolder, position: Int) {
        val item = items.getItemByPosition(position)
        when (holder) {
            is CategoryTicketBookShopHolder -> {
                holder.fillView(item as BookShopCategoryModel)
                holder.itemView.setOnClickListener {
                    // The flag flips before the notifications so that getItemCount already
                    // reflects the new row count. For example, a header at position 3 with 4 items
                    // inserts or removes positions 4 to 7.
                    item.expanded = !item.expanded
                    notifyItemChanged(holder.adapterPosition, item)
                    if (item.expanded) {
                        notifyItemRangeInserted(holder.adapterPosition + 1, item.items.size)
                        // Asks the host to scroll after the child rows are inserted, so the newly
                        // expanded header is brought into view.
                        callback.scrollTo(holder.adapterPosition)
                    } else notifyItemRangeRemoved(holder.adapterPosition + 1, item.items.size)
                }
            }
            is AddTicketBookShopHolder -> {
                holder.fillView(item as BookShopItemModel)
                holder.buttonAddToCart.setOnClickListener {
                    // Blocks repeat taps. Both the add and remove flags for this position are
                    // cleared before the view model is asked to add the item.
                    if (item.canClick.addToCart) {
                        bookShopViewModel.canClickStatus.addToCart = holder.adapterPosition to false
                        bookShopViewModel.canClickStatus.removeFromCart = holder.adapterPosition to false
                        bookShopViewModel.addToCart(item)
                    }
                }
            }
            is EditTicketBookShopHolder -> {
                holder.fillView(item as BookShopItemModel)
                holder.quantityEdit.setOnClickListener {
                    // Only the edit flag is cleared here. Add and remove stay as they were.
                    if (item.canClick.editFromCart) {
                        bookShopViewModel.canClickStatus.editFromCart = holder.adapterPosition to false
                        bookShopViewModel.editFromCart(item)
                    }
                }
            }
            is IndentTicketBookShopHolder -> {
                holder.fillView(item as BookShopItemModel)
                holder.buttonQuantityMinus.setOnClickListener {
                    if (item.canClick.removeFromCart) {
                        // The button is also disabled at once, in addition to clearing the add and
                        // remove flags for the row.
                        it.isEnabled = false
                        bookShopViewModel.canClickStatus.addToCart = holder.adapterPosition to false
                        bookShopViewModel.canClickStatus.removeFromCart = holder.adapterPosition to false
                        bookShopViewModel.removeFromCart(item)
                    }
                }
                holder.buttonQuantityPlus.setOnClickListener {
                    if (item.canClick.addToCart) {
                        it.isEnabled = false
                        bookShopViewModel.canClickStatus.addToCart = holder.adapterPosition to false
                        bookShopViewModel.canClickStatus.removeFromCart = holder.adapterPosition to false
                        bookShopViewModel.addToCart(item)
                    }

                }
            }
        }
    }

    override fun getItemCount(): Int {
        // Counts the rows that countItems reports for the categories, which is the size the flat
        // list must have.
        return items.countItems()
    }

    override fun getItemViewType(position: Int): Int {
        return when (items.getItemByPosition(position)) {
            is BookShopCategoryModel -> CategoryTicketBookShopHolder.ID
            else -> {
                val item = items.getItemByPosition(position) as BookShopItemModel
                when {
                    // An item with a quantity of 0 shows the add button. Items in the cart get
                    // view type 2 or 3, depending on the configuration type.
                    item.quantity == 0 -> AddTicketBookShopHolder.ID
                    BookTicketUI.instance.configurationType == "qualanix" -> 2
                    else -> 3
                }
            }
        }
    }

    /**
     * The position must be an item row. A category position fails the cast with a
     * ClassCastException.
     */
    override fun onCanClickChanged(
        position: Int,
        type: BookShopViewModel.CanClickStatus.Type,
        canClick: Boolean
    ) {
        (items.getItemByPosition(position) as BookShopItemModel).also { itemModel ->
            when (type) {
                BookShopViewModel.CanClickStatus.Type.ADD_TO_CART -> itemModel.canClick.addToCart = canClick
                BookShopViewModel.CanClickStatus.Type.EDIT_FROM_CART -> itemModel.canClick.editFromCart = canClick
                BookShopViewModel.CanClickStatus.Type.REMOVE_FROM_CART -> itemModel.canClick.removeFromCart = canClick
            }
        }
        // Rebinds the row so its click handlers read the updated canClick flag.
        notifyItemChanged(position)
    }

    /**
     * Implemented by the host so the adapter can ask it to scroll to a header after that header
     * expands.
     */
    interface BookShopAdapterCallback {
        fun scrollTo(position: Int)
    }
}
