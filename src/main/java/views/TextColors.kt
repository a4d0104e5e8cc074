package views

import app.ui.color.UiColor

/** The text colour on a line's colour: its own text colour when it has one, else the colour that reads on [color]. */
fun computeTextColor(color: String, textColor: String): Int =
    if (textColor.isBlank()) UiColor(color).contrastTextColor else UiColor(textColor).color
