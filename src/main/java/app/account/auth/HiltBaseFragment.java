package app.account.auth;

import dagger.hilt.EntryPoints;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;


import app.base.BaseSheetFragment;
import app.di.AppComponent;
import entrypoint.FragmentEntryPoint;
import flags.FlagCollection;
import flags.FlagIterator;
import flags.FlagSet;
import hilt.GeneratedComponentManager;
import hiltcontext.ComponentContextWrapper;
import hiltcontext.ComponentManager;
import observers.ContextInitializer;

import java.util.Objects;

/**
 * Base fragment that builds its injection component lazily and wraps the host context, so
 * getContext() and inflated views see the component context.
 */
public abstract class HiltBaseFragment extends BaseSheetFragment implements GeneratedComponentManager {
    public boolean contextFixEnabled = false;
    public boolean injected = false;
    public final Object componentLock = new Object();
    public volatile ComponentManager componentManager;
    public ComponentContextWrapper componentContext;

    @Override
    public final void onAttach(Activity activity) {
        // Rejects a second attach to a different activity. The stored context is unwrapped down to
        // the first Activity or non-wrapper and then compared by identity.
        boolean sameContext = true;
        this.mCalled = true;
        // With no wrapped context yet, this is the first attach and the check passes.
        ComponentContextWrapper componentContextWrapper = this.componentContext;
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
        // Injection happens at most once; the injected flag stops a repeated attach from doing it
        // again.
        injectIfNeeded();
        if (this.injected) {
            return;
        }
        this.injected = true;
        FragmentComponent fragmentComponent = (FragmentComponent) generatedComponent();
        AuthenticatedFragment authenticatedFragment = (AuthenticatedFragment) this;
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
        AuthenticatedFragment authenticatedFragment = (AuthenticatedFragment) this;
        fragmentComponent.getClass();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // The inflater is cloned into the component context so views inflated here resolve against
        // it. The wrapper is also registered as a lifecycle observer.
        ComponentContextWrapper componentContextWrapper = new ComponentContextWrapper(Objects.requireNonNull(onGetLayoutInflater.getContext()));
        ContextInitializer contextInitializer = new ContextInitializer(componentContextWrapper, 4);
        componentContextWrapper.baseInflater = onGetLayoutInflater;
        this.mLifecycleRegistry.addObserver(contextInitializer);
        return onGetLayoutInflater.cloneInContext(componentContextWrapper);
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked creation: the volatile field plus componentLock make concurrent callers
        // share one ComponentManager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    /**
     * Builds the component context only once. The fragment must be attached, since requireNonNull
     * throws on a null context.
     */
    public final void injectIfNeeded() {
        if (this.componentContext == null) {
            Context context = super.getContext();
            ComponentContextWrapper componentContextWrapper = new ComponentContextWrapper(Objects.requireNonNull(context));
            ContextInitializer contextInitializer = new ContextInitializer(componentContextWrapper, 4);
            componentContextWrapper.baseInflater = null;
            this.mLifecycleRegistry.addObserver(contextInitializer);
            this.componentContext = componentContextWrapper;
            ((AppComponent) (FragmentEntryPoint) EntryPoints.get(super.getContext(), FragmentEntryPoint.class)).getClass();
            int state = FlagCollection.state;
            FlagSet flagSet = FlagSet.INSTANCE;
            // Binding the flag more than once is rejected outright.
            if (flagSet.bindCount > 1) {
                throw new IllegalStateException("Cannot bind the flag @DisableFragmentGetContextFix more than once.");
            }
            // Uses the bound flag value, or true when nothing is bound.
            this.contextFixEnabled = !flagSet.isEmpty() ? ((Boolean) ((FlagIterator) flagSet.iterator()).next()).booleanValue() : true;
        }
    }

    @Override
    public final Context getContext() {
        // Returns null only when detached with the fix disabled. With the fix enabled, a detached
        // fragment gets the wrapper made earlier, or throws if none exists.
        if (super.getContext() == null && !this.contextFixEnabled) {
            return null;
        }
        injectIfNeeded();
        return this.componentContext;
    }
}
