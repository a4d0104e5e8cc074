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
 * Builds a new SearchViewModel on every get(), pulling one value from each provider. The field
 * names don't describe what is fetched, so go by the cast at each line.
 */
public final class ScreenDependenciesFactory implements Provider {
    public final Provider lineProvider;
    public final Provider networkProvider;
    public final Provider stopProvider;
    public final Provider journeyProvider;
    public final Provider linesProvider;
    public final ProviderFactory filterProvider;
    public final SourcePairProviderFactory routeProvider;
    public final ProviderFactory scheduleProvider;
    public final ProviderFactory alertProvider;
    public final SourcePairProviderFactory settingsProvider;

    public ScreenDependenciesFactory(Provider dependencyProvider, Provider dependencyProvider2, Provider dependencyProvider3, Provider dependencyProvider4, Provider dependencyProvider5, ProviderFactory providerFactory, SourcePairProviderFactory sourcePairProviderFactory, ProviderFactory providerFactory2, ProviderFactory providerFactory3, SourcePairProviderFactory sourcePairProviderFactory2) {
        this.lineProvider = dependencyProvider;
        this.networkProvider = dependencyProvider2;
        this.stopProvider = dependencyProvider3;
        this.journeyProvider = dependencyProvider4;
        this.linesProvider = dependencyProvider5;
        this.filterProvider = providerFactory;
        this.routeProvider = sourcePairProviderFactory;
        this.scheduleProvider = providerFactory2;
        this.alertProvider = providerFactory3;
        this.settingsProvider = sourcePairProviderFactory2;
    }

    @Override
    public final Object get() {
        // Each cast throws ClassCastException if a provider yields another type. The values must
        // reach the SearchViewModel constructor in this exact order.
        Provider dependencyProvider = this.lineProvider;
        HistoryLoader openHelperFactory = (HistoryLoader) dependencyProvider.get();
        Provider dependencyProvider2 = this.networkProvider;
        LineSearch contentValuesEncoder = (LineSearch) dependencyProvider2.get();
        Provider dependencyProvider3 = this.stopProvider;
        LiveDataLoader eventFlow = (LiveDataLoader) dependencyProvider3.get();
        Provider dependencyProvider4 = this.journeyProvider;
        HasBookmarkUseCase fixedChildArrayMap = (HasBookmarkUseCase) dependencyProvider4.get();
        Provider dependencyProvider5 = this.linesProvider;
        LoadLinesUseCase roomConfig = (LoadLinesUseCase) dependencyProvider5.get();
        ProviderFactory providerFactory = this.filterProvider;
        TransportUseCases tableHelper = (TransportUseCases) providerFactory.get();
        // Both routeProvider and settingsProvider yield SuspendUseCase, so swapping them still
        // compiles. They fill the seventh and tenth constructor arguments, and that order must be
        // kept.
        SourcePairProviderFactory sourcePairProviderFactory = this.routeProvider;
        SuspendUseCase groupAccessHelper = (SuspendUseCase) sourcePairProviderFactory.get();
        ProviderFactory providerFactory2 = this.scheduleProvider;
        BookmarkUseCase columnSpec = (BookmarkUseCase) providerFactory2.get();
        ProviderFactory providerFactory3 = this.alertProvider;
        BookmarkSaver packageProviderStarter = (BookmarkSaver) providerFactory3.get();
        SourcePairProviderFactory sourcePairProviderFactory2 = this.settingsProvider;
        return new SearchViewModel(openHelperFactory, contentValuesEncoder, eventFlow, fixedChildArrayMap, roomConfig, tableHelper, groupAccessHelper, columnSpec, packageProviderStarter, (SuspendUseCase) sourcePairProviderFactory2.get());
    }
}
