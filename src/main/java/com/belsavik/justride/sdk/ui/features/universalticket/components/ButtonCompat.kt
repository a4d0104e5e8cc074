/*
 * Applies a text appearance style to a Button, choosing the platform method by API level.
 */
package com.belsavik.justride.sdk.ui.features.universalticket.components

import android.os.Build
import android.widget.Button

internal class ButtonCompat {

    companion object {

        internal fun setTextAppearance(button: Button, resId: Int) {
            // API 23 added the overload without a Context; older releases need the deprecated one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                button.setTextAppearance(resId)
            } else {
                @Suppress("DEPRECATION")
                button.setTextAppearance(button.context, resId)
            }
        }

    }

}
