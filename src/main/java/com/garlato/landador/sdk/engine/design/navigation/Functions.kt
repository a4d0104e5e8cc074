/*
 * Swaps a BaseFragment into a container view and adds it to the back stack under its tag, using
 * short fade animations for any animation not supplied.
 */
package com.garlato.landador.sdk.engine.design.navigation

import androidx.annotation.AnimRes
import androidx.annotation.AnimatorRes
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentManager
import com.garlato.landador.sdk.engine.design.R
import com.garlato.landador.sdk.engine.design.base.BaseFragment

fun FragmentManager?.navigateTo(
    @IdRes viewId: Int,
    fragment: BaseFragment,
    tag: String,
    suffix: String = "",
    @AnimatorRes @AnimRes enterAnim: Int? = null,
    @AnimatorRes @AnimRes exitAnim: Int? = null,
    @AnimatorRes @AnimRes popEnterAnim: Int? = null,
    @AnimatorRes @AnimRes popExitAnim: Int? = null,
    navigationListener: NavigationListener? = null
) {
    // The listener hears of the navigation before the transaction starts, even when the manager is
    // null and nothing gets committed.
    navigationListener?.onNavigate(fragment, suffix)
    this?.beginTransaction()?.apply {
        setCustomAnimations(
            enterAnim ?: R.anim.fade_in_short,
            exitAnim ?: R.anim.fade_out_short,
            popEnterAnim ?: R.anim.fade_in_short,
            popExitAnim ?: R.anim.fade_out_short
        )
    }
        ?.replace(viewId, fragment, tag)
        ?.addToBackStack(tag)
        ?.commit()
}
