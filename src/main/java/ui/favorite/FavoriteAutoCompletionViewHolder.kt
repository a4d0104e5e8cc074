/*
 * Keeps the address row binding and hands its root view to BaseScheduleViewHolder.
 */
package ui.favorite

import bookmark.BaseScheduleViewHolder
import databinding.AddressItemBinding

class FavoriteAutoCompletionItemViewHolder(
    val binding: AddressItemBinding
) : BaseScheduleViewHolder(binding.root, 0)
