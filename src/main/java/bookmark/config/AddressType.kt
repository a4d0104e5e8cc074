package bookmark.config

/**
 * The kind of a favorite address: the home and work addresses, or any other one.
 */
enum class AddressType {
    HOME,
    WORK,
    OTHER,
}
