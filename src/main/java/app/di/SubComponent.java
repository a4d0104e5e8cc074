package app.di;

import app.service.ServiceFactory;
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
    private final RetainedLifecycleImpl lifecycle = new RetainedLifecycleImpl();
    public final RootComponent parent;

    public SubComponent(RootComponent parent) {
        this.parent = parent;
        // Wraps the default ServiceFactory in DoubleCheck.provider. That factory always creates a
        // MainThreadChecker.
        this.factory = DoubleCheck.provider(new ServiceFactory());
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        return lifecycle;
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
        return new RootComponent.ActivityBuilder(parent, this);
    }
}
