/*
 * Supplies objects built from two dependencies as a javax.inject Provider, picking the class by an
 * integer kind set at construction. Each get() fetches from first, then from second, casts both to
 * the types the case needs, and returns a new instance without caching. SuspendUseCase is reached
 * through several kinds with different argument pairs. One case creates a dependency itself
 * instead of asking a provider for it.
 */
package app.travel;

import app.alerts3.SubscriptionUseCase;
import app.aroundme2.AroundMePlacesFetcher;
import app.aroundme2.AutocompleteTriggers;
import app.aroundme2.RemoteDataSource;
import app.aroundme2.ScheduleRepository;
import app.auth.flow.SubscriptionRepository;
import app.auth.flow.TrafficCoverageRepository;
import app.coroutine.LocalEntityMapper;
import app.coroutine.SdkDataFetcher;
import app.coroutine2.JourneyConfig;
import app.coroutine2.TileConfig;
import app.network.remote.LineDataFetcher;
import app.network.remote.LineMarkerMapper;
import app.network.remote.PtObjectsLoader;
import app.network.remote.TriggerCache;
import app.params.AutoCompletionUseCase;
import app.params.LineSearch;
import javax.inject.Provider;

public final class SourcePairProviderFactory implements Provider {
    /**
     * first and second must yield the types that the selected case casts to, or get() throws
     * ClassCastException.
     */
    public final Provider first;
    public final Provider second;
    // selects which dependency get() builds
    public final int kind;

    public SourcePairProviderFactory(Provider first, Provider second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object get() {
        // Kinds 0 through 8 have their own cases; kind 9 and every other value reach the default
        // branch.
        switch (kind) {
            case 6: {
                PtObjectsLoader a = (PtObjectsLoader) first.get();
                TriggerCache b = (TriggerCache) second.get();
                return new LineSearch(a, b);
            }
            case 2: {
                AroundMePlacesFetcher a = (AroundMePlacesFetcher) first.get();
                // A new ScheduleRepository is constructed on each call rather than supplied. It
                // sits between the two provider calls, so first is still asked before second.
                ScheduleRepository schedules = new ScheduleRepository();
                AutocompleteTriggers b = (AutocompleteTriggers) second.get();
                return new PlacesLoader(a, schedules, b);
            }
            case 3: {
                // This ScheduleRepository is the imported app.aroundme2 type, not the
                // app.network.remote one used in kind 7.
                ScheduleRepository a2 = (ScheduleRepository) first.get();
                RemoteDataSource b2 = (RemoteDataSource) second.get();
                return new SuspendUseCase(a2, b2);
            }
            case 0: {
                JourneyConfig a3 = (JourneyConfig) first.get();
                TileConfig b3 = (TileConfig) second.get();
                return new SuspendUseCase(a3, b3);
            }
            case 4: {
                SubscriptionRepository a4 = (SubscriptionRepository) first.get();
                TrafficCoverageRepository b4 = (TrafficCoverageRepository) second.get();
                // Kinds 4 and 5 differ only in the last argument, 0 or 1;
                // SourceTripleProviderFactory's default branch reads SubscriptionUseCase from such
                // factories.
                return new SubscriptionUseCase(a4, b4, 0);
            }
            case 5: {
                SubscriptionRepository a5 = (SubscriptionRepository) first.get();
                TrafficCoverageRepository b5 = (TrafficCoverageRepository) second.get();
                return new SubscriptionUseCase(a5, b5, 1);
            }
            case 7: {
                PtObjectsLoader a6 = (PtObjectsLoader) first.get();
                app.network.remote.ScheduleRepository b6 = (app.network.remote.ScheduleRepository) second.get();
                return new AutoCompletionUseCase(a6, b6);
            }
            case 1: {
                LocalEntityMapper mapper = (LocalEntityMapper) first.get();
                SdkDataFetcher fetcher = (SdkDataFetcher) second.get();
                return new SuspendUseCase(mapper, fetcher);
            }
            case 8: {
                LineMarkerMapper a7 = (LineMarkerMapper) first.get();
                LineDataFetcher b7 = (LineDataFetcher) second.get();
                return new SuspendUseCase(a7, b7);
            }
            default: {
                PtObjectsLoader a8 = (PtObjectsLoader) first.get();
                TriggerCache b8 = (TriggerCache) second.get();
                // Builds from the same PtObjectsLoader and TriggerCache pair as kind 6, but
                // returns a SuspendUseCase instead of a LineSearch.
                return new SuspendUseCase(a8, b8);
            }
        }
    }
}
