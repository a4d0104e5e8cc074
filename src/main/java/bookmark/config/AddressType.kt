package bookmark.config

/**
 * The kind of a favorite address: the home and work addresses, or any other one. A saved address
 * stores its code, which the other modules read ("home", "work").
 */
enum class AddressType(val code: String) {
    HOME("home"),
    WORK("work"),
    OTHER("other"),
}
