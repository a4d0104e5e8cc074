/*
 * Stores the given view model in the basket fragment's field, which must stay visible within this
 * package.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.book.basket;

public final class BookBasketFragment_MembersInjector {
  public static void injectBookBasketViewModel(BookBasketFragment instance, BookBasketViewModel bookBasketViewModel) {
    instance.bookBasketViewModel = bookBasketViewModel;
  }
}
