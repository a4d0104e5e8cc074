package app.journey.model

/** The title row of a group of the saved journeys (history, favourite journeys). */
class HeaderItem(val titleRes: Int) : ListItem() {
    override val viewType: Int
        get() = 5
}
