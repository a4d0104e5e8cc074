/*
 * Pairs a MaterialButton with the Supplier to run when it is selected; two options are equal only
 * when both the button and the Supplier compare equal.
 */
package app.journey.model

import com.google.android.material.button.MaterialButton
import functions.Supplier

class PreferenceOption(val button: MaterialButton, val onSelect: Supplier) {
  override fun equals(other : Any?) = when {
    this === other -> true
    other !is PreferenceOption -> false
    button != other.button -> false
    onSelect != other.onSelect -> false
    else -> true
  }

  override fun hashCode() = 31 * button.hashCode() + onSelect.hashCode()

  override fun toString() = "PreferenceOption(button=$button, onSelect=$onSelect)"
}
