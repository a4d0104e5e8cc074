package landador.io

/**
 * The kind of element an analytics event is about.
 */
enum class ElementType {
    BUTTON,
    ITEM,
    LIST,
    FIELD,
    TAB,
    BOTTOM_SHEET,
    PIN,
    PAGER,
}
