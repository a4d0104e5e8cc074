/*
 * Wraps an autocompletion item binding, passing its root and 0 to BaseViewHolder.
 */
package app.traffic.alert

import com.garlato.landador.sdk.ui.traffic.databinding.LandadorTrafficHolderAutoCompletionItemBinding as AddressItemBinding
import list.BaseViewHolder

internal class AutoCompletionHolder(
    val binding: AddressItemBinding
) : BaseViewHolder(binding.root, 0)
