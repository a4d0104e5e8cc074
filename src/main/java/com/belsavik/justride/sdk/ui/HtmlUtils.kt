package com.belsavik.justride.sdk.ui

import android.os.Build
import android.text.Html
import android.text.Spanned

/**
 * Converts a html encoded string to a [Spanned] object.
 */
@Suppress("DEPRECATION")
fun String.toSpannedHtml(): Spanned =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(fixList(this), Html.FROM_HTML_MODE_LEGACY)
    } else {
        Html.fromHtml(fixList(this))
    }

// Replaces list tags with paragraphs and bullet characters so lists render as plain text lines.
@Suppress("ReplaceSingleLineLet")
fun fixList(htmlString: String): String =
    htmlString.let {
        val ignoreCase = true
        // Tags are matched ignoring case, so <UL> is rewritten too. Tags that carry attributes,
        // such as <li class=x>, don't match and stay unchanged.
        it.replace("<ul>", "<p>", ignoreCase)
            .replace("</ul>", "</p>", ignoreCase)
            .replace("<li>", "&nbsp;&nbsp;•&nbsp;&nbsp;", ignoreCase)
            .replace("</li>", "<br/>", ignoreCase)
    }
