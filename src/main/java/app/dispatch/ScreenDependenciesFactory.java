package app.dispatch;

import data.ColumnSpec;
import data.ContentValuesEncoder;
import data.EventFlow;
import data.FixedChildArrayMap;
import data.OpenHelperFactory;
import data.PackageProviderStarter;
import data.RoomConfig;

import javax.inject.Provider;

import app.alerts3.ProviderFactory;

import travel.GroupAccessHelper;
import app.travel.SourcePairProviderFactory;
import travel.TableHelper;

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
        OpenHelperFactory openHelperFactory = (OpenHelperFactory) dependencyProvider.get();
        Provider dependencyProvider2 = this.networkProvider;
        ContentValuesEncoder contentValuesEncoder = (ContentValuesEncoder) dependencyProvider2.get();
        Provider dependencyProvider3 = this.stopProvider;
        EventFlow eventFlow = (EventFlow) dependencyProvider3.get();
        Provider dependencyProvider4 = this.journeyProvider;
        FixedChildArrayMap fixedChildArrayMap = (FixedChildArrayMap) dependencyProvider4.get();
        Provider dependencyProvider5 = this.linesProvider;
        RoomConfig roomConfig = (RoomConfig) dependencyProvider5.get();
        ProviderFactory providerFactory = this.filterProvider;
        TableHelper tableHelper = (TableHelper) providerFactory.get();
        // Both routeProvider and settingsProvider yield GroupAccessHelper, so swapping them still
        // compiles. They fill the seventh and tenth constructor arguments, and that order must be
        // kept.
        SourcePairProviderFactory sourcePairProviderFactory = this.routeProvider;
        GroupAccessHelper groupAccessHelper = (GroupAccessHelper) sourcePairProviderFactory.get();
        ProviderFactory providerFactory2 = this.scheduleProvider;
        ColumnSpec columnSpec = (ColumnSpec) providerFactory2.get();
        ProviderFactory providerFactory3 = this.alertProvider;
        PackageProviderStarter packageProviderStarter = (PackageProviderStarter) providerFactory3.get();
        SourcePairProviderFactory sourcePairProviderFactory2 = this.settingsProvider;
        return new SearchViewModel(openHelperFactory, contentValuesEncoder, eventFlow, fixedChildArrayMap, roomConfig, tableHelper, groupAccessHelper, columnSpec, packageProviderStarter, (GroupAccessHelper) sourcePairProviderFactory2.get());
    }
}
