/*
 * Stores the given view model in the ticket list fragment's field, which must stay visible within
 * this package.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.ticket;

public final class TicketListFragment_MembersInjector {
  public static void injectTicketListViewModel(TicketListFragment instance, TicketListViewModel ticketListViewModel) {
    instance.ticketListViewModel = ticketListViewModel;
  }
}
