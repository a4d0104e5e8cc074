/*
 * Provider that builds a new NearbyViewModel on every get() call from eight stored providers. Each
 * provider's result is cast to the type of its constructor slot.
 */
package app.aroundme.map;

import app.bookmark3.BookmarkedStopsLoader;
import app.bookmark3.MapUseCase;
import app.bookmark3.PreferenceActions;
import app.bookmark3.PreferencesLoader;
import app.favorites.ProviderSwitch;
import javax.inject.Provider;

public final class ResultsStateFactory implements Provider {
    public final ProviderSwitch linesSource;
    public final ProviderSwitch modesSource;
    public final ProviderSwitch stopsSource;
    public final ProviderSwitch pointsSource;
    public final ProviderSwitch filterSource;
    public final ProviderSwitch optionsSource;
    public final Provider stateSource;
    public final ProviderSwitch mainSource;

    /**
     * Parameters map onto fields by position. The seventh is the only plain Provider and becomes
     * stateSource, and the last ProviderSwitch becomes mainSource.
     */
    public ResultsStateFactory(ProviderSwitch providerSwitch, ProviderSwitch providerSwitch2, ProviderSwitch providerSwitch3, ProviderSwitch providerSwitch4, ProviderSwitch providerSwitch5, ProviderSwitch providerSwitch6, Provider dependencyProvider, ProviderSwitch providerSwitch7) {
        this.linesSource = providerSwitch;
        this.modesSource = providerSwitch2;
        this.stopsSource = providerSwitch3;
        this.pointsSource = providerSwitch4;
        this.filterSource = providerSwitch5;
        this.optionsSource = providerSwitch6;
        this.stateSource = dependencyProvider;
        this.mainSource = providerSwitch7;
    }

    @Override // di.DependencyProvider
    public final Object get() {
        // The slot types run PreferenceActions twice, MapUseCase twice, BookmarkedStopsLoader
        // twice, then PreferencesLoader and PreferenceActions. A provider returning another type
        // throws ClassCastException. Arguments are fetched left to right.
        return new NearbyViewModel((PreferenceActions) this.linesSource.get(), (PreferenceActions) this.modesSource.get(), (MapUseCase) this.stopsSource.get(), (MapUseCase) this.pointsSource.get(), (BookmarkedStopsLoader) this.filterSource.get(), (BookmarkedStopsLoader) this.optionsSource.get(), (PreferencesLoader) this.stateSource.get(), (PreferenceActions) this.mainSource.get());
    }
}
