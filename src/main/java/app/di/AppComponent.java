package app.di;

import app.account.auth.AccountEntryPoint;
import app.viewmodel.ViewModelEntryPoint;
import collect.CompactMap;
import components.ScreenComponent;
import entrypoints.ScreenEntryPoint;
import inject.MapKeys;
import marker.GeneratedMarker;
import tuple.MapView2;

/**
 * Entry-point component holding its parent and child components; self always refers to this
 * instance.
 */
public final class AppComponent implements AccountEntryPoint, ScreenEntryPoint, ViewModelEntryPoint, ScreenComponent, GeneratedMarker {
    public final AppComponent self = this;
    public final RootComponent parent;
    public final SubComponent child;

    public AppComponent(RootComponent parent, SubComponent subComponent) {
        this.parent = parent;
        this.child = subComponent;
    }

    /**
     * Builds a new store on every call. It pairs a one-entry key map with a view over the parent
     * and child components.
     */
    public final MapView2 buildStore() {
        CompactMap of = CompactMap.create(1, new Object[]{"of.j", Boolean.TRUE}, null);
        MapKeys keys = new MapKeys(of);
        MapView2 inner = new MapView2(7, this.parent, this.child);
        return new MapView2(3, keys, inner);
    }
}
