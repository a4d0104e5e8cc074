/*
 * String helpers that parse a date in one of four fixed layouts, check email shape, render HTML as
 * styled text and strip tags.
 */
package com.garlato.landador.sdk.engine.toolbox.extension

import android.os.Build
import android.text.Html
import android.text.Spanned
import android.util.Patterns
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The layout is picked by the characters present: dash plus T, then T alone, then a space, else
 * digits only. A string that fails its picked layout returns null without trying another.
 */
fun String.getDate(): Date? {
    return when {
        this.contains("-") && this.contains("T") -> try {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(this)
        } catch (e: ParseException) {
            null
        }
        this.contains("T") -> try {
            SimpleDateFormat("yyyyMMdd'T'HHmmss").parse(this)
        } catch (e: ParseException) {
            null
        }
        this.contains(" ") -> try {
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(this)
        } catch (e: ParseException) {
            null
        }
        else -> try {
            val simpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss")
            simpleDateFormat.parse(this)
        } catch (e: ParseException) {
            null
        }
    }
}

fun String.isEmailValid(): Boolean {
    return Patterns.EMAIL_ADDRESS.matcher(this).matches()
}

@Suppress("DEPRECATION")
@Deprecated("Use String.htmlEncode extension instead")
fun String.toHtml(): Spanned {
    // On API 24 and above, FROM_HTML_MODE_LEGACY gives the same behaviour as the older
    // one-argument form.
    val result: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    } else {
        Html.fromHtml(this)
    }
    return result
}

/**
 * Each <br>, <br/> or <br /> first becomes a newline, then every remaining tag is dropped, so
 * other block tags leave no line break.
 */
fun String.withoutHtmlTags(): String =
    this.replace(Regex("<(br|br/|br /)>"), "\n").replace(Regex("<[^>]+>"), "")
