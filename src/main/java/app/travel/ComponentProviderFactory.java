/*
 * Supplies use case objects on demand as a javax.inject Provider, with the output fixed by an
 * integer kind chosen at construction. Each get() call asks the single source provider for one
 * dependency, casts it to the type the chosen case needs, and wraps it in a newly built use case.
 * Nothing is cached, so every call yields a fresh object and makes one call to source.get().
 * Several kinds build the same class and differ only in the trailing int passed to its
 * constructor.
 */
package app.travel;

import app.coroutine.LocalEntityMapper;
import app.coroutine.PlacesFetcher;
import app.coroutine.SdkDataFetcher;
import app.coroutine2.JourneyConfig;
import app.coroutine2.JourneyRepository;
import app.coroutine2.JourneyStore;
import app.coroutine2.LandadorRemoteLoader;
import app.coroutine2.StopPointLoader;
import app.coroutine2.TileConfig;
import app.favorites.AddFavoriteAddressUseCase;
import app.favorites.AddFavoritePoiUseCase;
import app.favorites.AddFavoriteStopAreaLineUseCase;
import app.favorites.AddFavoriteTravelUseCase;
import app.favorites.FavoriteLiveDataUseCase;
import app.favorites.FavoritesUseCase;
import app.favorites.SearchAutoCompletionUseCase;
import bookmark.repository.BookmarkRepository;
import javax.inject.Provider;
import journey.usecase.FetchRidesharingUseCase;

/**
 * Kinds 0 through 28 each have their own case; every other value, negative or larger, falls to the
 * default branch.
 */
public final class ComponentProviderFactory implements Provider {
    /**
     * Whatever this provider returns must match the cast in the case selected by kind, so one
     * factory instance serves exactly one dependency type.
     */
    public final Provider source;
    // selects which dependency get() builds
    public final int kind;

    /**
     * Stores both values without checks; a source of the wrong type is not caught here, only later
     * when get() casts its result.
     */
    public ComponentProviderFactory(Provider source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object get() {
        // For example, kind 12 reads a JourneyStore from source and returns new
        // PreferencesUseCase(store, 1), while kinds 5 and 20 return the same class with 0 and 2.
        switch (kind) {
            case 21: {
                // A ClassCastException is thrown here if source yields anything other than a
                // BookmarkRepository; the same holds for the cast in every other case.
                BookmarkRepository m = (BookmarkRepository) source.get();
                return new AddFavoriteAddressUseCase(m);
            }
            case 18: {
                JourneyConfig j = (JourneyConfig) source.get();
                // Kinds 18 and 19 share SaveHistoryUseCase and JourneyConfig; only the second
                // constructor argument, 0 or 1, tells them apart.
                return new SaveHistoryUseCase(j, 0);
            }
            case 8: {
                TileConfig t = (TileConfig) source.get();
                return new BookmarkJourneyUseCase(t, 0);
            }
            case 16: {
                LandadorRemoteLoader p = (LandadorRemoteLoader) source.get();
                return new TransportUseCases(p);
            }
            case 11: {
                LandadorRemoteLoader p2 = (LandadorRemoteLoader) source.get();
                return new LiveJourneyUseCase(p2);
            }
            case 10: {
                StopPointLoader s = (StopPointLoader) source.get();
                return new TransferPlacesUseCase(s);
            }
            case 7: {
                JourneyRepository j2 = (JourneyRepository) source.get();
                // JourneyFetchUseCase is built by kinds 7, 9 and 15 with 0, 1 and 2 respectively,
                // each time from a JourneyRepository.
                return new JourneyFetchUseCase(j2, 0);
            }
            case 12: {
                JourneyStore store2 = (JourneyStore) source.get();
                return new PreferencesUseCase(store2, 1);
            }
            case 5: {
                JourneyStore store = (JourneyStore) source.get();
                return new PreferencesUseCase(store, 0);
            }
            case 20: {
                JourneyStore store3 = (JourneyStore) source.get();
                return new PreferencesUseCase(store3, 2);
            }
            case 13: {
                JourneyRepository j3 = (JourneyRepository) source.get();
                return new FetchRidesharingUseCase(j3);
            }
            case 14: {
                JourneyRepository j4 = (JourneyRepository) source.get();
                return new JourneyUseCase(j4);
            }
            case 6: {
                LandadorRemoteLoader p3 = (LandadorRemoteLoader) source.get();
                return new LineLiveDataUseCase(p3);
            }
            case 17: {
                TileConfig t2 = (TileConfig) source.get();
                return new BookmarkJourneyUseCase(t2, 1);
            }
            case 22: {
                BookmarkRepository m2 = (BookmarkRepository) source.get();
                return new AddFavoriteTravelUseCase(m2);
            }
            case 9: {
                JourneyRepository j5 = (JourneyRepository) source.get();
                return new JourneyFetchUseCase(j5, 1);
            }
            case 19: {
                JourneyConfig j6 = (JourneyConfig) source.get();
                return new SaveHistoryUseCase(j6, 1);
            }
            case 3: {
                TileConfig t3 = (TileConfig) source.get();
                return new RemoveBookmarkUseCase(t3);
            }
            case 23: {
                BookmarkRepository m3 = (BookmarkRepository) source.get();
                return new AddFavoritePoiUseCase(m3);
            }
            case 24: {
                BookmarkRepository m4 = (BookmarkRepository) source.get();
                return new AddFavoriteStopAreaLineUseCase(m4);
            }
            case 27: {
                LocalEntityMapper m5 = (LocalEntityMapper) source.get();
                // Kinds 27 and 28 both wrap a LocalEntityMapper in FavoritesUseCase, passing 0 and
                // 1.
                return new FavoritesUseCase(m5, 0);
            }
            case 28: {
                LocalEntityMapper m6 = (LocalEntityMapper) source.get();
                return new FavoritesUseCase(m6, 1);
            }
            case 15: {
                JourneyRepository j7 = (JourneyRepository) source.get();
                return new JourneyFetchUseCase(j7, 2);
            }
            case 0: {
                JourneyConfig j8 = (JourneyConfig) source.get();
                return new ClearHistoryUseCase(j8);
            }
            case 4: {
                JourneyConfig j9 = (JourneyConfig) source.get();
                return new ClearHistoryUseCase2(j9);
            }
            case 2: {
                TileConfig t4 = (TileConfig) source.get();
                return new DeleteJourneyUseCase(t4);
            }
            case 1: {
                TileConfig t5 = (TileConfig) source.get();
                return new SaveAddressUseCase(t5);
            }
            case 26: {
                SdkDataFetcher f = (SdkDataFetcher) source.get();
                return new FavoriteLiveDataUseCase(f, 0);
            }
            case 25: {
                PlacesFetcher p4 = (PlacesFetcher) source.get();
                return new SearchAutoCompletionUseCase(p4);
            }
            default: {
                // Reached for any kind outside 0 to 28, such as 29 or a negative value. It mirrors
                // kind 26 except that it passes 1 instead of 0, so an unintended kind still needs
                // an SdkDataFetcher source or the cast fails.
                SdkDataFetcher f2 = (SdkDataFetcher) source.get();
                return new FavoriteLiveDataUseCase(f2, 1);
            }
        }
    }
}
