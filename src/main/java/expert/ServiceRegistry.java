/*
 * Acts as a process-wide holder of API service providers: getInstance builds one ServiceRegistry
 * on first call and returns that same object afterwards. The constructor wraps indexed
 * LazyProviderAccessor and SecondaryProviderAccessor objects in Kotlin lazy values, so a provider
 * runs only when its Lazy is first read. Configuration lives in the shared ApiConfig state, where
 * initialize stores the token and setConfig stores a key with an option's value. The typed getters
 * hand out the Lazy wrappers without resolving them; getRoot resolves the line-reports one.
 */
package expert;

import factory.IndexedFactory;
import kotlin.Lazy;
import kotlin.LazyKt;
import app.api.FreeFloatingsNearbyService;
import app.api.LineReportsService;
import app.api.LinesService;
import app.api.NetworksService;
import app.api.PlacesNearbyService;
import app.api.PlacesService;
import app.api.PoisService;
import app.api.TerminusSchedulesService;
import app.api.VehiclePositionsService;

public final class ServiceRegistry {
    public static final IndexedFactory cache;
    /**
     * Null until getInstance first runs, then the registry every later call returns.
     */
    public static ServiceRegistry instance;
    /**
     * Per-registry configuration, written by initialize and setConfig and passed along through
     * this registry to the accessors.
     */
    public final ApiConfig state = new ApiConfig();
    public final Lazy secondaryNetworksLazy;
    public final Lazy freeFloatingsNearbyLazy;
    public final Lazy journeysLazy;
    public final Lazy lineReportsLazy;
    public final Lazy linesLazy;
    public final Lazy networksLazy;
    public final Lazy placesLazy;
    public final Lazy placesNearbyLazy;
    public final Lazy poisLazy;
    public final Lazy placeMarginMinutesLazy;
    public final Lazy routeLazy;
    public final Lazy stopAreasLazy;
    public final Lazy terminusSchedulesLazy;
    public final Lazy vehiclePositionsLazy;

    static {
        cache = new IndexedFactory(16);
    }

    // Every provider is wrapped in a lazy value; only some of them are kept.
    public ServiceRegistry() {
        super();
        // LazyKt.lazy defaults to synchronized mode, so each kept value runs its accessor at most
        // once even when several threads read it; if the accessor throws, the next read tries
        // again.
        LazyKt.lazy(new LazyProviderAccessor(this, 10));
        LazyKt.lazy(new LazyProviderAccessor(this, 2));
        LazyKt.lazy(new LazyProviderAccessor(this, 14));
        LazyKt.lazy(new LazyProviderAccessor(this, 26));
        LazyKt.lazy(new SecondaryProviderAccessor(this, 0));
        LazyKt.lazy(new SecondaryProviderAccessor(this, 1));
        LazyKt.lazy(new SecondaryProviderAccessor(this, 3));
        LazyKt.lazy(new SecondaryProviderAccessor(this, 4));
        LazyKt.lazy(new SecondaryProviderAccessor(this, 5));
        LazyKt.lazy(new SecondaryProviderAccessor(this, 6));
        LazyKt.lazy(new LazyProviderAccessor(this, 21));
        LazyKt.lazy(new SecondaryProviderAccessor(this, 2));
        // Indexes belong to the accessor class they are passed to, so the same number can appear
        // under both LazyProviderAccessor and SecondaryProviderAccessor.
        this.secondaryNetworksLazy = LazyKt.lazy(new SecondaryProviderAccessor(this, 7));
        LazyKt.lazy(new SecondaryProviderAccessor(this, 8));
        LazyKt.lazy(new SecondaryProviderAccessor(this, 9));
        LazyKt.lazy(new SecondaryProviderAccessor(this, 10));
        this.freeFloatingsNearbyLazy = LazyKt.lazy(new SecondaryProviderAccessor(this, 11));
        LazyKt.lazy(new SecondaryProviderAccessor(this, 12));
        this.journeysLazy = LazyKt.lazy(new LazyProviderAccessor(this, 0));
        LazyKt.lazy(new LazyProviderAccessor(this, 1));
        this.lineReportsLazy = LazyKt.lazy(new LazyProviderAccessor(this, 3));
        this.linesLazy = LazyKt.lazy(new LazyProviderAccessor(this, 4));
        this.networksLazy = LazyKt.lazy(new LazyProviderAccessor(this, 5));
        LazyKt.lazy(new LazyProviderAccessor(this, 6));
        LazyKt.lazy(new LazyProviderAccessor(this, 7));
        LazyKt.lazy(new LazyProviderAccessor(this, 8));
        LazyKt.lazy(new LazyProviderAccessor(this, 9));
        LazyKt.lazy(new LazyProviderAccessor(this, 11));
        this.placesLazy = LazyKt.lazy(new LazyProviderAccessor(this, 12));
        this.placesNearbyLazy = LazyKt.lazy(new LazyProviderAccessor(this, 13));
        LazyKt.lazy(new LazyProviderAccessor(this, 15));
        this.poisLazy = LazyKt.lazy(new LazyProviderAccessor(this, 16));
        this.placeMarginMinutesLazy = LazyKt.lazy(new LazyProviderAccessor(this, 17));
        LazyKt.lazy(new LazyProviderAccessor(this, 18));
        this.routeLazy = LazyKt.lazy(new LazyProviderAccessor(this, 19));
        this.stopAreasLazy = LazyKt.lazy(new LazyProviderAccessor(this, 20));
        LazyKt.lazy(new LazyProviderAccessor(this, 22));
        LazyKt.lazy(new LazyProviderAccessor(this, 23));
        this.terminusSchedulesLazy = LazyKt.lazy(new LazyProviderAccessor(this, 24));
        LazyKt.lazy(new LazyProviderAccessor(this, 25));
        LazyKt.lazy(new LazyProviderAccessor(this, 27));
        LazyKt.lazy(new LazyProviderAccessor(this, 28));
        this.vehiclePositionsLazy = LazyKt.lazy(new LazyProviderAccessor(this, 29));
    }

