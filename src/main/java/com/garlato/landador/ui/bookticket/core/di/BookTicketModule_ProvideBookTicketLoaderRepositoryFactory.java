/*
 * Dagger factory for the BookTicketLoaderRepository binding. get reads a
 * PartnersBookTicketLoaderRepository from the stored provider and passes it to
 * BookTicketModule.provideBookTicketLoaderRepository. The static provide method does the same work
 * for a caller that already holds both the module and the dependency.
 */
package com.garlato.landador.ui.bookticket.core.di;

import com.garlato.landador.ui.bookticket.data.repository.PartnersBookTicketLoaderRepository;
import com.garlato.landador.ui.bookticket.domain.repository.BookTicketLoaderRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BookTicketModule_ProvideBookTicketLoaderRepositoryFactory implements Factory<BookTicketLoaderRepository> {
  private final BookTicketModule module;

  private final Provider<PartnersBookTicketLoaderRepository> partnersBookTicketLoaderRepositoryProvider;

  public BookTicketModule_ProvideBookTicketLoaderRepositoryFactory(BookTicketModule module,
      Provider<PartnersBookTicketLoaderRepository> partnersBookTicketLoaderRepositoryProvider) {
    this.module = module;
    this.partnersBookTicketLoaderRepositoryProvider = partnersBookTicketLoaderRepositoryProvider;
  }

  @Override
  public BookTicketLoaderRepository get() {
    // The provider is read on each call, so the instance the module receives is whatever the
    // provider yields then.
    return provideBookTicketLoaderRepository(module, partnersBookTicketLoaderRepositoryProvider.get());
  }

  public static BookTicketModule_ProvideBookTicketLoaderRepositoryFactory create(BookTicketModule module,
      Provider<PartnersBookTicketLoaderRepository> partnersBookTicketLoaderRepositoryProvider) {
    return new BookTicketModule_ProvideBookTicketLoaderRepositoryFactory(module, partnersBookTicketLoaderRepositoryProvider);
  }

  public static BookTicketLoaderRepository provideBookTicketLoaderRepository(BookTicketModule instance,
      PartnersBookTicketLoaderRepository partnersBookTicketLoaderRepository) {
    // If the module method returns null, checkNotNull throws NullPointerException with this
    // message, so get never returns null.
    return Preconditions.checkNotNull(instance.provideBookTicketLoaderRepository(partnersBookTicketLoaderRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
