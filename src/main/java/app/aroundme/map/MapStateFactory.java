/*
 * Provider that stores fifteen injected providers and builds a new FilterPresenter on every get()
 * call. The presenter's dependencies come from three of the stored providers, fetched at call
 * time. The constructor parameters map positionally onto the fields, so the order of injection
 * decides which provider ends up feeding each presenter argument.
 */
package app.aroundme.map;

import app.bookmark3.BookmarkRepositoryAdapter;
import app.bookmark3.BookmarkSaver;
import app.bookmark3.BookmarkUseCase;
import app.bookmark3.BookmarksLoader;
import app.bookmark3.LiveDataLoader;
import app.bookmark3.MapUseCase;
import app.bookmark3.SaveBookmarkUseCase;
import app.favorites.ProviderSwitch;
import app.travel.SourcePairProviderFactory;
import app.travel.SuspendUseCase;
import javax.inject.Provider;

public final class MapStateFactory implements Provider {
    public final Provider cacheProvider;
    public final Provider routeProvider;
    public final Provider stopProvider;
    public final Provider lineProvider;
    public final ProviderSwitch favoritesSource;
    public final ProviderSwitch departuresSource;
    public final ProviderSwitch filtersSource;
    public final ProviderSwitch searchSource;
    public final ProviderSwitch nearbySource;
    public final ProviderSwitch historySource;
    public final ProviderSwitch settingsSource;
    public final SourcePairProviderFactory resourceSource;
    public final ProviderSwitch alertsSource;
    public final ProviderSwitch networkSource;
    public final ProviderSwitch tripSource;

    /**
     * Parameter order matters. The third plain Provider becomes stopProvider, the fifth
     * ProviderSwitch becomes nearbySource, and the last parameter becomes tripSource. The
     * SourcePairProviderFactory sits between the seventh and eighth ProviderSwitch.
     */
    public MapStateFactory(Provider dependencyProvider, Provider dependencyProvider2, Provider dependencyProvider3, Provider dependencyProvider4, ProviderSwitch providerSwitch, ProviderSwitch providerSwitch2, ProviderSwitch providerSwitch3, ProviderSwitch providerSwitch4, ProviderSwitch providerSwitch5, ProviderSwitch providerSwitch6, ProviderSwitch providerSwitch7, SourcePairProviderFactory sourcePairProviderFactory, ProviderSwitch providerSwitch8, ProviderSwitch providerSwitch9, ProviderSwitch providerSwitch10) {
        this.cacheProvider = dependencyProvider;
        this.routeProvider = dependencyProvider2;
        this.stopProvider = dependencyProvider3;
        this.lineProvider = dependencyProvider4;
        this.favoritesSource = providerSwitch;
        this.departuresSource = providerSwitch2;
        this.filtersSource = providerSwitch3;
        this.searchSource = providerSwitch4;
        this.nearbySource = providerSwitch5;
        this.historySource = providerSwitch6;
        this.settingsSource = providerSwitch7;
        this.resourceSource = sourcePairProviderFactory;
        this.alertsSource = providerSwitch8;
        this.networkSource = providerSwitch9;
        this.tripSource = providerSwitch10;
    }

    @Override // di.DependencyProvider
    public final Object get() {
        // FilterPresenter takes the favourite-line check (BookmarkRepositoryAdapter kind 3, the
        // ninth provider), the adding (kind 7, the last) and the removal (BookmarkSaver); each
        // result is cast to the type in its slot, so swapping providers of different types throws
        // ClassCastException.
        return new FilterPresenter((BookmarkRepositoryAdapter) this.nearbySource.get(), (BookmarkRepositoryAdapter) this.tripSource.get(), (BookmarkSaver) this.stopProvider.get());
    }
}
