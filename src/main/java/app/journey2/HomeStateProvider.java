/*
 * Injection provider for JourneysViewModel. Each field is the source of one constructor argument,
 * and get() pulls a value from every source and passes the values positionally to the constructor.
 * The results come back untyped and are cast on the spot. A source that yields the wrong type
 * therefore fails with ClassCastException inside get() rather than when the sources are wired.
 */
package app.journey2;

import javax.inject.Provider;

import app.travel.ClearHistoryUseCase;
import app.travel.ClearHistoryUseCase2;
import app.travel.ComponentProviderFactory;
import app.travel.DeleteJourneyUseCase;
import app.travel.JourneyFetchUseCase;
import app.travel.LineLiveDataUseCase;
import app.travel.PlacesLoader;
import app.travel.RemoveBookmarkUseCase;
import app.travel.SaveAddressUseCase;
import app.travel.SaveHistoryUseCase;
import app.travel.SourcePairProviderFactory;
import app.travel.SourceTripleProviderFactory;
import app.travel.SuspendUseCase;

/**
 * Each get() resolves all twelve dependencies again and builds a new JourneysViewModel.
 */
public final class HomeStateProvider implements Provider {
  public final Provider provider;
  public final Provider provider2;
  public final Provider provider3;
  public final Provider provider4;
  public final Provider provider5;
  public final SourceTripleProviderFactory provider6;
  public final ComponentProviderFactory provider7;
  /**
   * Eighth source; its value is cast to LineLiveDataUseCase.
   */
  public final Provider delegate;
  public final ComponentProviderFactory provider9;
  public final SourcePairProviderFactory provider10;
  public final ComponentProviderFactory provider11;
  public final ComponentProviderFactory provider12;

  /**
   * The parameter order is the field order and the order of the later constructor call, so callers
   * must pass the sources in exactly this sequence.
   */
  public HomeStateProvider(
      Provider provider,
      Provider provider2,
      Provider provider3,
      Provider provider4,
      Provider provider5,
      SourceTripleProviderFactory provider6,
      ComponentProviderFactory provider7,
      Provider delegate,
      ComponentProviderFactory provider9,
      SourcePairProviderFactory provider10,
      ComponentProviderFactory provider11,
      ComponentProviderFactory provider12
  ) {
    this.provider = provider;
    this.provider2 = provider2;
    this.provider3 = provider3;
    this.provider4 = provider4;
    this.provider5 = provider5;
    this.provider6 = provider6;
    this.provider7 = provider7;
    this.delegate = delegate;
    this.provider9 = provider9;
    this.provider10 = provider10;
    this.provider11 = provider11;
    this.provider12 = provider12;
  }

  @Override
  public Object get() {
    ClearHistoryUseCase useCase = (ClearHistoryUseCase) provider.get();
    SaveAddressUseCase useCase2 = (SaveAddressUseCase) provider2.get();
    DeleteJourneyUseCase useCase3 = (DeleteJourneyUseCase) provider3.get();
    RemoveBookmarkUseCase useCase4 = (RemoveBookmarkUseCase) provider4.get();
    ClearHistoryUseCase2 useCase5 = (ClearHistoryUseCase2) provider5.get();
    PlacesLoader placesLoader = (PlacesLoader) provider6.get();
    JourneyFetchUseCase useCase6 = (JourneyFetchUseCase) provider7.get();
    LineLiveDataUseCase useCase7 = (LineLiveDataUseCase) delegate.get();
    // provider7 and provider9 both yield JourneyFetchUseCase, and provider11 and provider12 both
    // yield SaveHistoryUseCase. Swapping either pair still compiles but hands each slot the
    // other's instance.
    JourneyFetchUseCase useCase8 = (JourneyFetchUseCase) provider9.get();
    SuspendUseCase useCase9 = (SuspendUseCase) provider10.get();
    SaveHistoryUseCase useCase10 = (SaveHistoryUseCase) provider11.get();
    SaveHistoryUseCase useCase11 = (SaveHistoryUseCase) provider12.get();
    // Arguments go in source order, one through twelve, matching the constructor's positions.
    return new JourneysViewModel(
        useCase, useCase2, useCase3, useCase4, useCase5,
        placesLoader, useCase6, useCase7, useCase8, useCase9,
        useCase10, useCase11
    );
  }
}
