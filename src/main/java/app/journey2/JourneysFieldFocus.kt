package app.journey2

/** The search field an auto-completion pick fills. */
enum class JourneysFieldFocus { DEPARTURE, ARRIVAL }
