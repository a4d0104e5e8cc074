package app.view.card

import com.google.android.material.card.MaterialCardView

/** The view of a card row that its holder binds: its root. */
class CardItemBinding(val root: MaterialCardView)
