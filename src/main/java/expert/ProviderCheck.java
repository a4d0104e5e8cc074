/*
 * Turns an ApiConfig and an integer kind into one Retrofit service proxy when invoke is called.
 * The constructor only stores both values. The ApiConfig's retrofit() is consulted inside invoke,
 * and Retrofit.create builds a proxy implementing the chosen interface. Kinds 0 to 13 each select
 * their own interface.
 */
package expert;

import app.api.ApiService0;
import app.api.ApiService10;
import app.api.ApiService12;
import app.api.ApiService13;
import app.api.ApiService14;
import app.api.ApiService2;
import app.api.ApiService4;
import app.api.ApiService8;
import app.api.ApiService9;
import app.api.FreeFloatingsNearbyService;
import app.api.JourneysService;
import app.api.LineReportsService;
import app.api.LinesService;
import app.api.NetworksService;
import app.api.VehiclePositionsService;

/**
 * Lazily creates the Retrofit service selected by {@code kind}.
 */
public final class ProviderCheck implements functions.Supplier {
    /**
     * Selects the interface in invoke. Any value outside 0 to 13 selects ApiService14.
     */
    public final int kind;
    /**
     * Supplies the Retrofit instance and must be non-null by the time invoke runs, since every
     * branch dereferences it.
     */
    public final ApiConfig provider;

    public ProviderCheck(ApiConfig provider, int kind) {
        this.kind = kind;
        this.provider = provider;
    }

    /**
     * Each call asks provider for retrofit() again and passes the chosen interface to create.
     * Callers wanting one shared service instance must keep the returned object themselves.
     */
    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return provider.retrofit().create(ApiService0.class);
            case 1:
                return provider.retrofit().create(VehiclePositionsService.class);
            case 2:
                return provider.retrofit().create(ApiService2.class);
            case 3:
                return provider.retrofit().create(JourneysService.class);
            case 4:
                return provider.retrofit().create(ApiService4.class);
            case 5:
                return provider.retrofit().create(LineReportsService.class);
            case 6:
                return provider.retrofit().create(LinesService.class);
            case 7:
                return provider.retrofit().create(NetworksService.class);
            case 8:
                return provider.retrofit().create(ApiService8.class);
            case 9:
                return provider.retrofit().create(ApiService9.class);
            case 10:
                return provider.retrofit().create(ApiService10.class);
            case 11:
                return provider.retrofit().create(FreeFloatingsNearbyService.class);
            case 12:
                return provider.retrofit().create(ApiService12.class);
            case 13:
                return provider.retrofit().create(ApiService13.class);
            // Reached for 14 and for any other unlisted value, such as -1 or 99.
            default:
                return provider.retrofit().create(ApiService14.class);
        }
    }
}
