/*
 * A blocking progress indicator: neither back press nor an outside tap cancels it, so whoever
 * shows it must dismiss it.
 */
package com.garlato.landador.ui.bookticket.core.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import com.garlato.landador.ui.bookticket.R

internal class ProgressDialog(context: Context) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_progress)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // A transparent background with zero dim leaves only the layout's own content visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setDimAmount(0f)
    }
}
