package functions

/**
 * A function of one argument.
 */
interface Callback : Function1<Any?, Any?>
