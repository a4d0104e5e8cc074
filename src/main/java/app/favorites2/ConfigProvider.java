/*
 * Builds a FavoritesViewModel on demand from nine injected sources of its dependencies. The
 * constructor only stores each source, and nothing is fetched until get() is called. Each call to
 * get() fetches all nine dependencies again and constructs a new view model, so the class keeps no
 * shared instance. Two sources feed the FavoritesUseCase slots and two feed the
 * FavoriteLiveDataUseCase slots, so each pair is told apart only by position.
 */
package app.favorites2;

import app.favorites.AddFavoriteAddressUseCase;
import app.favorites.AddFavoritePoiUseCase;
import app.favorites.AddFavoriteStopAreaLineUseCase;
import app.favorites.AddFavoriteTravelUseCase;
import app.favorites.FavoriteLiveDataUseCase;
import app.favorites.FavoritesUseCase;
import app.travel.ComponentProviderFactory;
import app.travel.SourcePairProviderFactory;
import app.travel.SuspendUseCase;

import javax.inject.Provider;

public final class ConfigProvider implements Provider {
    public final Provider addAddressProvider;
    public final Provider addTravelProvider;
    public final Provider addPoiProvider;
    public final Provider addStopAreaLineProvider;
    public final ComponentProviderFactory liveDataProvider;
    public final ComponentProviderFactory favoritesProvider;
    public final ComponentProviderFactory secondaryFavoritesProvider;
    public final SourcePairProviderFactory suspendUseCaseProvider;
    public final ComponentProviderFactory secondaryLiveDataProvider;

    /**
     * Arguments map to fields by position. Same-typed arguments swapped by a caller would still
     * compile but would wire the wrong use case into the view model.
     */
    public ConfigProvider(Provider dependencyProvider, Provider dependencyProvider2, Provider dependencyProvider3, Provider dependencyProvider4, ComponentProviderFactory componentProviderFactory, ComponentProviderFactory componentProviderFactory2, ComponentProviderFactory componentProviderFactory3, SourcePairProviderFactory sourcePairProviderFactory, ComponentProviderFactory componentProviderFactory4) {
        this.addAddressProvider = dependencyProvider;
        this.addTravelProvider = dependencyProvider2;
        this.addPoiProvider = dependencyProvider3;
        this.addStopAreaLineProvider = dependencyProvider4;
        this.liveDataProvider = componentProviderFactory;
        this.favoritesProvider = componentProviderFactory2;
        this.secondaryFavoritesProvider = componentProviderFactory3;
        this.suspendUseCaseProvider = sourcePairProviderFactory;
        this.secondaryLiveDataProvider = componentProviderFactory4;
    }

    /**
     * Each raw Provider returns Object, so every result is cast. A source that returns the wrong
     * type fails with ClassCastException here, before the view model is built.
     */
    @Override // di.DependencyProvider
    public final Object get() {
        return new FavoritesViewModel((AddFavoriteAddressUseCase) this.addAddressProvider.get(), (AddFavoriteTravelUseCase) this.addTravelProvider.get(), (AddFavoritePoiUseCase) this.addPoiProvider.get(), (AddFavoriteStopAreaLineUseCase) this.addStopAreaLineProvider.get(), (FavoriteLiveDataUseCase) this.liveDataProvider.get(), (FavoritesUseCase) this.favoritesProvider.get(), (FavoritesUseCase) this.secondaryFavoritesProvider.get(), (SuspendUseCase) this.suspendUseCaseProvider.get(), (FavoriteLiveDataUseCase) this.secondaryLiveDataProvider.get());
    }
}
