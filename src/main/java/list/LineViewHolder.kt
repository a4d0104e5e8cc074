/*
 * Header row holder wrapping a traffic header binding's root layout, with view type 0.
 */
package list

import evmetia.TrafficHeaderBinding

class LineViewHolder(
    val binding: TrafficHeaderBinding,
) : BaseViewHolder(binding.rootLayout, 0)
