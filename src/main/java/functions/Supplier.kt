package functions

/**
 * A function of no argument.
 */
interface Supplier : Function0<Any?>
