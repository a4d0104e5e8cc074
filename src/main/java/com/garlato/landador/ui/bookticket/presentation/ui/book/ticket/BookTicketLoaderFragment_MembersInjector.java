/*
 * Stores the given view model in the ticket loader fragment's field, so that field must stay
 * visible to this package for the assignment to compile.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.book.ticket;

public final class BookTicketLoaderFragment_MembersInjector {
  public static void injectBookTicketLoaderViewModel(BookTicketLoaderFragment instance, BookTicketLoaderViewModel bookTicketLoaderViewModel) {
    instance.bookTicketLoaderViewModel = bookTicketLoaderViewModel;
  }
}
