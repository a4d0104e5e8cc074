/*
 * Injects a TicketWorkflowFactory into the ticketWorkflowFactory field of a ShowWallet after it
 * has been constructed. Each injectMembers call asks the stored provider once, and the static
 * setter does the assignment.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.interactor;

import com.garlato.landador.sdk.data.partners.business.ticket.workflow.TicketWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShowWallet_MembersInjector implements MembersInjector<ShowWallet> {
  private final Provider<TicketWorkflowFactory> ticketWorkflowFactoryProvider;

  public ShowWallet_MembersInjector(Provider<TicketWorkflowFactory> ticketWorkflowFactoryProvider) {
    this.ticketWorkflowFactoryProvider = ticketWorkflowFactoryProvider;
  }

  public static MembersInjector<ShowWallet> create(
      Provider<TicketWorkflowFactory> ticketWorkflowFactoryProvider) {
    return new ShowWallet_MembersInjector(ticketWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(ShowWallet instance) {
    // Calling injectMembers again on the same instance replaces the field with whatever the
    // provider returns at that moment.
    injectTicketWorkflowFactory(instance, ticketWorkflowFactoryProvider.get());
  }

  public static void injectTicketWorkflowFactory(ShowWallet instance,
      TicketWorkflowFactory ticketWorkflowFactory) {
    instance.ticketWorkflowFactory = ticketWorkflowFactory;
  }
}
