/*
 * Fills the ticketWorkflowFactory field of a GetCardContent through Dagger's MembersInjector
 * contract. The create method wraps a provider, and injectMembers reads it and passes the value to
 * the static helper.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.interactor;

import com.garlato.landador.sdk.data.partners.business.ticket.workflow.TicketWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GetCardContent_MembersInjector implements MembersInjector<GetCardContent> {
  private final Provider<TicketWorkflowFactory> ticketWorkflowFactoryProvider;

  public GetCardContent_MembersInjector(Provider<TicketWorkflowFactory> ticketWorkflowFactoryProvider) {
    this.ticketWorkflowFactoryProvider = ticketWorkflowFactoryProvider;
  }

  public static MembersInjector<GetCardContent> create(Provider<TicketWorkflowFactory> ticketWorkflowFactoryProvider) {
    return new GetCardContent_MembersInjector(ticketWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(GetCardContent instance) {
    // The provider is read at injection time and not in the constructor, so each injectMembers
    // call asks it for a value again.
    injectTicketWorkflowFactory(instance, ticketWorkflowFactoryProvider.get());
  }

  public static void injectTicketWorkflowFactory(GetCardContent instance, TicketWorkflowFactory ticketWorkflowFactory) {
    instance.ticketWorkflowFactory = ticketWorkflowFactory;
  }
}
