package com.belsavik.justride.sdk.ui.base.presenter;

import com.belsavik.justride.sdk.ui.base.PresenterFactory;

/** The presenter of a presented dialog fragment. */
public abstract class BaseDialogFragmentPresenter<F> {

    /** Makes the presenter of one dialog fragment. */
    public interface Factory<F, P extends BaseDialogFragmentPresenter<F>> extends PresenterFactory {
        P create(F fragment);
    }
}
