/*
 * Builds BookBasketViewModel objects from seven providers: a payment use case, the payment and
 * basket model mappers, and the basket, shop, NFC and user repositories. The constructor only
 * stores the providers, get() pulls one value from each and hands them to newInstance, and
 * newInstance calls the view model constructor in the same order. newInstance also lets callers
 * pass the seven objects directly.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.book.basket;

import com.garlato.landador.ui.bookticket.domain.interactor.BookPaymentUseCase;
import com.garlato.landador.ui.bookticket.domain.repository.BookBasketRepository;
import com.garlato.landador.ui.bookticket.domain.repository.BookShopRepository;
import com.garlato.landador.ui.bookticket.domain.repository.NfcRepository;
import com.garlato.landador.ui.bookticket.domain.repository.UserRepository;
import com.garlato.landador.ui.bookticket.presentation.model.mapper.BookBasketModelDataMapper;
import com.garlato.landador.ui.bookticket.presentation.model.mapper.BookPaymentModelDataMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookBasketViewModel_Factory implements Factory<BookBasketViewModel> {
  /**
   * Providers are read only inside get(), so nothing is resolved when the factory is made, and
   * each get() resolves all seven again.
   */
  private final Provider<BookPaymentUseCase> bookPaymentUseCaseProvider;

  private final Provider<BookPaymentModelDataMapper> bookPaymentModelDataMapperProvider;

  private final Provider<BookBasketRepository> bookBasketRepositoryProvider;

  private final Provider<BookBasketModelDataMapper> bookBasketModelDataMapperProvider;

  private final Provider<BookShopRepository> bookShopRepositoryProvider;

  private final Provider<NfcRepository> nfcRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * Stores the providers without calling them; a null provider is only noticed when get() calls it
   * and throws NullPointerException.
   */
  public BookBasketViewModel_Factory(Provider<BookPaymentUseCase> bookPaymentUseCaseProvider,
      Provider<BookPaymentModelDataMapper> bookPaymentModelDataMapperProvider,
      Provider<BookBasketRepository> bookBasketRepositoryProvider,
      Provider<BookBasketModelDataMapper> bookBasketModelDataMapperProvider,
      Provider<BookShopRepository> bookShopRepositoryProvider,
      Provider<NfcRepository> nfcRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.bookPaymentUseCaseProvider = bookPaymentUseCaseProvider;
    this.bookPaymentModelDataMapperProvider = bookPaymentModelDataMapperProvider;
    this.bookBasketRepositoryProvider = bookBasketRepositoryProvider;
    this.bookBasketModelDataMapperProvider = bookBasketModelDataMapperProvider;
    this.bookShopRepositoryProvider = bookShopRepositoryProvider;
    this.nfcRepositoryProvider = nfcRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public BookBasketViewModel get() {
    // Java evaluates these arguments left to right, so providers run in field order; if one
    // throws, the later ones are never called and no view model is built. Each call makes a new
    // view model, whatever the providers return.
    return newInstance(bookPaymentUseCaseProvider.get(), bookPaymentModelDataMapperProvider.get(), bookBasketRepositoryProvider.get(), bookBasketModelDataMapperProvider.get(), bookShopRepositoryProvider.get(), nfcRepositoryProvider.get(), userRepositoryProvider.get());
  }

  public static BookBasketViewModel_Factory create(
      Provider<BookPaymentUseCase> bookPaymentUseCaseProvider,
      Provider<BookPaymentModelDataMapper> bookPaymentModelDataMapperProvider,
      Provider<BookBasketRepository> bookBasketRepositoryProvider,
      Provider<BookBasketModelDataMapper> bookBasketModelDataMapperProvider,
      Provider<BookShopRepository> bookShopRepositoryProvider,
      Provider<NfcRepository> nfcRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    // Returns a new factory on every call, because each factory carries its own set of providers.
    return new BookBasketViewModel_Factory(bookPaymentUseCaseProvider, bookPaymentModelDataMapperProvider, bookBasketRepositoryProvider, bookBasketModelDataMapperProvider, bookShopRepositoryProvider, nfcRepositoryProvider, userRepositoryProvider);
  }

  /**
   * The parameter names start with bookBasketPayment, but they take the same BookPaymentUseCase
   * and BookPaymentModelDataMapper that get() passes; all seven types differ, so a swapped
   * argument fails to compile.
   */
  public static BookBasketViewModel newInstance(BookPaymentUseCase bookBasketPaymentUseCase,
      BookPaymentModelDataMapper bookBasketPaymentModelDataMapper,
      BookBasketRepository bookBasketRepository,
      BookBasketModelDataMapper bookBasketModelDataMapper,
      BookShopRepository bookShopRepository, NfcRepository nfcRepository,
      UserRepository userRepository) {
    return new BookBasketViewModel(bookBasketPaymentUseCase, bookBasketPaymentModelDataMapper, bookBasketRepository, bookBasketModelDataMapper, bookShopRepository, nfcRepository, userRepository);
  }
}
