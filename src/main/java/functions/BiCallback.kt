package functions

/**
 * A function of two arguments.
 */
interface BiCallback : Function2<Any?, Any?, Any?>
