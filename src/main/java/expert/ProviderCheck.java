package expert;

import api.ApiService0;
import api.ApiService10;
import api.ApiService12;
import api.ApiService13;
import api.ApiService14;
import api.ApiService2;
import api.ApiService3;
import api.ApiService4;
import api.ApiService5;
import api.ApiService6;
import api.ApiService7;
import api.ApiService8;
import api.ApiService9;
import app.api.FreeFloatingsNearbyService;
import app.api.VehiclePositionsService;

/**
 * Lazily creates the Retrofit service selected by {@code kind}.
 */
public final class ProviderCheck implements functions.Supplier {
    /**
     * Picks the service in invoke; 14 and every value outside 0..13 reach the default branch.
     */
    public final int kind;
    public final ApiConfig provider;

    public ProviderCheck(ApiConfig provider, int kind) {
        this.kind = kind;
        this.provider = provider;
    }

    /**
     * Each call asks provider.retrofit() again and has Retrofit create a new service proxy, so
     * hold the returned object rather than calling repeatedly.
     */
    @Override
    public final Object invoke() {
        // Apart from kinds 1 and 11, a created service cannot be used here: only a null result passes.
        switch (kind) {
            case 0:
                if (provider.retrofit().create(ApiService0.class) != null) {
                    throw new ClassCastException();
                }
                return null;
            case 1:
                // Only kinds 1 and 11 hand the created service back as the result.
                return provider.retrofit().create(VehiclePositionsService.class);
            case 2:
                if (provider.retrofit().create(ApiService2.class) != null) {
                    throw new ClassCastException();
                }
                return null;
            case 3:
                if (provider.retrofit().create(ApiService3.class) != null) {
                    throw new ClassCastException();
                }
                return null;
            case 4:
                if (provider.retrofit().create(ApiService4.class) != null) {
                    throw new ClassCastException();
                }
                return null;
            case 5:
                if (provider.retrofit().create(ApiService5.class) != null) {
                    throw new ClassCastException();
                }
                return null;
            case 6:
                if (provider.retrofit().create(ApiService6.class) != null) {
                    throw new ClassCastException();
                }
                return null;
            case 7:
                if (provider.retrofit().create(ApiService7.class) != null) {
                    throw new ClassCastException();
                }
                return null;
            case 8:
                if (provider.retrofit().create(ApiService8.class) != null) {
                    throw new ClassCastException();
                }
                return null;
            case 9:
                if (provider.retrofit().create(ApiService9.class) != null) {
                    throw new ClassCastException();
                }
                return null;
            case 10:
                if (provider.retrofit().create(ApiService10.class) != null) {
                    throw new ClassCastException();
                }
                return null;
            case 11:
                // The second kind that returns its created service, here
                // FreeFloatingsNearbyService.
                return provider.retrofit().create(FreeFloatingsNearbyService.class);
            case 12:
                if (provider.retrofit().create(ApiService12.class) != null) {
                    throw new ClassCastException();
                }
                return null;
            case 13:
                if (provider.retrofit().create(ApiService13.class) != null) {
                    throw new ClassCastException();
                }
                return null;
            default:
                // The default branch covers kind 14 and any out-of-range kind, including negative
                // ones.
                if (provider.retrofit().create(ApiService14.class) != null) {
                    throw new ClassCastException();
                }
                return null;
        }
    }
}
