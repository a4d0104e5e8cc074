/*
 * Holds one non-null integer age; nothing here checks its range.
 */
package com.garlato.landador.ui.bookticket.domain

data class ProfileDomain(
    val age: Int
)
