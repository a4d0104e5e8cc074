/*
 * Dagger factory for the NfcRepository binding. get takes the PartnersNfcRepository from its
 * provider and passes it to BookTicketModule.provideNfcRepository. This class keeps only the
 * module and the provider.
 */
package com.garlato.landador.ui.bookticket.core.di;

import com.garlato.landador.ui.bookticket.data.repository.PartnersNfcRepository;
import com.garlato.landador.ui.bookticket.domain.repository.NfcRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BookTicketModule_ProvideNfcRepositoryFactory implements Factory<NfcRepository> {
  private final BookTicketModule module;

  private final Provider<PartnersNfcRepository> partnersNfcRepositoryProvider;

  public BookTicketModule_ProvideNfcRepositoryFactory(BookTicketModule module,
      Provider<PartnersNfcRepository> partnersNfcRepositoryProvider) {
    this.module = module;
    this.partnersNfcRepositoryProvider = partnersNfcRepositoryProvider;
  }

  @Override
  public NfcRepository get() {
    // The provider is asked on every call, so no repository instance is kept here between calls.
    return provideNfcRepository(module, partnersNfcRepositoryProvider.get());
  }

  public static BookTicketModule_ProvideNfcRepositoryFactory create(BookTicketModule module,
      Provider<PartnersNfcRepository> partnersNfcRepositoryProvider) {
    return new BookTicketModule_ProvideNfcRepositoryFactory(module, partnersNfcRepositoryProvider);
  }

  public static NfcRepository provideNfcRepository(BookTicketModule instance,
      PartnersNfcRepository partnersNfcRepository) {
    // A null from the module method throws NullPointerException with this message, so callers
    // never receive null.
    return Preconditions.checkNotNull(instance.provideNfcRepository(partnersNfcRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
