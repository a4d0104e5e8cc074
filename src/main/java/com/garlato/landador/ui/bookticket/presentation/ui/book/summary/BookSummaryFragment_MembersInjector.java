/*
 * Stores the given view model in the summary fragment's field, which must stay visible within this
 * package.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.book.summary;

public final class BookSummaryFragment_MembersInjector {
  public static void injectBookSummaryViewModel(BookSummaryFragment instance, BookSummaryViewModel bookSummaryViewModel) {
    instance.bookSummaryViewModel = bookSummaryViewModel;
  }
}
