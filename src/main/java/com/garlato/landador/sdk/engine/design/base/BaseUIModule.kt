package com.garlato.landador.sdk.engine.design.base

import android.content.Context
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.garlato.landador.sdk.engine.design.Color
import com.garlato.landador.sdk.engine.design.UI
import com.garlato.landador.sdk.engine.design.navigation.NavigationListener
import java.lang.ref.WeakReference

/**
The {@link BaseUIModule} which inits all UI modules used in your Landador Transport SDK to display something to the end user dynamically.

Every kind of your UI modules in your Landador Transport SDK inherits from {@link BaseUIModule}.
 */

abstract class BaseUIModule {

    /**
    Get the main color from the module
     */
    private var mainColor: String = ""
    /**
    Get the main color resource reference from the module
     */
    private var mainColorRes: Int = -1

    /**
    Set the main color selected in the module
     */
    open fun mainColor(mainColor: String): BaseUIModule {
        // Returns this so that color setters can be chained before init.
        this.mainColor = mainColor
        return this
    }

    /**
    Set the main color resource reference selected in the module
     */
    open fun mainColor(@ColorRes mainColorRes: Int): BaseUIModule {
        this.mainColorRes = mainColorRes
        return this
    }


    /**
    Get the accent color from the module
     */
    private var accentColor: String = ""
    /**
    Get the accent color resource reference from the module
     */
    private var accentColorRes: Int = -1

    /**
    Set the accent color selected in the module
     */
    open fun accentColor(accentColor: String): BaseUIModule {
        this.accentColor = accentColor
        return this
    }

    /**
    Set the accent color resource reference selected in the module
     */
    open fun accentColor(@ColorRes accentColorRes: Int): BaseUIModule {
        this.accentColorRes = accentColorRes
        return this
    }


    /**
    "navigationListener" to get the navigationListener from the module
    */
    private var navigationListener: NavigationListener? = null
    /**
     * -1 and an empty string mean unset. A resource id takes precedence over a hex string when
     * both are set.
     */
    open fun init(appCompatActivityWeakReference: WeakReference<AppCompatActivity>, navigationListener: NavigationListener? = null) {

        // init throws when neither form of the color was given.
        if (mainColorRes == -1 && mainColor.isEmpty())
            throw RuntimeException("You forgot to set mainColor.")

        if (mainColorRes == -1) {
            UI.main = Color(mainColor)
        } else
            UI.main = Color(ContextCompat.getColor(appCompatActivityWeakReference.get()?.baseContext as Context, mainColorRes))


        // UI.main is already assigned when this check throws, so a failed init can leave it
        // changed.
        if (accentColorRes == -1 && accentColor.isEmpty())
            throw RuntimeException("You forgot to set accentColor.")

        if (accentColorRes == -1) {
            UI.accent = Color(accentColor)
        } else
            UI.accent = Color(ContextCompat.getColor(appCompatActivityWeakReference.get()?.baseContext as Context, accentColorRes))

        // The listener is stored only after both colors resolve. A failed init keeps the previous
        // listener.
        this.navigationListener = navigationListener
    }

    fun getNavigationListener() = navigationListener

}
