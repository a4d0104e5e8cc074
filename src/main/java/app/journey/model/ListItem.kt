package app.journey.model

/** A row of the journey lists; viewType is the row kind an adapter shows it with. */
abstract class ListItem {
    open val viewType: Int
        get() = -1
}
