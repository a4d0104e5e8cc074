package landador.io

/**
 * What the user did on an element, logged with each analytics event.
 */
enum class AnalyticsAction {
    TAP,
    CLICK,
    SHOW,
    SCROLL,
    SWIPE,
    DRAG,
    EDIT,
    ADD,
}
