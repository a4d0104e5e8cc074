/*
 * Wires the app's objects together for Hilt. The root keeps the app holder and a cached app
 * provider, and hands out a retained builder that makes a SubComponent tied to this root. The
 * activity and view-model builders pair this root with one such SubComponent and build an
 * AppComponent or FeatureComponent from both. Every builder setter ignores its argument and
 * returns the builder, so each built component depends only on the root and child given at
 * construction.
 */
package app.di;

import android.app.Activity;

import androidx.lifecycle.SavedStateHandle;

import app.auth.SessionManager2;

import com.valratix.mobi.QualanixApp;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * The application's singleton component (Hilt's generated code, written by hand): it holds the
 * app and builds the retained component of each activity, whose builders follow.
 */
public final class RootComponent implements HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        GeneratedComponent {
    public final AppHolder appHolder;
    public final Provider<Object> appProvider;

    public RootComponent(AppHolder appHolder) {
        this.appHolder = appHolder;
        // DoubleCheck builds the index-1 object once, on the first get, and returns that same
        // object on every later get.
        this.appProvider = DoubleCheck.provider(new AppProvider(this, 1));
    }

    /** A new SessionManager2 on every call, as AppProvider index 0 builds it. */
    public SessionManager2 sessionManager() {
        // The cast holds only as long as AppProvider index 0 yields a SessionManager2; anything
        // else throws ClassCastException here.
        return (SessionManager2) new AppProvider(this, 0).get();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        return new RetainedBuilder(this);
    }

    static final class RetainedBuilder implements ActivityRetainedComponentBuilder {
        private final RootComponent parent;

        RetainedBuilder(RootComponent parent) {
            this.parent = parent;
        }

        @Override
        public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
            // The holder is dropped, so nothing it carries reaches the SubComponent.
            return this;
        }

        @Override
        public ActivityRetainedComponent build() {
            // Each call gives a fresh SubComponent over the same root.
            return new SubComponent(parent);
        }
    }

    static final class ActivityBuilder implements ActivityComponentBuilder {
        private final RootComponent parent;
        /**
         * The retained component this activity component is built under.
         */
        private final SubComponent child;

        ActivityBuilder(RootComponent parent, SubComponent child) {
            this.parent = parent;
            this.child = child;
        }

        @Override
        public ActivityComponentBuilder activity(Activity activity) {
            // The activity is not stored, so build never sees it.
            return this;
        }

        @Override
        public ActivityComponent build() {
            return new AppComponent(parent, child);
        }
    }

    static final class ViewModelBuilder implements ViewModelComponentBuilder {
        private final RootComponent parent;
        private final SubComponent child;

        ViewModelBuilder(RootComponent parent, SubComponent child) {
            this.parent = parent;
            this.child = child;
        }

        @Override
        public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
            // Neither the handle nor the lifecycle below is stored; the view-model component gets
            // only the root and its retained child.
            return this;
        }

        @Override
        public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
            return this;
        }

        @Override
        public ViewModelComponent build() {
            return new FeatureComponent(parent, child);
        }
    }
}
