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

/**
 * Provider that builds a new FilterPresenter on every get(), asking each stored provider for its
 * dependency at that moment.
 */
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
     * Fifteen providers, stored in the order they are passed: four DependencyProviders, then
     * ProviderSwitches, with the SourcePairProviderFactory twelfth.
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
        // Argument order must match FilterPresenter's constructor, since each result is cast to
        // the type in that slot. Field names do not follow the cast types; favoritesSource, for
        // example, yields the LiveDataLoader. Swapping providers of different types throws
        // ClassCastException. Swapping two BookmarkRepositoryAdapter sources runs without error
        // but wires the wrong data.
        return new FilterPresenter((SaveBookmarkUseCase) this.cacheProvider.get(), (BookmarkUseCase) this.routeProvider.get(), (BookmarkSaver) this.stopProvider.get(), (BookmarksLoader) this.lineProvider.get(), (LiveDataLoader) this.favoritesSource.get(), (BookmarkRepositoryAdapter) this.departuresSource.get(), (BookmarkRepositoryAdapter) this.filtersSource.get(), (BookmarkRepositoryAdapter) this.searchSource.get(), (BookmarkRepositoryAdapter) this.nearbySource.get(), (BookmarkRepositoryAdapter) this.historySource.get(), (MapUseCase) this.settingsSource.get(), (SuspendUseCase) this.resourceSource.get(), (BookmarkRepositoryAdapter) this.alertsSource.get(), (BookmarkRepositoryAdapter) this.networkSource.get(), (BookmarkRepositoryAdapter) this.tripSource.get());
    }
}
