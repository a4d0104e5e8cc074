/*
 * Dagger factory for the BookBasketRepository binding. It passes the PartnersBookBasketRepository
 * from its provider to BookTicketModule.provideBookBasketRepository and returns the result. get
 * adds no caching of its own, so each call builds through the module method again.
 */
package com.garlato.landador.ui.bookticket.core.di;

import com.garlato.landador.ui.bookticket.data.repository.PartnersBookBasketRepository;
import com.garlato.landador.ui.bookticket.domain.repository.BookBasketRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BookTicketModule_ProvideBookBasketRepositoryFactory implements Factory<BookBasketRepository> {
  private final BookTicketModule module;

  private final Provider<PartnersBookBasketRepository> partnersBookBasketRepositoryProvider;

  public BookTicketModule_ProvideBookBasketRepositoryFactory(BookTicketModule module,
      Provider<PartnersBookBasketRepository> partnersBookBasketRepositoryProvider) {
    this.module = module;
    this.partnersBookBasketRepositoryProvider = partnersBookBasketRepositoryProvider;
  }

  @Override
  public BookBasketRepository get() {
    // The provider is read on every call, so the module receives whatever instance the provider
    // gives at that moment.
    return provideBookBasketRepository(module, partnersBookBasketRepositoryProvider.get());
  }

  public static BookTicketModule_ProvideBookBasketRepositoryFactory create(BookTicketModule module,
      Provider<PartnersBookBasketRepository> partnersBookBasketRepositoryProvider) {
    return new BookTicketModule_ProvideBookBasketRepositoryFactory(module, partnersBookBasketRepositoryProvider);
  }

  public static BookBasketRepository provideBookBasketRepository(BookTicketModule instance,
      PartnersBookBasketRepository partnersBookBasketRepository) {
    // A null from the module method is not handed out; checkNotNull throws NullPointerException
    // with this message instead.
    return Preconditions.checkNotNull(instance.provideBookBasketRepository(partnersBookBasketRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
