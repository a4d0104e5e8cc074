/*
 * Acts as a javax.inject Provider whose get builds one of several use-case or loader types, chosen
 * by the int given at construction. The wrapped provider supplies the one collaborator each type
 * needs, and get casts it to the type that case expects, so a ProviderSwitch only works with a
 * wrapped provider of the matching type. Each call to get constructs a new object, and nothing is
 * cached here. Ids 0 to 28 have their own cases, and every other id, negative ones included,
 * builds a LineReportUseCase.
 */
package app.favorites;

import app.aroundme2.AroundMeCache;
import app.aroundme2.AroundMeRepository;
import app.aroundme2.AutocompleteTriggers;
import app.aroundme2.RemoteDataSource;
import app.aroundme2.ScheduleRepository;
import app.alerts3.LineReportUseCase;
import app.auth.flow.PtObjectsFetcher;
import app.auth.flow.TrafficReportClient;
import app.bookmark3.BookmarkRepositoryAdapter;
import app.bookmark3.BookmarkSaver;
import app.bookmark3.BookmarkUseCase;
import app.bookmark3.BookmarkedStopsLoader;
import app.bookmark3.BookmarksLoader;
import app.bookmark3.HistoryUseCase;
import app.bookmark3.LiveDataLoader;
import app.bookmark3.MapUseCase;
import app.bookmark3.PreferenceActions;
import app.bookmark3.PreferencesLoader;
import app.bookmark3.SaveBookmarkUseCase;
import app.coroutine.LocalEntityMapper;
import javax.inject.Provider;
import app.travel.TransportUseCases;

// Builds the dependency selected by the switching id from the wrapped provider.
public final class ProviderSwitch implements Provider {
    /**
     * Fixed at construction and used to pick the branch in get; for example, id 12 yields a
     * BookmarkRepositoryAdapter with variant 3.
     */
    public final int $switching_field;
    /**
     * Supplies the collaborator for every branch; get calls it once per invocation, so its own
     * scoping decides whether built objects share that collaborator.
     */
    public final Provider this$0;

    public ProviderSwitch(Provider dependencyProvider, int i) {
        this.$switching_field = i;
        this.this$0 = dependencyProvider;
    }

