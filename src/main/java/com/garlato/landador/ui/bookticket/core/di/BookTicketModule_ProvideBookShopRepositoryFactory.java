/*
 * Dagger factory for the BookShopRepository binding. It takes the PartnersBookShopRepository from
 * its provider and passes it to BookTicketModule.provideBookShopRepository. create and the
 * constructor only store the module and provider, and no work happens until get is called.
 */
package com.garlato.landador.ui.bookticket.core.di;

import com.garlato.landador.ui.bookticket.data.repository.PartnersBookShopRepository;
import com.garlato.landador.ui.bookticket.domain.repository.BookShopRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BookTicketModule_ProvideBookShopRepositoryFactory implements Factory<BookShopRepository> {
  private final BookTicketModule module;

  private final Provider<PartnersBookShopRepository> partnersBookShopRepositoryProvider;

  public BookTicketModule_ProvideBookShopRepositoryFactory(BookTicketModule module,
      Provider<PartnersBookShopRepository> partnersBookShopRepositoryProvider) {
    this.module = module;
    this.partnersBookShopRepositoryProvider = partnersBookShopRepositoryProvider;
  }

  @Override
  public BookShopRepository get() {
    // Every call reads the provider and goes through the module method, so nothing is cached in
    // this class.
    return provideBookShopRepository(module, partnersBookShopRepositoryProvider.get());
  }

  public static BookTicketModule_ProvideBookShopRepositoryFactory create(BookTicketModule module,
      Provider<PartnersBookShopRepository> partnersBookShopRepositoryProvider) {
    return new BookTicketModule_ProvideBookShopRepositoryFactory(module, partnersBookShopRepositoryProvider);
  }

  public static BookShopRepository provideBookShopRepository(BookTicketModule instance,
      PartnersBookShopRepository partnersBookShopRepository) {
    // A null from the module method throws NullPointerException with this message rather than
    // reaching the caller.
    return Preconditions.checkNotNull(instance.provideBookShopRepository(partnersBookShopRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
