package com.garlato.landador.sdk.engine.design.base

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel

/**
The {@link BaseViewModel} which contract base operations for all View Models used in your Landador Transport SDK to
display something dynamically to the end user.

Every kind of your View Models in your Landador Transport SDK inherits from {@link BaseViewModel}.
With this base class, you can have powerful and dynamic ViewModel in your App UI.
 */
abstract class BaseViewModel : ViewModel() {
    /**
     * Removes all observers from the view model
     */
    abstract fun removeObservers(owner: LifecycleOwner)
}
