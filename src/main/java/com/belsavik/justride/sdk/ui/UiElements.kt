/*
 * Gives SDK UI classes access to services held in a ServiceLocator. It fetches the
 * PlatformEncryptedMemoryStorage once, at construction, and passes it to each SecureEditText it
 * sets up. Presenter factories and the ScreenCapturePreventer are looked up again on every call.
 * The deprecated getPresenter overloads resolve the fragment's presenterFactoryClass through the
 * locator, then call create with the fragment cast to its own type parameter.
 */
package com.belsavik.justride.sdk.ui

import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedMemoryStorage
import com.belsavik.justride.sdk.service_locator.ServiceLocator
import com.belsavik.justride.sdk.ui.base.PresenterFactory
import com.belsavik.justride.sdk.ui.base.ScreenCapturePreventer
import com.belsavik.justride.sdk.ui.base.fragments.BasePresentedDialogFragment
import com.belsavik.justride.sdk.ui.base.fragments.BasePresentedFragment
import com.belsavik.justride.sdk.ui.base.presenter.BaseDialogFragmentPresenter
import com.belsavik.justride.sdk.ui.base.presenter.BaseFragmentPresenter
import com.belsavik.justride.sdk.ui.features.purchase.SecureEditText

/**
 * This class is to be used by internal JustRide SDK UI classes to access various UI specific elements.
 */
class UiElements(internal val serviceLocator: ServiceLocator) {

    /**
     * Resolved once, when this UiElements is built, so every SecureEditText set up through this
     * instance gets the same storage object.
     */
    private val encryptedMemoryStorage = serviceLocator.get(PlatformEncryptedMemoryStorage::class.java)

    internal fun setUpSecureEditText(secureEditText: SecureEditText) {
        secureEditText.setEncryptedMemoryStorage(encryptedMemoryStorage)
    }

    /**
     * F and P are erased at runtime, so neither cast is checked at this point.
     */
    @Suppress("UNCHECKED_CAST")
    @Deprecated("Use the UiElements.getPresenterFactory(Class) method instead.")
    fun <F : BasePresentedFragment<*, *>, P : BaseFragmentPresenter<F>> getPresenter(
        presentedFragment: BasePresentedFragment<F, P>
    ): P = serviceLocator.get(presentedFragment.presenterFactoryClass)
        .create(presentedFragment as F) as P

    @Suppress("UNCHECKED_CAST")
    @Deprecated("Use the UiElements.getPresenterFactory(Class) method instead.")
    fun <F : BasePresentedDialogFragment<*, *>, P : BaseDialogFragmentPresenter<F>> getPresenter(
        presentedDialogFragment: BasePresentedDialogFragment<F, P>
    ): P = serviceLocator.get(presentedDialogFragment.presenterFactoryClass)
        .create(presentedDialogFragment as F) as P

    @Suppress("UNCHECKED_CAST")
    internal fun <P : PresenterFactory> getPresenterFactory(presenterFactoryClass: Class<P>): P {
        return serviceLocator.get(presenterFactoryClass)
    }

    /**
     * Fetched from the locator on every call rather than cached here, so the locator decides
     * whether callers share one instance.
     */
    internal fun getScreenCapturePreventer(): ScreenCapturePreventer =
        serviceLocator.get(ScreenCapturePreventer::class.java)
}
