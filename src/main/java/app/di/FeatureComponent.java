package app.di;

import app.stations.ProviderFactory;
import app.viewmodel.ViewModelHost;
import marker.GeneratedMarker;

public final class FeatureComponent implements ViewModelHost, GeneratedMarker {
    public final RootComponent parent;
    public final ProviderFactory factory;

    /**
     * subComponent is not kept. factory is a kind 1 ProviderFactory that reads parent.
     */
    public FeatureComponent(RootComponent parent, SubComponent subComponent) {
        this.parent = parent;
        this.factory = new ProviderFactory(this, 1);
    }
}
