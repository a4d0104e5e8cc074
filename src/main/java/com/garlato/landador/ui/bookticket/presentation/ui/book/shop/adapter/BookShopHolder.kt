/*
 * Common base type for every row holder that BookShopAdapter creates and binds.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.book.shop.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BookShopHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
