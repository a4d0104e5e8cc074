/*
 * Groups an icon resource id and a title with an optional description.
 */
package com.garlato.landador.ui.bookticket.presentation.model

data class NfcErrorModel(
    val iconResId: Int,
    val title: String,
    val description: String = ""
)
