package com.garlato.landador.sdk.engine.toolbox.io

/**
 * Holds either a left value (the failure side) or a right value (the result side).
 */
open class Either<out L, out R>(protected val left: L?, protected val right: R?)
