/*
 * Holds only an age, which defaults to zero when not given.
 */
package com.garlato.landador.ui.bookticket.presentation.model

data class ProfileModel(val age: Int = 0)
