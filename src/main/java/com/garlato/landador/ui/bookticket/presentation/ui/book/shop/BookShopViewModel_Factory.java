/*
 * Builds BookShopViewModel instances for Dagger's object graph by holding one Provider per
 * constructor dependency and resolving them only when a view model is requested. The graph calls
 * create with fifteen providers, later calls get, and get resolves every provider and hands the
 * results to newInstance, which runs the view model constructor. Nothing is cached between calls,
 * so each get yields a separate view model. The providers are the only shared state, and they are
 * fixed at construction.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.book.shop;

import android.content.Context;

import com.garlato.landador.ui.bookticket.domain.interactor.BookShopCartItemAddUseCase;
import com.garlato.landador.ui.bookticket.domain.interactor.BookShopCartItemEditUseCase;
import com.garlato.landador.ui.bookticket.domain.interactor.BookShopCartItemRemoveUseCase;
import com.garlato.landador.ui.bookticket.domain.interactor.BookShopOfferDetailUseCase;
import com.garlato.landador.ui.bookticket.domain.interactor.BookShopOffersListUseCase;
import com.garlato.landador.ui.bookticket.domain.interactor.BookShopValidateCartUseCase;
import com.garlato.landador.ui.bookticket.domain.repository.BookBasketRepository;
import com.garlato.landador.ui.bookticket.domain.repository.BookShopRepository;
import com.garlato.landador.ui.bookticket.domain.repository.NfcRepository;
import com.garlato.landador.ui.bookticket.domain.repository.UserRepository;
import com.garlato.landador.ui.bookticket.presentation.model.mapper.BookBasketModelDataMapper;
import com.garlato.landador.ui.bookticket.presentation.model.mapper.BookProductModelDataMapper;
import com.garlato.landador.ui.bookticket.presentation.model.mapper.BookShopItemModelDataMapper;
import com.garlato.landador.ui.bookticket.presentation.model.mapper.BookShopItemModelToDomainDataMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements Factory so the graph can treat it as a Provider of BookShopViewModel. Field order,
 * constructor order, create order and newInstance order all follow the view model constructor's
 * parameter order, and all five must change together when a dependency is added or removed.
 */
public final class BookShopViewModel_Factory implements Factory<BookShopViewModel> {
  /**
   * Resolved first in get, because Java evaluates call arguments left to right. If this provider
   * throws, none of the other fourteen is asked.
   */
  private final Provider<Context> contextProvider;

  private final Provider<BookBasketRepository> bookBasketRepositoryProvider;

  private final Provider<BookBasketModelDataMapper> bookBasketModelDataMapperProvider;

  private final Provider<BookShopCartItemAddUseCase> bookShopCartItemAddUseCaseProvider;

  private final Provider<BookShopCartItemEditUseCase> bookShopCartItemEditUseCaseProvider;

  private final Provider<BookShopCartItemRemoveUseCase> bookShopCartItemRemoveUseCaseProvider;

  private final Provider<BookShopItemModelDataMapper> bookShopItemModelDataMapperProvider;

  private final Provider<BookShopItemModelToDomainDataMapper> bookShopItemModelToDomainDataMapperProvider;

  /**
   * Field and constructor parameter are named with "Offers" while newInstance names its parameter
   * bookShopOfferDetailUseCase; all refer to the ninth constructor argument.
   */
  private final Provider<BookShopOfferDetailUseCase> bookShopOffersDetailUseCaseProvider;

  private final Provider<BookShopOffersListUseCase> bookShopOffersListUseCaseProvider;

  /**
   * Despite its name, this provider supplies a BookProductModelDataMapper, passed as the eleventh
   * argument.
   */
  private final Provider<BookProductModelDataMapper> bookShopProductModelDataMapperProvider;

  private final Provider<BookShopRepository> bookShopRepositoryProvider;

  private final Provider<BookShopValidateCartUseCase> bookShopValidateCartUseCaseProvider;

