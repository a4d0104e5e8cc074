/*
 * Base class for dialog fragments driven by a presenter. The subclass passes its presenter factory
 * class to the constructor. onCreate reads the SDK identifier written by createBundle, looks up
 * the SDK instance, then asks that instance's UI elements for this dialog's presenter, passing the
 * fragment itself. getJustrideSDK and getPresenter both return null until onCreate has run, so
 * subclasses should not use them earlier in the lifecycle.
 */
package com.belsavik.justride.sdk.ui.base.fragments;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.belsavik.justride.sdk.AndroidJustRideSdk;
import com.belsavik.justride.sdk.exception.JustRideSdkException;
import com.belsavik.justride.sdk.ui.base.presenter.BaseDialogFragmentPresenter;

public abstract class BasePresentedDialogFragment<F extends BasePresentedDialogFragment<?, ?>, P extends BaseDialogFragmentPresenter<F>> extends DialogFragment {

	private AndroidJustRideSdk justrideSDK;
	private final Class<? extends BaseDialogFragmentPresenter.Factory<F, P>> presenterFactoryClass;
	private P presenter;

	protected static Bundle createBundle(final AndroidJustRideSdk sdk) {
		final Bundle bundle = new Bundle();
		bundle.putString("KEY_SDK_INSTANCE_IDENTIFIER", sdk.getIdentifier());
		return bundle;
	}

	protected BasePresentedDialogFragment(final Class<? extends BaseDialogFragmentPresenter.Factory<F, P>> presenterFactoryClass) {
		this.presenterFactoryClass = presenterFactoryClass;
	}

	protected P getPresenter() {
		return presenter;
	}

	public final Class<? extends BaseDialogFragmentPresenter.Factory<F, P>> getPresenterFactoryClass() {
		return presenterFactoryClass;
	}

	public AndroidJustRideSdk getJustrideSDK() {
		return justrideSDK;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing arguments bundle or identifier key throws, so a dialog built without
		// createBundle fails as soon as it is created.
		if (getArguments() == null ||
				!getArguments().containsKey("KEY_SDK_INSTANCE_IDENTIFIER")) {
			throw new JustRideSdkException("Cannot load DialogFragment without an SDK instance identifier");
		}

		justrideSDK = AndroidJustRideSdk.getInstance(
				getArguments().getString("KEY_SDK_INSTANCE_IDENTIFIER"));
		// Must come after the SDK lookup, because it reads justrideSDK.
		presenter = justrideSDK.getUiElements().getPresenter(this);
	}
}
