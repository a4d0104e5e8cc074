/*
 * Dagger factory for the BookPaymentRepository binding. It takes a PartnersBookPaymentRepository
 * from its provider, hands it to BookTicketModule.provideBookPaymentRepository, and returns what
 * that method builds. The static methods let callers build the factory or call the module method
 * without an instance.
 */
package com.garlato.landador.ui.bookticket.core.di;

import com.garlato.landador.ui.bookticket.data.repository.PartnersBookPaymentRepository;
import com.garlato.landador.ui.bookticket.domain.repository.BookPaymentRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BookTicketModule_ProvideBookPaymentRepositoryFactory implements Factory<BookPaymentRepository> {
  private final BookTicketModule module;

  private final Provider<PartnersBookPaymentRepository> partnersBookPaymentRepositoryProvider;

  public BookTicketModule_ProvideBookPaymentRepositoryFactory(BookTicketModule module,
      Provider<PartnersBookPaymentRepository> partnersBookPaymentRepositoryProvider) {
    this.module = module;
    this.partnersBookPaymentRepositoryProvider = partnersBookPaymentRepositoryProvider;
  }

  @Override
  public BookPaymentRepository get() {
    // Each get call reads the provider and calls the module method again, with no caching held
    // here.
    return provideBookPaymentRepository(module, partnersBookPaymentRepositoryProvider.get());
  }

  public static BookTicketModule_ProvideBookPaymentRepositoryFactory create(BookTicketModule module,
      Provider<PartnersBookPaymentRepository> partnersBookPaymentRepositoryProvider) {
    return new BookTicketModule_ProvideBookPaymentRepositoryFactory(module, partnersBookPaymentRepositoryProvider);
  }

  public static BookPaymentRepository provideBookPaymentRepository(BookTicketModule instance,
      PartnersBookPaymentRepository partnersBookPaymentRepository) {
    // A null result from the module method throws NullPointerException with this message instead
    // of being returned.
    return Preconditions.checkNotNull(instance.provideBookPaymentRepository(partnersBookPaymentRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
