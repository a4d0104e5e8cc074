/*
 * Assembles a PartnersBookShopRepository from two mappers, one for shop items and one for
 * products. The factory stores a provider for each, passed through create or the constructor. Each
 * get call draws one mapper from each provider and passes both to newInstance, the one place where
 * the repository is built. newInstance can also be called with mappers already in hand.
 */
package com.garlato.landador.ui.bookticket.data.repository;

import com.garlato.landador.ui.bookticket.data.mapper.BookProductDomainDataMapper;
import com.garlato.landador.ui.bookticket.data.mapper.BookShopItemDomainDataMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PartnersBookShopRepository_Factory implements Factory<PartnersBookShopRepository> {
  /**
   * This provider supplies the first constructor argument.
   */
  private final Provider<BookShopItemDomainDataMapper> bookShopItemDomainDataMapperProvider;

  /**
   * This provider supplies the second constructor argument.
   */
  private final Provider<BookProductDomainDataMapper> bookProductDomainDataMapperProvider;

  public PartnersBookShopRepository_Factory(
      Provider<BookShopItemDomainDataMapper> bookShopItemDomainDataMapperProvider,
      Provider<BookProductDomainDataMapper> bookProductDomainDataMapperProvider) {
    this.bookShopItemDomainDataMapperProvider = bookShopItemDomainDataMapperProvider;
    this.bookProductDomainDataMapperProvider = bookProductDomainDataMapperProvider;
  }

  @Override
  public PartnersBookShopRepository get() {
    // Both providers are asked on each call, item mapper first and product mapper second, and each
    // provider decides whether its mapper is shared between repositories.
    return newInstance(bookShopItemDomainDataMapperProvider.get(), bookProductDomainDataMapperProvider.get());
  }

  public static PartnersBookShopRepository_Factory create(
      Provider<BookShopItemDomainDataMapper> bookShopItemDomainDataMapperProvider,
      Provider<BookProductDomainDataMapper> bookProductDomainDataMapperProvider) {
    return new PartnersBookShopRepository_Factory(bookShopItemDomainDataMapperProvider, bookProductDomainDataMapperProvider);
  }

  public static PartnersBookShopRepository newInstance(
      BookShopItemDomainDataMapper bookShopItemDomainDataMapper,
      BookProductDomainDataMapper bookProductDomainDataMapper) {
    // The argument order must match the repository constructor, item mapper then product mapper.
    // Both parameters are distinct types, so swapping them fails at compile time.
    return new PartnersBookShopRepository(bookShopItemDomainDataMapper, bookProductDomainDataMapper);
  }
}
