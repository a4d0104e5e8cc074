package app.di;

import app.service.ServiceFactory;
import components.LifecycleComponent;
import components.RetainedComponent;
import inject.DependencyProvider;
import inject.Memoizer;
import marker.GeneratedMarker;

public final class SubComponent implements RetainedComponent, LifecycleComponent, GeneratedMarker {
    public final SubComponent self = this;
    public final DependencyProvider factory;
    public final RootComponent parent;

    public SubComponent(RootComponent parent) {
        this.parent = parent;
        // Wraps the default ServiceFactory in Memoizer.memoize. That factory always creates a
        // MainThreadChecker.
        this.factory = Memoizer.memoize(new ServiceFactory());
    }
}
