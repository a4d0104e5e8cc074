/*
 * Each provider is queried once per get(), in field order, and its result is cast to the type the
 * SearchViewModel constructor expects at that position. Nothing is cached, so whether two view
 * models share a use case depends on the providers passed in. The ten providers arrive through the
 * constructor and are never reassigned.
 */
package app.dispatch;

import app.params.BookmarkSaver;
import app.params.BookmarkUseCase;
import app.params.HasBookmarkUseCase;
import app.params.HistoryLoader;
import app.params.LineSearch;
import app.params.LiveDataLoader;
import app.params.LoadLinesUseCase;

import javax.inject.Provider;

import app.alerts3.ProviderFactory;

import app.travel.SuspendUseCase;
import app.travel.SourcePairProviderFactory;
import app.travel.TransportUseCases;

/**
 * Builds a new SearchViewModel on every get(), pulling one value from each provider.
 */
public final class ScreenDependenciesFactory implements Provider {
    /**
     * Field order matches both the constructor's parameter order and the argument order passed to
     * SearchViewModel.
     */
    public final Provider deleteFromHistoryProvider;
    public final Provider fetchAutoCompletionProvider;
    public final Provider fetchDeparturesProvider;
    public final Provider fetchHasStationBookmarksProvider;
    public final Provider fetchLinesProvider;
    public final ProviderFactory fetchNetworksProvider;
    public final SourcePairProviderFactory fetchStationBookmarksProvider;
    public final ProviderFactory fetchStationBookmarksCountProvider;
    public final ProviderFactory deleteStationBookmarkProvider;
    /**
     * Read last in get(), inside the constructor call itself.
     */
    public final SourcePairProviderFactory saveToHistoryProvider;

    /**
     * Providers are stored as given with no null checks, so a null one fails only when get()
     * reaches it.
     */
    public ScreenDependenciesFactory(Provider deleteFromHistoryProvider, Provider fetchAutoCompletionProvider, Provider fetchDeparturesProvider, Provider fetchHasStationBookmarksProvider, Provider fetchLinesProvider, ProviderFactory fetchNetworksProvider, SourcePairProviderFactory fetchStationBookmarksProvider, ProviderFactory fetchStationBookmarksCountProvider, ProviderFactory deleteStationBookmarkProvider, SourcePairProviderFactory saveToHistoryProvider) {
        this.deleteFromHistoryProvider = deleteFromHistoryProvider;
        this.fetchAutoCompletionProvider = fetchAutoCompletionProvider;
        this.fetchDeparturesProvider = fetchDeparturesProvider;
        this.fetchHasStationBookmarksProvider = fetchHasStationBookmarksProvider;
        this.fetchLinesProvider = fetchLinesProvider;
        this.fetchNetworksProvider = fetchNetworksProvider;
        this.fetchStationBookmarksProvider = fetchStationBookmarksProvider;
        this.fetchStationBookmarksCountProvider = fetchStationBookmarksCountProvider;
        this.deleteStationBookmarkProvider = deleteStationBookmarkProvider;
        this.saveToHistoryProvider = saveToHistoryProvider;
    }

    @Override
    public final Object get() {
        // The casts are unchecked at compile time; a provider that yields another type throws
        // ClassCastException here and no view model is built.
        HistoryLoader deleteFromHistoryUseCase = (HistoryLoader) this.deleteFromHistoryProvider.get();
        LineSearch fetchAutoCompletionUseCase = (LineSearch) this.fetchAutoCompletionProvider.get();
        LiveDataLoader fetchDeparturesUseCase = (LiveDataLoader) this.fetchDeparturesProvider.get();
        HasBookmarkUseCase fetchHasStationBookmarksUseCase = (HasBookmarkUseCase) this.fetchHasStationBookmarksProvider.get();
        LoadLinesUseCase fetchLinesUseCase = (LoadLinesUseCase) this.fetchLinesProvider.get();
        // fetchNetworksProvider, fetchStationBookmarksCountProvider and
        // deleteStationBookmarkProvider are ProviderFactory fields, but they are read through
        // get() just like the plain providers.
        TransportUseCases fetchNetworksUseCase = (TransportUseCases) this.fetchNetworksProvider.get();
        // Both fetchStationBookmarksProvider and saveToHistoryProvider yield SuspendUseCase, so
        // swapping them still compiles. They fill the seventh and tenth constructor arguments, and
        // that order must be kept.
        SuspendUseCase fetchStationBookmarksUseCase = (SuspendUseCase) this.fetchStationBookmarksProvider.get();
        BookmarkUseCase fetchStationBookmarksCountUseCase = (BookmarkUseCase) this.fetchStationBookmarksCountProvider.get();
        BookmarkSaver deleteStationBookmarkUseCase = (BookmarkSaver) this.deleteStationBookmarkProvider.get();
        // The saveToHistory value is fetched inline; Java evaluates arguments left to right, so it
        // is obtained after the nine locals above and lands in the tenth slot.
        return new SearchViewModel(deleteFromHistoryUseCase, fetchAutoCompletionUseCase, fetchDeparturesUseCase, fetchHasStationBookmarksUseCase, fetchLinesUseCase, fetchNetworksUseCase, fetchStationBookmarksUseCase, fetchStationBookmarksCountUseCase, deleteStationBookmarkUseCase, (SuspendUseCase) this.saveToHistoryProvider.get());
    }
}
