package app.traffic.alert

import app.holders.TaggedHolder
import com.google.android.material.card.MaterialCardView

/**
 * Uses binding.first as the item view and always passes 0 as the second argument.
 */
internal class MaterialCardHolder(
    val binding: TaggedHolder<MaterialCardView>
) : BaseAlertHolder(binding.first, 0)
