package app.ui.adapter

import app.recycler.RecyclerViewHolder

import recycler.RecyclerHolder

/**
 * One page of next departures: the page's list is the item view.
 */
class NextDeparturesHolder(val binding: RecyclerViewHolder) : RecyclerHolder(binding.recyclerView)
