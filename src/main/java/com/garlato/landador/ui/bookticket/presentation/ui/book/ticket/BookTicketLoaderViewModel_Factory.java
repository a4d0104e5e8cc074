/*
 * Supplies BookTicketLoaderViewModel instances to Dagger's object graph from five providers: a
 * loader use case, its model mapper, and the basket, shop and user repositories. The graph builds
 * the factory through create, then calls get, which resolves each provider in order and passes the
 * results to newInstance. Each get call constructs a separate view model.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.book.ticket;

import com.garlato.landador.ui.bookticket.domain.interactor.BookTicketLoaderUseCase;
import com.garlato.landador.ui.bookticket.domain.repository.BookBasketRepository;
import com.garlato.landador.ui.bookticket.domain.repository.BookShopRepository;
import com.garlato.landador.ui.bookticket.domain.repository.UserRepository;
import com.garlato.landador.ui.bookticket.presentation.model.mapper.BookTicketLoaderModelDataMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookTicketLoaderViewModel_Factory implements Factory<BookTicketLoaderViewModel> {
  private final Provider<BookTicketLoaderUseCase> bookTicketLoaderUseCaseProvider;

  private final Provider<BookTicketLoaderModelDataMapper> bookTicketLoaderModelDataMapperProvider;

  private final Provider<BookBasketRepository> bookBasketRepositoryProvider;

  private final Provider<BookShopRepository> bookShopRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * Keeps the providers without resolving them, so no dependency is created until get runs.
   */
  public BookTicketLoaderViewModel_Factory(
      Provider<BookTicketLoaderUseCase> bookTicketLoaderUseCaseProvider,
      Provider<BookTicketLoaderModelDataMapper> bookTicketLoaderModelDataMapperProvider,
      Provider<BookBasketRepository> bookBasketRepositoryProvider,
      Provider<BookShopRepository> bookShopRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.bookTicketLoaderUseCaseProvider = bookTicketLoaderUseCaseProvider;
    this.bookTicketLoaderModelDataMapperProvider = bookTicketLoaderModelDataMapperProvider;
    this.bookBasketRepositoryProvider = bookBasketRepositoryProvider;
    this.bookShopRepositoryProvider = bookShopRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public BookTicketLoaderViewModel get() {
    // Providers are asked left to right on every call, starting with the loader use case. An
    // exception from any of them stops construction and reaches the caller, and whether instances
    // are shared across view models is decided by each provider's binding.
    return newInstance(bookTicketLoaderUseCaseProvider.get(), bookTicketLoaderModelDataMapperProvider.get(), bookBasketRepositoryProvider.get(), bookShopRepositoryProvider.get(), userRepositoryProvider.get());
  }

  /**
   * Forwards the five providers unchanged to the constructor.
   */
  public static BookTicketLoaderViewModel_Factory create(
      Provider<BookTicketLoaderUseCase> bookTicketLoaderUseCaseProvider,
      Provider<BookTicketLoaderModelDataMapper> bookTicketLoaderModelDataMapperProvider,
      Provider<BookBasketRepository> bookBasketRepositoryProvider,
      Provider<BookShopRepository> bookShopRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new BookTicketLoaderViewModel_Factory(bookTicketLoaderUseCaseProvider, bookTicketLoaderModelDataMapperProvider, bookBasketRepositoryProvider, bookShopRepositoryProvider, userRepositoryProvider);
  }

  public static BookTicketLoaderViewModel newInstance(
      BookTicketLoaderUseCase bookTicketLoaderUseCase,
      BookTicketLoaderModelDataMapper bookTicketLoaderModelDataMapper,
      BookBasketRepository bookBasketRepository, BookShopRepository bookShopRepository,
      UserRepository userRepository) {
    // Direct constructor call with already-resolved dependencies, also used by get; argument order
    // must match the view model constructor.
    return new BookTicketLoaderViewModel(bookTicketLoaderUseCase, bookTicketLoaderModelDataMapper, bookBasketRepository, bookShopRepository, userRepository);
  }
}
