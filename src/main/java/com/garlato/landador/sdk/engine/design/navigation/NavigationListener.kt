/*
 * Callback contract that is told of each forward navigation with its suffix and is asked to handle
 * back.
 */
package com.garlato.landador.sdk.engine.design.navigation

import com.garlato.landador.sdk.engine.design.base.BaseFragment

interface NavigationListener {
    fun onNavigate(fragment: BaseFragment, suffix: String)
    fun onBack(): Boolean
}
