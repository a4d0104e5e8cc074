package app.core

/**
 * The colour scheme of the journey screens: the header (main), the mode tabs and the loader, each
 * as a background and the colours drawn on it.
 */
class Identifier(val main: ColorSet, val tabs: ColorSet, val loader: ColorSet) {

    /** statusBar is the status bar's colour while the set's screen shows. */
    data class ColorSet(val background: Int, val foreground: Int, val onForeground: Int, val statusBar: Int = background)

    fun main(): ColorSet = main

    fun tabs(): ColorSet = tabs

    fun loader(): ColorSet = loader

    /** The colours by role, as the dialogs read them: the header's background and what is drawn on it. */
    val colors: Identifier get() = this

    val primaryColor: Int get() = main.background

    val secondaryColor: Int get() = main.foreground

    /** What is drawn on the secondary colour, such as a selected mode's check mark. */
    val onSecondaryColor: Int get() = main.onForeground

    /** The dialogs' roles: header, what is drawn on it, the tab strip behind it and the chosen tab's text. */
    val primary: Int get() = main.background

    val onPrimary: Int get() = main.onForeground

    val background: Int get() = tabs.background

    val accent: Int get() = main.foreground

    /** The preferences' roles: the status bar, the chosen option's mark and what is drawn on it. */
    val statusBarColor: Int get() = main.statusBar

    val accentColor: Int get() = main.foreground

    val highlightColor: Int get() = main.onForeground
}
