/*
 * Base fragment that wires a sheet fragment into Hilt injection. On attach it builds a context
 * wrapper tied to the fragment's component and injects once, and afterwards hands that wrapper out
 * from getContext and to cloned layout inflaters. The component manager is created lazily under a
 * lock and shared by every later call, while the injected flag limits injection to a single run.
 */
package app.account.auth;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;


import app.base.BaseSheetFragment;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import java.util.Objects;

public abstract class HiltBaseFragment extends BaseSheetFragment implements GeneratedComponentManager {
    public boolean contextFixEnabled = false;
    public boolean injected = false;
    /**
     * Lock taken only while the first component manager is being created.
     */
    public final Object componentLock = new Object();
    /**
     * Volatile so the unlocked first read in generatedComponent sees a fully built manager.
     */
    public volatile FragmentComponentManager componentManager;
    public ContextWrapper componentContext;

    @Override
    public final void onAttach(Activity activity) {
        boolean sameContext = true;
        super.onAttach(activity);
        ContextWrapper componentContextWrapper = this.componentContext;
        // On a repeat attach the saved wrapper is unwrapped until an Activity or a non-wrapper
        // context is reached, and that must be the same activity, otherwise the fragment was kept
        // across activities and this throws.
        if (componentContextWrapper != null) {
            Context context = componentContextWrapper;
            while (true) {
                boolean isWrapper = context instanceof ContextWrapper;
                if (!isWrapper || (context instanceof Activity)) {
                    break;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            sameContext = context == activity;
        }
        if (!sameContext) {
            throw new IllegalStateException("onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        }
        injectIfNeeded();
        if (this.injected) {
            return;
        }
        this.injected = true;
        FragmentComponent fragmentComponent = (FragmentComponent) generatedComponent();
        AuthenticatedFragment authenticatedFragment = UnsafeCasts.<AuthenticatedFragment>unsafeCast(this);
        // Calling getClass on a null component throws, so this line acts as a null check.
        fragmentComponent.getClass();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        injectIfNeeded();
        if (this.injected) {
            return;
        }
        this.injected = true;
        FragmentComponent fragmentComponent = (FragmentComponent) generatedComponent();
        AuthenticatedFragment authenticatedFragment = UnsafeCasts.<AuthenticatedFragment>unsafeCast(this);
        fragmentComponent.getClass();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        Objects.requireNonNull(onGetLayoutInflater.getContext());
        // Inflaters cloned here carry the component context, so views inflated for this fragment
        // see the same wrapper that getContext returns.
        ContextWrapper componentContextWrapper = FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this);
        return onGetLayoutInflater.cloneInContext(componentContextWrapper);
    }

    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    public final void injectIfNeeded() {
        // The body runs only until the wrapper exists, so later calls do nothing; requireNonNull
        // throws if the fragment has no base context on the first call.
        if (this.componentContext == null) {
            Context context = super.getContext();
            ContextWrapper componentContextWrapper = FragmentComponentManager.createContextWrapper(Objects.requireNonNull(context), this);
            this.componentContext = componentContextWrapper;
            // The library's flag reader rejects a flag bound more than once, and gives the bound
            // value, or true when nothing is bound.
            this.contextFixEnabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // With no base context the result is null unless the flag is true; with the flag true and
        // a wrapper already built, a detached fragment still gets that wrapper back.
        if (super.getContext() == null && !this.contextFixEnabled) {
            return null;
        }
        injectIfNeeded();
        return this.componentContext;
    }
}
