package app.ui.bindings

import androidx.cardview.widget.CardView

/** The view of a simple card row that its holder binds: its root. */
class SimpleCardBinding(val rootView: CardView)
