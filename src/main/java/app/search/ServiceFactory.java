/*
 * Provider that builds one of three view models from two dependency providers, chosen by $opcode:
 * 0 the favorite autocompletion model, 1 the filter model, any other value the vehicle positions
 * model. Each get creates a new instance and asks the dependency providers again.
 */
package app.search;

import app.aroundme.map.VehiclePositionsViewModel;
import app.bookmark3.LiveDataLoader;
import app.bookmark3.MapUseCase;
import app.bookmark3.PreferenceActions;
import app.bookmark3.PreferencesLoader;
import app.favorites.FavoritesUseCase;
import app.favorites.ProviderSwitch;
import app.favorites.SearchAutoCompletionUseCase;
import filter.FilterViewModel;

public final class ServiceFactory implements javax.inject.Provider {
    public final int $opcode;
    public final javax.inject.Provider first;
    public final javax.inject.Provider second;

    public ServiceFactory(javax.inject.Provider dependencyProvider, javax.inject.Provider dependencyProvider2, int i) {
        this.$opcode = i;
        this.first = dependencyProvider;
        this.second = dependencyProvider2;
    }

    @Override
    public final Object get() {
        switch (this.$opcode) {
            case 0:
                // Here first is read through a plain get. Second, and both providers in the other
                // arms, are cast to ProviderSwitch, so any other Provider type there throws
                // ClassCastException.
                return new FavoriteAutoCompletionViewModel((SearchAutoCompletionUseCase) this.first.get(), (FavoritesUseCase) ((ProviderSwitch) this.second).get());
            case 1:
                return new FilterViewModel((PreferencesLoader) ((ProviderSwitch) this.first).get(), (PreferenceActions) ((ProviderSwitch) this.second).get());
            default:
                return new VehiclePositionsViewModel((MapUseCase) ((ProviderSwitch) this.first).get(), (LiveDataLoader) ((ProviderSwitch) this.second).get());
        }
    }
}
