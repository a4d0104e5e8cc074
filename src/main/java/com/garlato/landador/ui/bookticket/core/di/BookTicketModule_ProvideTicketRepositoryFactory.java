/*
 * Dagger factory for the TicketRepository binding. get takes the PartnersTicketRepository from its
 * provider and hands it to BookTicketModule.provideTicketRepository. create and the constructor
 * only store the module and provider for later get calls.
 */
package com.garlato.landador.ui.bookticket.core.di;

import com.garlato.landador.ui.bookticket.data.repository.PartnersTicketRepository;
import com.garlato.landador.ui.bookticket.domain.repository.TicketRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BookTicketModule_ProvideTicketRepositoryFactory implements Factory<TicketRepository> {
  private final BookTicketModule module;

  private final Provider<PartnersTicketRepository> partnersTicketRepositoryProvider;

  public BookTicketModule_ProvideTicketRepositoryFactory(BookTicketModule module,
      Provider<PartnersTicketRepository> partnersTicketRepositoryProvider) {
    this.module = module;
    this.partnersTicketRepositoryProvider = partnersTicketRepositoryProvider;
  }

  @Override
  public TicketRepository get() {
    // Each call reads the provider afresh and runs the module method, so nothing is cached here.
    return provideTicketRepository(module, partnersTicketRepositoryProvider.get());
  }

  public static BookTicketModule_ProvideTicketRepositoryFactory create(BookTicketModule module,
      Provider<PartnersTicketRepository> partnersTicketRepositoryProvider) {
    return new BookTicketModule_ProvideTicketRepositoryFactory(module, partnersTicketRepositoryProvider);
  }

  public static TicketRepository provideTicketRepository(BookTicketModule instance,
      PartnersTicketRepository partnersTicketRepository) {
    // A null from the module method throws NullPointerException with this message rather than
    // reaching the caller.
    return Preconditions.checkNotNull(instance.provideTicketRepository(partnersTicketRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
