package app.di;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class SubComponent implements ActivityRetainedComponent, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
        ActivityComponentManager.ActivityComponentBuilderEntryPoint, GeneratedComponent {
    public final SubComponent self = this;
    public final Provider factory;
    public final RootComponent parent;

    public SubComponent(RootComponent parent) {
        this.parent = parent;
        // Wraps in DoubleCheck.provider what the default ServiceFactory (kind 3) creates: the
        // retained lifecycle, MainThreadChecker, which is hilt's RetainedLifecycleImpl. ServiceFactory
        // stays out of the build until the repositories of its other kinds compile.
        this.factory = DoubleCheck.provider(RetainedLifecycleImpl::new);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        return (ActivityRetainedLifecycle) factory.get();
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
        return new RootComponent.ActivityBuilder(parent, this);
    }
}
