package app.account.auth

import com.valratix.mobi.presentation.ui.account.QualanixAccountActivity

/** The account activity's view-model producers: 0 its factory, 1 its store, 2 its creation extras. */
class ActivityGetterFunction<T>(val activity: QualanixAccountActivity, val type: Int) : () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (type) {
        0 -> activity.defaultViewModelProviderFactory
        1 -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    } as T
}
