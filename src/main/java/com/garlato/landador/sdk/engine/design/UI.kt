package com.garlato.landador.sdk.engine.design

/**
 * The design module's colours: main and accent are set by BaseUIModule.init.
 */
object UI {
    val gray = Color(android.graphics.Color.GRAY)
    var main = gray
    var accent = gray
}
