/*
 * Stores the given view model in the shop fragment's field, which must stay visible inside this
 * package.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.book.shop;

public final class BookShopFragment_MembersInjector {
  public static void injectBookShopViewModel(BookShopFragment instance, BookShopViewModel bookShopViewModel) {
    instance.bookShopViewModel = bookShopViewModel;
  }
}
