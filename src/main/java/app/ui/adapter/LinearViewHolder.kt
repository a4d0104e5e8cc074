/*
 * Wraps a HeaderBinding as a schedule view holder rooted at rootLayout.
 */
package app.ui.adapter

import evmetia.HeaderBinding

import bookmark.BaseScheduleViewHolder

class LinearViewHolder(val binding: HeaderBinding) : BaseScheduleViewHolder(
    binding.rootLayout,
    1
)
