/*
 * Builds objects on demand. A fixed index picks what to construct around one upstream dependency.
 * Each get() takes a fresh value from the wrapped provider, casts it to the type that case needs
 * and returns a new instance. Nothing is cached here. The pairing of index and provider has to
 * match, because a provider that yields the wrong type fails with ClassCastException only when
 * get() runs. For example, index 4 needs a provider that yields a NetworksUseCase, such as a
 * ProviderFactory built with index 0.
 */
package app.alerts3;

import android.content.Context;

import app.auth.flow.NetworkListFetcher;
import app.auth.flow.TrafficCoverageRepository;
import app.auth.flow.TrafficReportClient;
import app.coroutine2.JourneyRepository;
import app.network.remote.LineDataFetcher;
import app.network.remote.LineMarkerMapper;
import app.network.remote.NetworkFetcher;
import app.network.remote.ScheduleFetcher;
import app.network.remote.ScheduleRepository;
import app.network.remote.TriggerCache;
import app.params.AddBookmarkUseCase;
import app.params.BookmarkSaver;
import app.params.BookmarkUseCase;
import app.params.HasBookmarkUseCase;
import app.params.HistoryLoader;
import app.params.LiveDataLoader;
import app.params.LoadLinesUseCase;
import app.travel.TransportUseCases;
import traffic.NetworkFiltersViewModel;

public final class ProviderFactory implements javax.inject.Provider {
    /**
     * Picks the case in get(). The cases cover 0 to 16, and every other value, negatives included,
     * falls to the default branch.
     */
    public final int index;
    public final javax.inject.Provider provider;

    public ProviderFactory(javax.inject.Provider dependencyProvider, int index) {
        this.index = index;
        this.provider = dependencyProvider;
    }

    @Override
    public final Object get() {
        // Every call builds a new object, so two get() calls on the same factory never return the
        // same instance.
        switch (this.index) {
            case 0:
                return new NetworksUseCase((NetworkListFetcher) this.provider.get());
            case 1:
                return new AlertSubscriptionUseCase((TrafficCoverageRepository) this.provider.get());
            case 2:
                return new LineReportLookupUseCase((TrafficReportClient) this.provider.get());
            case 3:
                return new TransportUseCases((TrafficCoverageRepository) this.provider.get());
            case 4:
                return new NetworkFiltersViewModel((NetworksUseCase) this.provider.get());
            case 5:
                // JourneyRepository is built empty and its context field is set afterwards, unlike
                // the other cases, which pass the dependency to a constructor.
                JourneyRepository journeyRepository = new JourneyRepository();
                journeyRepository.context = (Context) this.provider.get();
                return journeyRepository;
            case 6:
                return new HistoryLoader((TriggerCache) this.provider.get());
            case 7:
                return new BookmarkSaver((LineMarkerMapper) this.provider.get());
            case 8:
                return new LiveDataLoader((LineDataFetcher) this.provider.get());
            case 9:
                return new HasBookmarkUseCase((LineMarkerMapper) this.provider.get());
            case 10:
                return new AddBookmarkUseCase((LineMarkerMapper) this.provider.get());
            case 11:
                return new LoadLinesUseCase((ScheduleRepository) this.provider.get());
            case 12:
                // TransportUseCases is made from five different dependency types here and in cases
                // 3, 14, 15 and 16, with the type fixed by the index.
                return new TransportUseCases((NetworkFetcher) this.provider.get());
            case 13:
                // The second constructor argument separates two BookmarkUseCase variants: 0 here
                // and 1 in the default branch.
                return new BookmarkUseCase((LineMarkerMapper) this.provider.get(), 0);
            case 14:
                return new TransportUseCases((ScheduleRepository) this.provider.get());
            case 15:
                return new TransportUseCases((ScheduleFetcher) this.provider.get());
            case 16:
                return new TransportUseCases((LineDataFetcher) this.provider.get());
            default:
                // Reached for index 17 and for any index outside 0 to 16.
                return new BookmarkUseCase((LineMarkerMapper) this.provider.get(), 1);
        }
    }
}