    @Override
    public final Object get() {
        // Several cases share a constructor and differ only in the trailing int: ids 9 to 13 pass
        // 0 to 4 to BookmarkRepositoryAdapter, and ids 23, 24 and 26 pass 5, 6 and 7. Changing an
        // id mapping means keeping those pairs in line with the callers that request them.
        switch (this.$switching_field) {
            case 0:
                // The cast throws ClassCastException if the wrapped provider yields anything other
                // than a LocalEntityMapper, and the same holds for each cast below.
                LocalEntityMapper localEntityMapper = (LocalEntityMapper) this.this$0.get();
                // FavoritesUseCase receives variant 2 here.
                return new FavoritesUseCase(localEntityMapper, 2);
            case 1:
                ScheduleRepository scheduleRepository = (ScheduleRepository) this.this$0.get();
                return new SaveBookmarkUseCase(scheduleRepository);
            case 2:
                AutocompleteTriggers autocompleteTriggers = (AutocompleteTriggers) this.this$0.get();
                // Ids 2 and 27 both build HistoryUseCase from AutocompleteTriggers, with variants
                // 0 and 1.
                return new HistoryUseCase(autocompleteTriggers, 0);
            case 3:
                ScheduleRepository scheduleRepository2 = (ScheduleRepository) this.this$0.get();
                return new BookmarkUseCase(scheduleRepository2);
            case 4:
                AroundMeCache aroundMeCache = (AroundMeCache) this.this$0.get();
                // PreferenceActions is built at ids 4, 6, 21 and 25, with variants 0, 1, 2 and 3.
                return new PreferenceActions(aroundMeCache, 0);
            case 5:
                ScheduleRepository scheduleRepository3 = (ScheduleRepository) this.this$0.get();
                return new BookmarkSaver(scheduleRepository3);
            case 6:
                AroundMeCache aroundMeCache2 = (AroundMeCache) this.this$0.get();
                return new PreferenceActions(aroundMeCache2, 1);
            case 7:
                ScheduleRepository scheduleRepository4 = (ScheduleRepository) this.this$0.get();
                return new BookmarksLoader(scheduleRepository4);
            case 8:
                RemoteDataSource remoteDataSource = (RemoteDataSource) this.this$0.get();
                // LiveDataLoader is built at ids 8 and 22, with variants 0 and 1.
                return new LiveDataLoader(remoteDataSource, 0);
            case 9:
                ScheduleRepository scheduleRepository5 = (ScheduleRepository) this.this$0.get();
                return new BookmarkRepositoryAdapter(scheduleRepository5, 0);
            case 10:
                ScheduleRepository scheduleRepository6 = (ScheduleRepository) this.this$0.get();
                return new BookmarkRepositoryAdapter(scheduleRepository6, 1);
            case 11:
                ScheduleRepository scheduleRepository7 = (ScheduleRepository) this.this$0.get();
                return new BookmarkRepositoryAdapter(scheduleRepository7, 2);
            case 12:
                ScheduleRepository scheduleRepository8 = (ScheduleRepository) this.this$0.get();
                return new BookmarkRepositoryAdapter(scheduleRepository8, 3);
            case 13:
                ScheduleRepository scheduleRepository9 = (ScheduleRepository) this.this$0.get();
                return new BookmarkRepositoryAdapter(scheduleRepository9, 4);
            case 14:
                AroundMeRepository aroundMeRepository = (AroundMeRepository) this.this$0.get();
                // MapUseCase uses ids 14, 15, 16 and 19 for variants 0, 1, 2 and 3, so variant 3
                // does not sit next to the others.
                return new MapUseCase(aroundMeRepository, 0);
            case 15:
                AroundMeRepository aroundMeRepository2 = (AroundMeRepository) this.this$0.get();
                return new MapUseCase(aroundMeRepository2, 1);
            case 16:
                AroundMeRepository aroundMeRepository3 = (AroundMeRepository) this.this$0.get();
                return new MapUseCase(aroundMeRepository3, 2);
            case 17:
                // Unlike the other cases, this one creates a new ScheduleRepository directly and
                // takes only the AroundMeRepository from the wrapped provider; id 18 does the same
                // with variant 1.
                ScheduleRepository scheduleRepository10 = new ScheduleRepository();
                AroundMeRepository aroundMeRepository4 = (AroundMeRepository) this.this$0.get();
                return new BookmarkedStopsLoader(scheduleRepository10, aroundMeRepository4, 0);
            case 18:
                ScheduleRepository scheduleRepository11 = new ScheduleRepository();
                AroundMeRepository aroundMeRepository5 = (AroundMeRepository) this.this$0.get();
                return new BookmarkedStopsLoader(scheduleRepository11, aroundMeRepository5, 1);
            case 19:
                AroundMeRepository aroundMeRepository6 = (AroundMeRepository) this.this$0.get();
                return new MapUseCase(aroundMeRepository6, 3);
            case 20:
                AroundMeCache aroundMeCache3 = (AroundMeCache) this.this$0.get();
                return new PreferencesLoader(aroundMeCache3);
            case 21:
                AroundMeCache aroundMeCache4 = (AroundMeCache) this.this$0.get();
                return new PreferenceActions(aroundMeCache4, 2);
            case 22:
                RemoteDataSource remoteDataSource2 = (RemoteDataSource) this.this$0.get();
                return new LiveDataLoader(remoteDataSource2, 1);
            case 23:
                ScheduleRepository scheduleRepository12 = (ScheduleRepository) this.this$0.get();
                return new BookmarkRepositoryAdapter(scheduleRepository12, 5);
            case 24:
                ScheduleRepository scheduleRepository13 = (ScheduleRepository) this.this$0.get();
                return new BookmarkRepositoryAdapter(scheduleRepository13, 6);
            case 25:
                AroundMeCache aroundMeCache5 = (AroundMeCache) this.this$0.get();
                return new PreferenceActions(aroundMeCache5, 3);
            case 26:
                ScheduleRepository scheduleRepository14 = (ScheduleRepository) this.this$0.get();
                return new BookmarkRepositoryAdapter(scheduleRepository14, 7);
            case 27:
                AutocompleteTriggers autocompleteTriggers2 = (AutocompleteTriggers) this.this$0.get();
                return new HistoryUseCase(autocompleteTriggers2, 1);
            case 28:
                PtObjectsFetcher ptObjectsFetcher = (PtObjectsFetcher) this.this$0.get();
                // TransportUseCases is the last numbered case, so id 29 and above fall through.
                return new TransportUseCases(ptObjectsFetcher);
        }
        // Reached for any id outside 0 to 28, so an id with no case of its own builds a
        // LineReportUseCase, and the cast fails unless the wrapped provider yields a
        // TrafficReportClient.
        TrafficReportClient trafficReportClient = (TrafficReportClient) this.this$0.get();
        return new LineReportUseCase(trafficReportClient);
    }
}
