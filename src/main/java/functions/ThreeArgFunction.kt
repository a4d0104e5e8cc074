package functions

/** A callback of three values (an animation step: view, interpolated time, transformation). */
interface ThreeArgFunction : Function3<Any?, Any?, Any?, Any?>