    /**
     * Creates the registry on the first call and returns the same object afterwards, so
     * configuration set through it lasts for the process.
     */
    public static ServiceRegistry getInstance() {
        if (instance == null) {
            instance = new ServiceRegistry();
        }
        return instance;
    }

    /**
     * Starts the SDK with the given token. The base URL stays the one set in state.
     */
    public final void initialize(String token, ExpertEnvironment environment) {
        // Each call replaces any earlier token.
        this.state.token = token;
    }

    /**
     * Like the getters below, returns the Lazy itself; the generic cast is unchecked, so a wrong
     * provider type surfaces only where the resolved value is used. Backed by LazyProviderAccessor
     * index 3.
     */
    public final Lazy<LineReportsService> getLineReportsService() {
        return (Lazy<LineReportsService>) this.lineReportsLazy;
    }

    /**
     * The only getter backed by SecondaryProviderAccessor, index 11; the other getters use
     * LazyProviderAccessor.
     */
    public final Lazy<FreeFloatingsNearbyService> getFreeFloatingsNearbyService() {
        return (Lazy<FreeFloatingsNearbyService>) this.freeFloatingsNearbyLazy;
    }

    /**
     * Backed by LazyProviderAccessor index 4.
     */
    public final Lazy<LinesService> getLinesService() {
        return (Lazy<LinesService>) this.linesLazy;
    }

    /**
     * Backed by LazyProviderAccessor index 5.
     */
    public final Lazy<NetworksService> getNetworksService() {
        return (Lazy<NetworksService>) this.networksLazy;
    }

    /**
     * Backed by LazyProviderAccessor index 13.
     */
    public final Lazy<PlacesNearbyService> getPlacesNearbyService() {
        return (Lazy<PlacesNearbyService>) this.placesNearbyLazy;
    }

    /**
     * Backed by LazyProviderAccessor index 12.
     */
    public final Lazy<PlacesService> getPlacesService() {
        return (Lazy<PlacesService>) this.placesLazy;
    }

    /**
     * Backed by LazyProviderAccessor index 16.
     */
    public final Lazy<PoisService> getPoisService() {
        return (Lazy<PoisService>) this.poisLazy;
    }

    /**
     * Backed by LazyProviderAccessor index 24.
     */
    public final Lazy<TerminusSchedulesService> getTerminusSchedulesService() {
        return (Lazy<TerminusSchedulesService>) this.terminusSchedulesLazy;
    }

    /**
     * Backed by LazyProviderAccessor index 29.
     */
    public final Lazy<VehiclePositionsService> getVehiclePositionsService() {
        return (Lazy<VehiclePositionsService>) this.vehiclePositionsLazy;
    }

    /**
     * The value is cast to LineReportsService, so any other type behind lineReportsLazy throws
     * ClassCastException here.
     */
    public final LineReportsService getRoot() {
        return (LineReportsService)this.lineReportsLazy.getValue();
    }

    /**
     * Both fields are replaced on each call; option is read first, so a null option throws
     * NullPointerException before key is stored, leaving the state unchanged.
     */
    public final void setConfig(String key, ConfigOption option) {
        this.state.value = option.value;
        this.state.key = key;
    }
}
