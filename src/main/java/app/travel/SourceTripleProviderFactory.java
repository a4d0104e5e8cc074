/*
 * Supplies objects built from three dependencies as a javax.inject Provider, with the class chosen
 * by the integer kind. Kind 0 reads all three through plain get() calls. The other kinds first
 * cast some of the providers themselves to concrete factory types, so they only work when wired
 * with those exact factories, and a mismatch throws ClassCastException. Providers are always
 * queried in the order first, second, third, and nothing is cached.
 */
package app.travel;

import app.bookmark3.HistoryUseCase;
import app.coroutine2.JourneyConfig;
import app.coroutine2.PlacesSearcher;
import app.coroutine2.TileConfig;
import app.favorites.ProviderSwitch;
import app.journey2.PreferencesViewModel;
import app.nearby.autocomplete.AutoCompletionViewModel;
import app.alerts3.AlertSubscriptionUseCase;
import app.alerts3.SubscriptionUseCase;
import traffic.disruptions.DisruptionsViewModel;
import javax.inject.Provider;

public final class SourceTripleProviderFactory implements Provider {
    public final Provider first;
    public final Provider second;
    public final Provider third;
    // selects which dependency get() builds
    public final int kind;

    public SourceTripleProviderFactory(Provider first,
                                       Provider second,
                                       Provider third,
                                       int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final
    Object get() {
        switch (kind) {
            case 0: {
                PlacesSearcher a = (PlacesSearcher) first.get();
                JourneyConfig b = (JourneyConfig) second.get();
                TileConfig c = (TileConfig) third.get();
                return new PlacesLoader(a, b, c);
            }
            case 1: {
                // The provider itself, not its output, is cast. For example,
                // ComponentProviderFactory instances of kinds 5, 12 and 20 would hand over
                // PreferencesUseCase objects built with 0, 1 and 2.
                ComponentProviderFactory a = (ComponentProviderFactory) first;
                Object val = a.get();
                PreferencesUseCase store = (PreferencesUseCase) val;
                ComponentProviderFactory bc = (ComponentProviderFactory) second;
                Object val2 = bc.get();
                PreferencesUseCase store2 = (PreferencesUseCase) val2;
                ComponentProviderFactory cb = (ComponentProviderFactory) third;
                Object val3 = cb.get();
                PreferencesUseCase store3 = (PreferencesUseCase) val3;
                return new PreferencesViewModel(store, store2, store3);
            }
            case 2: {
                ProviderSwitch s = (ProviderSwitch) first;
                Object val4 = s.get();
                HistoryUseCase history = (HistoryUseCase) val4;
                // second must be a SourcePairProviderFactory whose kind builds a PlacesLoader,
                // which in that class is kind 2.
                SourcePairProviderFactory sa = (SourcePairProviderFactory) second;
                Object val5 = sa.get();
                PlacesLoader loader = (PlacesLoader) val5;
                ProviderSwitch t = (ProviderSwitch) third;
                Object val6 = t.get();
                HistoryUseCase favoriteHistory = (HistoryUseCase) val6;
                return new AutoCompletionViewModel(history, loader, favoriteHistory);
            }
            // Reached for kind 3 and for any other value besides 0, 1 and 2.
            default: {
                AlertSubscriptionUseCase a2 = (AlertSubscriptionUseCase) first.get();
                // second and third must be SourcePairProviderFactory instances of kind 4 or 5, the
                // only kinds there that build a SubscriptionUseCase.
                SourcePairProviderFactory sa2 = (SourcePairProviderFactory) second;
                Object val7 = sa2.get();
                SubscriptionUseCase subscription = (SubscriptionUseCase) val7;
                SourcePairProviderFactory fc = (SourcePairProviderFactory) third;
                Object val8 = fc.get();
                SubscriptionUseCase favSubscription = (SubscriptionUseCase) val8;
                return new DisruptionsViewModel(a2, subscription, favSubscription);
            }
        }
    }
}