  private final Provider<NfcRepository> nfcRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * Only stores the providers and calls get on none of them, so building the factory creates no
   * dependencies. Arguments are not null-checked here; a null provider surfaces as a
   * NullPointerException only when get is later called.
   */
  public BookShopViewModel_Factory(Provider<Context> contextProvider,
      Provider<BookBasketRepository> bookBasketRepositoryProvider,
      Provider<BookBasketModelDataMapper> bookBasketModelDataMapperProvider,
      Provider<BookShopCartItemAddUseCase> bookShopCartItemAddUseCaseProvider,
      Provider<BookShopCartItemEditUseCase> bookShopCartItemEditUseCaseProvider,
      Provider<BookShopCartItemRemoveUseCase> bookShopCartItemRemoveUseCaseProvider,
      Provider<BookShopItemModelDataMapper> bookShopItemModelDataMapperProvider,
      Provider<BookShopItemModelToDomainDataMapper> bookShopItemModelToDomainDataMapperProvider,
      Provider<BookShopOfferDetailUseCase> bookShopOffersDetailUseCaseProvider,
      Provider<BookShopOffersListUseCase> bookShopOffersListUseCaseProvider,
      Provider<BookProductModelDataMapper> bookShopProductModelDataMapperProvider,
      Provider<BookShopRepository> bookShopRepositoryProvider,
      Provider<BookShopValidateCartUseCase> bookShopValidateCartUseCaseProvider,
      Provider<NfcRepository> nfcRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.bookBasketRepositoryProvider = bookBasketRepositoryProvider;
    this.bookBasketModelDataMapperProvider = bookBasketModelDataMapperProvider;
    this.bookShopCartItemAddUseCaseProvider = bookShopCartItemAddUseCaseProvider;
    this.bookShopCartItemEditUseCaseProvider = bookShopCartItemEditUseCaseProvider;
    this.bookShopCartItemRemoveUseCaseProvider = bookShopCartItemRemoveUseCaseProvider;
    this.bookShopItemModelDataMapperProvider = bookShopItemModelDataMapperProvider;
    this.bookShopItemModelToDomainDataMapperProvider = bookShopItemModelToDomainDataMapperProvider;
    this.bookShopOffersDetailUseCaseProvider = bookShopOffersDetailUseCaseProvider;
    this.bookShopOffersListUseCaseProvider = bookShopOffersListUseCaseProvider;
    this.bookShopProductModelDataMapperProvider = bookShopProductModelDataMapperProvider;
    this.bookShopRepositoryProvider = bookShopRepositoryProvider;
    this.bookShopValidateCartUseCaseProvider = bookShopValidateCartUseCaseProvider;
    this.nfcRepositoryProvider = nfcRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public BookShopViewModel get() {
    // Asks every provider anew on each call, so whether two view models share, for example, the
    // same repository object depends on how that provider is bound, not on this class. All fifteen
    // types are distinct, so a mix-up in argument order would fail to compile rather than pass the
    // wrong object. If any provider throws, no view model is built and the exception propagates to
    // the caller of get.
    return newInstance(contextProvider.get(), bookBasketRepositoryProvider.get(), bookBasketModelDataMapperProvider.get(), bookShopCartItemAddUseCaseProvider.get(), bookShopCartItemEditUseCaseProvider.get(), bookShopCartItemRemoveUseCaseProvider.get(), bookShopItemModelDataMapperProvider.get(), bookShopItemModelToDomainDataMapperProvider.get(), bookShopOffersDetailUseCaseProvider.get(), bookShopOffersListUseCaseProvider.get(), bookShopProductModelDataMapperProvider.get(), bookShopRepositoryProvider.get(), bookShopValidateCartUseCaseProvider.get(), nfcRepositoryProvider.get(), userRepositoryProvider.get());
  }

  /**
   * Static entry point the graph uses instead of the constructor. It simply forwards the providers
   * unchanged, in the same order, so it adds no validation or caching.
   */
  public static BookShopViewModel_Factory create(Provider<Context> contextProvider,
      Provider<BookBasketRepository> bookBasketRepositoryProvider,
      Provider<BookBasketModelDataMapper> bookBasketModelDataMapperProvider,
      Provider<BookShopCartItemAddUseCase> bookShopCartItemAddUseCaseProvider,
      Provider<BookShopCartItemEditUseCase> bookShopCartItemEditUseCaseProvider,
      Provider<BookShopCartItemRemoveUseCase> bookShopCartItemRemoveUseCaseProvider,
      Provider<BookShopItemModelDataMapper> bookShopItemModelDataMapperProvider,
      Provider<BookShopItemModelToDomainDataMapper> bookShopItemModelToDomainDataMapperProvider,
      Provider<BookShopOfferDetailUseCase> bookShopOffersDetailUseCaseProvider,
      Provider<BookShopOffersListUseCase> bookShopOffersListUseCaseProvider,
      Provider<BookProductModelDataMapper> bookShopProductModelDataMapperProvider,
      Provider<BookShopRepository> bookShopRepositoryProvider,
      Provider<BookShopValidateCartUseCase> bookShopValidateCartUseCaseProvider,
      Provider<NfcRepository> nfcRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new BookShopViewModel_Factory(contextProvider, bookBasketRepositoryProvider, bookBasketModelDataMapperProvider, bookShopCartItemAddUseCaseProvider, bookShopCartItemEditUseCaseProvider, bookShopCartItemRemoveUseCaseProvider, bookShopItemModelDataMapperProvider, bookShopItemModelToDomainDataMapperProvider, bookShopOffersDetailUseCaseProvider, bookShopOffersListUseCaseProvider, bookShopProductModelDataMapperProvider, bookShopRepositoryProvider, bookShopValidateCartUseCaseProvider, nfcRepositoryProvider, userRepositoryProvider);
  }

  /**
   * Lets callers that already hold concrete dependencies build a view model without wrapping them
   * in providers. get delegates here, so construction logic lives in one place.
   */
  public static BookShopViewModel newInstance(Context context,
      BookBasketRepository bookBasketRepository,
      BookBasketModelDataMapper bookBasketModelDataMapper,
      BookShopCartItemAddUseCase bookShopCartItemAddUseCase,
      BookShopCartItemEditUseCase bookShopCartItemEditUseCase,
      BookShopCartItemRemoveUseCase bookShopCartItemRemoveUseCase,
      BookShopItemModelDataMapper bookShopItemModelDataMapper,
      BookShopItemModelToDomainDataMapper bookShopItemModelToDomainDataMapper,
      BookShopOfferDetailUseCase bookShopOfferDetailUseCase,
      BookShopOffersListUseCase bookShopOffersListUseCase,
      BookProductModelDataMapper bookShopProductModelDataMapper,
      BookShopRepository bookShopRepository,
      BookShopValidateCartUseCase bookShopValidateCartUseCase, NfcRepository nfcRepository,
      UserRepository userRepository) {
    // Always calls the view model constructor directly; each call returns a new, distinct
    // BookShopViewModel.
    return new BookShopViewModel(context, bookBasketRepository, bookBasketModelDataMapper, bookShopCartItemAddUseCase, bookShopCartItemEditUseCase, bookShopCartItemRemoveUseCase, bookShopItemModelDataMapper, bookShopItemModelToDomainDataMapper, bookShopOfferDetailUseCase, bookShopOffersListUseCase, bookShopProductModelDataMapper, bookShopRepository, bookShopValidateCartUseCase, nfcRepository, userRepository);
  }
}
