/*
 * Extends BaseFragment with a presenter that follows the fragment's lifecycle. After the base
 * onCreate has resolved the SDK, the presenter is fetched from the SDK's UI elements. onCreate,
 * activity created, resume, pause and save state are each forwarded to the presenter after the
 * super call. The presenter stays null until onCreate, so these forwards depend on Android calling
 * onCreate first.
 */
package com.belsavik.justride.sdk.ui.base.fragments;

import android.os.Bundle;

import com.belsavik.justride.sdk.ui.base.presenter.BaseFragmentPresenter;

public abstract class BasePresentedFragment<F extends BasePresentedFragment<?, ?>, P extends BaseFragmentPresenter<F>> extends BaseFragment {
	private final Class<? extends BaseFragmentPresenter.Factory<F, P>> presenterFactoryClass;
	protected P presenter;

	protected BasePresentedFragment(final Class<? extends BaseFragmentPresenter.Factory<F, P>> presenterFactoryClass) {
		this.presenterFactoryClass = presenterFactoryClass;
	}

	public final Class<? extends BaseFragmentPresenter.Factory<F, P>> getPresenterFactoryClass() {
		return presenterFactoryClass;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must follow super.onCreate, which sets the SDK instance that getJustrideSDK returns
		// here.
		presenter = getJustrideSDK().getUiElements().getPresenter(this);
		presenter.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		presenter.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		presenter.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		presenter.onPause();
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		presenter.onSaveInstanceState(outState);
	}
}
