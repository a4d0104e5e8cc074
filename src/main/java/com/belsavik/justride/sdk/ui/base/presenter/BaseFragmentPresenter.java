package com.belsavik.justride.sdk.ui.base.presenter;

import android.os.Bundle;

import com.belsavik.justride.sdk.ui.base.PresenterFactory;

/**
 * The presenter of a presented fragment: the fragment hands it its lifecycle; a presenter takes up
 * the steps it needs.
 */
public abstract class BaseFragmentPresenter<F> {

    public void onCreate(final Bundle savedInstanceState) {
    }

    public void onActivityCreated(final Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(final Bundle outState) {
    }

    /** Makes the presenter of one fragment. */
    public interface Factory<F, P extends BaseFragmentPresenter<F>> extends PresenterFactory {
        P create(F fragment);
    }
}
