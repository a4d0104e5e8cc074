/*
 * Dagger factory for the BookServiceRepository binding. Each get call reads a
 * PartnersBookServiceRepository from the provider and passes it to
 * BookTicketModule.provideBookServiceRepository. Whether instances are shared between calls
 * depends on the provider and the module method, not on this class.
 */
package com.garlato.landador.ui.bookticket.core.di;

import com.garlato.landador.ui.bookticket.data.repository.PartnersBookServiceRepository;
import com.garlato.landador.ui.bookticket.domain.repository.BookServiceRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BookTicketModule_ProvideBookServiceRepositoryFactory implements Factory<BookServiceRepository> {
  private final BookTicketModule module;

  private final Provider<PartnersBookServiceRepository> partnersBookServiceRepositoryProvider;

  public BookTicketModule_ProvideBookServiceRepositoryFactory(BookTicketModule module,
      Provider<PartnersBookServiceRepository> partnersBookServiceRepositoryProvider) {
    this.module = module;
    this.partnersBookServiceRepositoryProvider = partnersBookServiceRepositoryProvider;
  }

  @Override
  public BookServiceRepository get() {
    // The provider is asked anew on every call, so this factory keeps no instance between calls.
    return provideBookServiceRepository(module, partnersBookServiceRepositoryProvider.get());
  }

  public static BookTicketModule_ProvideBookServiceRepositoryFactory create(BookTicketModule module,
      Provider<PartnersBookServiceRepository> partnersBookServiceRepositoryProvider) {
    return new BookTicketModule_ProvideBookServiceRepositoryFactory(module, partnersBookServiceRepositoryProvider);
  }

  public static BookServiceRepository provideBookServiceRepository(BookTicketModule instance,
      PartnersBookServiceRepository partnersBookServiceRepository) {
    // A module method that returns null makes this throw NullPointerException with the given
    // message.
    return Preconditions.checkNotNull(instance.provideBookServiceRepository(partnersBookServiceRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
