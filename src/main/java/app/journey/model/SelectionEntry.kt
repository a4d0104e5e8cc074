package app.journey.model

/** A bike category of the preferences: its position among the transport categories and whether it is chosen. */
class SelectionEntry(val index: Int, var isSelected: Boolean)
