/*
 * Creates one dependency per get() call, picked by an integer kind fixed at construction. Kinds 0
 * to 27 each construct a fresh instance of a distinct class, while kind 28 and every other value
 * return a process-wide Firebase Performance configuration singleton. No state is kept between
 * calls, so a caller that needs one shared instance must cache it, as SubComponent does with
 * DoubleCheck.provider.
 */
package app.service;

import app.aroundme2.AroundMeCache;
import app.aroundme2.AroundMePlacesFetcher;
import app.aroundme2.AroundMeRepository;
import app.aroundme2.AutocompleteTriggers;
import app.aroundme2.RemoteDataSource;
import app.aroundme2.ScheduleRepository;
import app.auth.flow.NetworkListFetcher;
import app.auth.flow.PtObjectsFetcher;
import app.auth.flow.SubscriptionRepository;
import app.auth.flow.TrafficCoverageRepository;
import app.auth.flow.TrafficReportClient;
import app.coroutine.LocalEntityMapper;
import app.coroutine.PlacesFetcher;
import app.coroutine.SdkDataFetcher;
import app.coroutine2.JourneyConfig;
import app.coroutine2.JourneyStore;
import app.coroutine2.LandadorRemoteLoader;
import app.coroutine2.PlacesSearcher;
import app.coroutine2.StopPointLoader;
import app.coroutine2.TileConfig;
import app.network.remote.LineDataFetcher;
import app.network.remote.LineMarkerMapper;
import app.network.remote.NetworkFetcher;
import app.network.remote.PtObjectsLoader;
import app.network.remote.ScheduleFetcher;
import app.network.remote.TriggerCache;

import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.config.RemoteConfigManager;

import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Raw Provider, so get() returns Object and each caller must cast to the type its kind produces.
 */
public final class ServiceFactory implements Provider {
    // Selects which dependency get() creates.
    public final int kind;

    /**
     * The no-argument form always uses kind 3, so get() yields a new RetainedLifecycleImpl (Hilt's retained lifecycle).
     */
    public ServiceFactory() {
        this.kind = 3;
    }

    /**
     * The first argument is ignored and kind is not range-checked, so an unknown kind shows up
     * only as the default branch's RemoteConfigManager.
     */
    public ServiceFactory(Object unused, int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        // Every numbered case except 28 builds a new object per call; for example, a factory with
        // kind 9 yields a new AroundMePlacesFetcher on every get().
        switch (kind) {
            case 0:
                return new PlacesFetcher();
            case 1:
                return new LocalEntityMapper();
            case 2:
                return new SdkDataFetcher();
            case 3:
                // Kind 3 is the kind the no-argument constructor sets.
                return new RetainedLifecycleImpl();
            case 4:
                return new PtObjectsFetcher();
            case 5:
                return new SubscriptionRepository();
            case 6:
                return new TrafficCoverageRepository();
            case 7:
                return new TrafficReportClient();
            case 8:
                return new NetworkListFetcher();
            case 9:
                return new AroundMePlacesFetcher();
            case 10:
                return new ScheduleRepository();
            case 11:
                return new AutocompleteTriggers();
            case 12:
                return new RemoteDataSource();
            case 13:
                return new AroundMeRepository();
            case 14:
                return new AroundMeCache();
            case 15:
                return new LineMarkerMapper();
            case 16:
                return new PtObjectsLoader();
            case 17:
                return new TriggerCache();
            case 18:
                // Kind 18 needs the fully qualified name because the ScheduleRepository imported
                // from app.aroundme2 is the one kind 10 builds.
                return new app.network.remote.ScheduleRepository();
            case 19:
                return new LineDataFetcher();
            case 20:
                return new NetworkFetcher();
            case 21:
                return new ScheduleFetcher();
            case 22:
                return new PlacesSearcher();
            case 23:
                return new TileConfig();
            case 24:
                return new JourneyConfig();
            case 25:
                return new LandadorRemoteLoader();
            case 26:
                return new StopPointLoader();
            case 27:
                return new JourneyStore();
            case 28:
                // Kind 28 hands out the ConfigResolver singleton rather than a new object,
                // after it passes checkNotNullFromProvides.
                ConfigResolver sdk = ConfigResolver.getInstance();
                Preconditions.checkNotNullFromProvides(sdk);
                return sdk;
            default:
                // Every kind not listed above, including negative values and anything above 28,
                // yields the RemoteConfigManager singleton, after it passes checkNotNullFromProvides.
                RemoteConfigManager instance = RemoteConfigManager.getInstance();
                Preconditions.checkNotNullFromProvides(instance);
                return instance;
        }
    }
}
