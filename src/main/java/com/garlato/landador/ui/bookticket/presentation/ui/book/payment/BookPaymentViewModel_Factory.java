/*
 * Builds BookPaymentViewModel objects from six providers: a payment use case, a payment model
 * mapper, the basket and shop repositories, and the BookPaymentUserCreateAnonymousUseCase and
 * BookPaymentUserLogoutUseCase objects. The constructor stores the providers, get() resolves each
 * and passes the results to newInstance, which calls the view model constructor in that order. It
 * asks for the same payment use case, payment mapper, basket and shop repository types as
 * BookBasketViewModel_Factory; whether both view models share instances depends on the providers
 * given.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.book.payment;

import com.garlato.landador.ui.bookticket.domain.interactor.BookPaymentUseCase;
import com.garlato.landador.ui.bookticket.domain.interactor.BookPaymentUserCreateAnonymousUseCase;
import com.garlato.landador.ui.bookticket.domain.interactor.BookPaymentUserLogoutUseCase;
import com.garlato.landador.ui.bookticket.domain.repository.BookBasketRepository;
import com.garlato.landador.ui.bookticket.domain.repository.BookShopRepository;
import com.garlato.landador.ui.bookticket.presentation.model.mapper.BookPaymentModelDataMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookPaymentViewModel_Factory implements Factory<BookPaymentViewModel> {
  /**
   * Each provider is called only from get(), once per get() call, so every view model built here
   * receives freshly resolved dependencies.
   */
  private final Provider<BookPaymentUseCase> bookPaymentUseCaseProvider;

  private final Provider<BookPaymentModelDataMapper> bookPaymentModelDataMapperProvider;

  private final Provider<BookBasketRepository> bookBasketRepositoryProvider;

  private final Provider<BookShopRepository> bookShopRepositoryProvider;

  private final Provider<BookPaymentUserCreateAnonymousUseCase> bookPaymentUserCreateAnonymousUseCaseProvider;

  private final Provider<BookPaymentUserLogoutUseCase> bookPaymentUserLogoutUseCaseProvider;

  /**
   * Keeps the six providers as given and calls none of them; a null one surfaces as
   * NullPointerException in the first get().
   */
  public BookPaymentViewModel_Factory(Provider<BookPaymentUseCase> bookPaymentUseCaseProvider,
      Provider<BookPaymentModelDataMapper> bookPaymentModelDataMapperProvider,
      Provider<BookBasketRepository> bookBasketRepositoryProvider,
      Provider<BookShopRepository> bookShopRepositoryProvider,
      Provider<BookPaymentUserCreateAnonymousUseCase> bookPaymentUserCreateAnonymousUseCaseProvider,
      Provider<BookPaymentUserLogoutUseCase> bookPaymentUserLogoutUseCaseProvider) {
    this.bookPaymentUseCaseProvider = bookPaymentUseCaseProvider;
    this.bookPaymentModelDataMapperProvider = bookPaymentModelDataMapperProvider;
    this.bookBasketRepositoryProvider = bookBasketRepositoryProvider;
    this.bookShopRepositoryProvider = bookShopRepositoryProvider;
    this.bookPaymentUserCreateAnonymousUseCaseProvider = bookPaymentUserCreateAnonymousUseCaseProvider;
    this.bookPaymentUserLogoutUseCaseProvider = bookPaymentUserLogoutUseCaseProvider;
  }

  @Override
  public BookPaymentViewModel get() {
    // Arguments are evaluated left to right, so providers are asked in field order and a failure
    // in one stops the later ones; every successful call returns a new view model.
    return newInstance(bookPaymentUseCaseProvider.get(), bookPaymentModelDataMapperProvider.get(), bookBasketRepositoryProvider.get(), bookShopRepositoryProvider.get(), bookPaymentUserCreateAnonymousUseCaseProvider.get(), bookPaymentUserLogoutUseCaseProvider.get());
  }

  public static BookPaymentViewModel_Factory create(
      Provider<BookPaymentUseCase> bookPaymentUseCaseProvider,
      Provider<BookPaymentModelDataMapper> bookPaymentModelDataMapperProvider,
      Provider<BookBasketRepository> bookBasketRepositoryProvider,
      Provider<BookShopRepository> bookShopRepositoryProvider,
      Provider<BookPaymentUserCreateAnonymousUseCase> bookPaymentUserCreateAnonymousUseCaseProvider,
      Provider<BookPaymentUserLogoutUseCase> bookPaymentUserLogoutUseCaseProvider) {
    // Makes a new factory on each call; there is no shared factory here because each one holds its
    // own providers.
    return new BookPaymentViewModel_Factory(bookPaymentUseCaseProvider, bookPaymentModelDataMapperProvider, bookBasketRepositoryProvider, bookShopRepositoryProvider, bookPaymentUserCreateAnonymousUseCaseProvider, bookPaymentUserLogoutUseCaseProvider);
  }

  /**
   * All six parameter types are distinct, so an argument in the wrong position fails to compile
   * instead of wiring the wrong object; callers with ready objects can use this instead of
   * providers.
   */
  public static BookPaymentViewModel newInstance(BookPaymentUseCase bookPaymentUseCase,
      BookPaymentModelDataMapper bookPaymentModelDataMapper,
      BookBasketRepository bookBasketRepository, BookShopRepository bookShopRepository,
      BookPaymentUserCreateAnonymousUseCase bookPaymentUserCreateAnonymousUseCase,
      BookPaymentUserLogoutUseCase bookPaymentUserLogoutUseCase) {
    return new BookPaymentViewModel(bookPaymentUseCase, bookPaymentModelDataMapper, bookBasketRepository, bookShopRepository, bookPaymentUserCreateAnonymousUseCase, bookPaymentUserLogoutUseCase);
  }
}
