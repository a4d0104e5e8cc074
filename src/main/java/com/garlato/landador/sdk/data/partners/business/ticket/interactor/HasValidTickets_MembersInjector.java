/*
 * Sets the ticketWorkflowFactory field on a HasValidTickets that already exists. The constructor
 * and create only store the provider, and nothing is resolved until injectMembers runs.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.interactor;

import com.garlato.landador.sdk.data.partners.business.ticket.workflow.TicketWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HasValidTickets_MembersInjector implements MembersInjector<HasValidTickets> {
  private final Provider<TicketWorkflowFactory> ticketWorkflowFactoryProvider;

  public HasValidTickets_MembersInjector(
      Provider<TicketWorkflowFactory> ticketWorkflowFactoryProvider) {
    this.ticketWorkflowFactoryProvider = ticketWorkflowFactoryProvider;
  }

  public static MembersInjector<HasValidTickets> create(
      Provider<TicketWorkflowFactory> ticketWorkflowFactoryProvider) {
    return new HasValidTickets_MembersInjector(ticketWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(HasValidTickets instance) {
    injectTicketWorkflowFactory(instance, ticketWorkflowFactoryProvider.get());
  }

  /**
   * Writes the field directly, so the field must be visible within this package. A null argument
   * is stored as it is.
   */
  public static void injectTicketWorkflowFactory(HasValidTickets instance,
      TicketWorkflowFactory ticketWorkflowFactory) {
    instance.ticketWorkflowFactory = ticketWorkflowFactory;
  }
}
