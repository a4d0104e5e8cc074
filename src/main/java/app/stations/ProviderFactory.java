/*
 * Serves as one Provider class for several dependencies, picked by kind. get() casts source to
 * what that kind expects, then builds a view model from it, forwards another provider's result, or
 * returns a held map or app. source is an untyped Object, so a kind paired with the wrong source
 * fails only when get() runs, with a ClassCastException.
 */
package app.stations;

import app.travel.ComponentProviderFactory;
import app.travel.TransportUseCases;
import app.di.AppHolder;
import app.di.RootComponent;
import app.di.FeatureComponent;
import app.auth.SessionManager2;
import app.account.auth.AccountViewModel;
import app.coroutine2.JourneyRepository;
import app.favorites.ProviderSwitch;
import app.session.SessionAction;
import app.session.SessionQuery;
import app.subscriptions.AutoCompletionViewModel;
import app.viewmodel.ViewModelMap;
import ridesharing.RidesharingViewModel;
import journey.usecase.FetchRidesharingUseCase;

import javax.inject.Provider;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ProviderFactory implements Provider {
    // Selects which dependency get() creates from source.
    public final int kind;
    public final Object source;

    public ProviderFactory(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    /**
     * appHolder is ignored; get() returns whatever delegateProvider yields, cast to
     * JourneyRepository.
     */
    public ProviderFactory(AppHolder appHolder, Provider delegateProvider) {
        this.kind = 5;
        this.source = delegateProvider;
    }

    /**
     * The read-only wrapper is a view of the caller's LinkedHashMap, so later changes to that map
     * still show through it.
     */
    public ProviderFactory(LinkedHashMap linkedHashMap) {
        this.kind = 2;
        this.source = Collections.unmodifiableMap(linkedHashMap);
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0: {
                TransportUseCases transportUseCases = (TransportUseCases) ((Provider) source).get();
                return new StationsViewModel(transportUseCases);
            }
            case 1: {
                // Each of the five session helpers asks the parent for its session manager
                // separately, in constructor-argument order; the three actions differ only in
                // their int argument.
                RootComponent parent = ((FeatureComponent) source).parent;
                SessionManager2 sessionManager = parent.sessionManager();
                SessionAction firstAction = new SessionAction(sessionManager, 0);
                SessionManager2 sessionManager2 = parent.sessionManager();
                SessionQuery firstQuery = new SessionQuery(sessionManager2);
                SessionManager2 sessionManager3 = parent.sessionManager();
                SessionQuery secondQuery = new SessionQuery(sessionManager3);
                SessionManager2 sessionManager4 = parent.sessionManager();
                SessionAction secondAction = new SessionAction(sessionManager4, 1);
                SessionManager2 sessionManager5 = parent.sessionManager();
                SessionAction thirdAction = new SessionAction(sessionManager5, 2);
                return new AccountViewModel(firstAction, firstQuery, secondQuery, secondAction, thirdAction);
            }
            case 2:
                // Returns the same read-only map on every call, not a copy.
                return (Map) source;
            case 3: {
                FetchRidesharingUseCase fetchRidesharingUseCase = (FetchRidesharingUseCase) ((ComponentProviderFactory) source).get();
                return new RidesharingViewModel(fetchRidesharingUseCase);
            }
            case 4:
                return ((AppHolder) source).app;
            case 5:
                return (JourneyRepository) ((Provider) source).get();
            case 6: {
                TransportUseCases transportUseCases2 = (TransportUseCases) ((ProviderSwitch) source).get();
                return new AutoCompletionViewModel(transportUseCases2);
            }
            // Any other kind, including negatives, expects source to be another ProviderFactory
            // and reads its source field directly instead of calling its get(); for example, kind
            // 7 over a map-built kind 2 factory yields a ViewModelMap of that read-only map.
            default: {
                Map map = (Map) ((ProviderFactory) source).source;
                return new ViewModelMap(map);
            }
        }
    }
}
