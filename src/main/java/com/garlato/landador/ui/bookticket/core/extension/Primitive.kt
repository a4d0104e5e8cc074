/*
 * String and Int helpers for zero-padding numbers, pulling the text of specific span elements out
 * of an HTML page, and checking email format.
 */
package com.garlato.landador.ui.bookticket.core.extension

import android.util.Patterns

import java.util.regex.Pattern

/**
 * Get string of int, ensure string length with 0
 *
 * Ex: 1.digitString() == "01
 * Ex: 24.digitString() == "24
 */
fun Int.digitString(digits: Int = 2): String {
    // Adds zeros on the left until the length reaches digits, e.g. 7.digitString(3) gives "007".
    // Values already long enough are left unchanged.
    var string = toString().substring(0)
    while (string.length < digits) {
        string = "0$string"
    }
    return string
}

fun String.extractTransactionSogenActif(): String =
    internalExtractString("span_sips_trans_ref_table_id_transaction_result")

fun String.extractCustomerSogenActif(): String =
    internalExtractString("span_sips_trans_ref_table_id_customer_result")

fun String.internalExtractString(id: String): String {
    val start = String.format("<span id=\"%s\">", id)
    val end = "</span>"
    val regex = String.format("%s.*%s", start, end)
    val pattern = Pattern.compile(regex)
    val matcher = pattern.matcher(this)
    // The greedy match runs to the last </span> on the same line, and the result is cut at the
    // first </span>. For example, <span id="x">42</span> gives 42. No match gives an empty string.
    return if (matcher.find()) {
        val match = matcher.group()
        val s = match.indexOf(start) + start.length
        val e = match.indexOf(end)
        match.substring(s, e)
    } else {
        ""
    }
}

/**
 * The whole string must match Android's built-in email pattern.
 */
inline val String.isEmailValid: Boolean
    get() = Patterns.EMAIL_ADDRESS.matcher(this).matches()
