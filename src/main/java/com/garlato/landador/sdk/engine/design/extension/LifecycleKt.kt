package com.garlato.landador.sdk.engine.design.extension

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.garlato.landador.sdk.engine.toolbox.io.Failure

/** Calls body with each value of liveData while this owner is active. */
fun <T, L : LiveData<T>> LifecycleOwner.observe(liveData: L, body: (T?) -> Unit) =
    liveData.observe(this) { body(it) }

@JvmName("observeOwner")
fun <T, L : LiveData<T>> observe(owner: LifecycleOwner, liveData: L, body: (T?) -> Unit) = owner.observe(liveData, body)

/** Calls body with each failure that liveData reports. */
fun <L : LiveData<Failure>> LifecycleOwner.failure(liveData: L, body: (Failure?) -> Unit) = observe(liveData, body)

/** Tints the drawable with the colour, painted over its opaque parts. */
fun Drawable.colorAtop(color: Int) {
    colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
}
