/*
 * Holder whose view is a simple card binding's root.
 */
package app.preferences2

import app.ui.bindings.SimpleCardBinding

class SimpleCardHolder(val binding: SimpleCardBinding) : BaseHolder(binding.rootView)
