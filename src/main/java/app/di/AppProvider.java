/*
 * Acts as an indexed Dagger provider over a RootComponent, taking its result from that component's
 * app provider or app holder.
 */
package app.di;

import app.auth.SessionManager2;
import com.valratix.mobi.QualanixApp;
import dagger.internal.Provider;

public final class AppProvider implements Provider<Object> {
    public final int index;
    public final RootComponent parent;

    /**
     * index selects the product: 0 builds a new SessionManager2 on every call, 1 returns the held app.
     */
    public AppProvider(RootComponent parent, int index) {
        this.parent = parent;
        this.index = index;
    }

    @Override
    public final Object get() {
        RootComponent component = this.parent;
        int i = this.index;
        if (i == 0) {
            // The app provider's result is cast to QualanixApp, so any other type throws
            // ClassCastException here.
            return new SessionManager2((QualanixApp) component.appProvider.get());
        }
        if (i == 1) {
            return component.appHolder.app;
        }
        // An index other than 0 or 1 fails only when get() runs, with an AssertionError that
        // carries the index.
        throw new AssertionError(i);
    }
}
