package landador.io

/**
 * The object an analytics event is about; each screen's element enum implements it and the event
 * prints it by name.
 */
interface SelectionEvent
