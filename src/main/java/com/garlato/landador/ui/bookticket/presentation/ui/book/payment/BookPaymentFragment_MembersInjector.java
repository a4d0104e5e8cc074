/*
 * Stores the given view model in the payment fragment's field, which must stay visible within this
 * package.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.book.payment;

public final class BookPaymentFragment_MembersInjector {
  public static void injectBookPaymentViewModel(BookPaymentFragment instance, BookPaymentViewModel bookPaymentViewModel) {
    instance.bookPaymentViewModel = bookPaymentViewModel;
  }
}
