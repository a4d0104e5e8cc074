package com.garlato.landador.sdk.engine.toolbox.extension

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * With separators: 2020-01-31T08:05:00; without: 20200131080500. String.getDate reads both back.
 */
fun Date.getFormatted(withSeparators: Boolean): String =
    SimpleDateFormat(if (withSeparators) "yyyy-MM-dd'T'HH:mm:ss" else "yyyyMMddHHmmss", Locale.ROOT).format(this)
