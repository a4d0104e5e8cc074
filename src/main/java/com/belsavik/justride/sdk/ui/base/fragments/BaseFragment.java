/*
 * Base class for SDK fragments. createBundle stores the SDK identifier in the fragment arguments,
 * and onCreate reads it back to look up the AndroidJustRideSdk instance that getJustrideSDK then
 * returns. A subclass must be created with such arguments, or onCreate throws.
 */
package com.belsavik.justride.sdk.ui.base.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.belsavik.justride.sdk.AndroidJustRideSdk;
import com.belsavik.justride.sdk.exception.JustRideSdkException;
import com.belsavik.justride.sdk.ui.base.activities.BaseContainerActivity;

public abstract class BaseFragment extends Fragment {

	/**
	 * Relies on getView(), which is null until the fragment's view has been created, so call this
	 * only after onCreateView.
	 */
	protected <T extends View> T getViewById(final int id) {
		return getView().findViewById(id);
	}

	protected static Bundle createBundle(final AndroidJustRideSdk sdk) {
		final Bundle bundle = new Bundle();
		bundle.putString("KEY_SDK_INSTANCE_IDENTIFIER", sdk.getIdentifier());
		return bundle;
	}

	private AndroidJustRideSdk justrideSDK;

	public void setTitle(final String title) {
		if (getActivity() instanceof BaseContainerActivity) {
			((BaseContainerActivity) getActivity()).setTitle(title);
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Uses the same key that createBundle writes. Missing arguments or a missing key throw
		// here instead of leaving justrideSDK null.
		if (getArguments() == null ||
				!getArguments().containsKey("KEY_SDK_INSTANCE_IDENTIFIER")) {
			throw new JustRideSdkException("Cannot load Fragment without an SDK instance identifier");
		}

		justrideSDK = AndroidJustRideSdk.getInstance(
				getArguments().getString("KEY_SDK_INSTANCE_IDENTIFIER"));
	}

	public AndroidJustRideSdk getJustrideSDK() {
		return justrideSDK;
	}
}
