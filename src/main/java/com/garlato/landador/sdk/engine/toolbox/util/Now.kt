package com.garlato.landador.sdk.engine.toolbox.util

import com.garlato.landador.sdk.engine.toolbox.extension.getFormatted
import java.util.Date

/**
 * The current time, formatted as Date.getFormatted does.
 */
fun nowFormatted(withSeparators: Boolean): String = Date().getFormatted(withSeparators)
