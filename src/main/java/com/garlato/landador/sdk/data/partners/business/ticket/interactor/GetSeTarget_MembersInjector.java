/*
 * Fills the ticketWorkflowFactory field of a GetSeTarget through Dagger's MembersInjector
 * contract. The create method wraps a provider, and injectMembers reads it and passes the value to
 * the static helper.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.interactor;

import com.garlato.landador.sdk.data.partners.business.ticket.workflow.TicketWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GetSeTarget_MembersInjector implements MembersInjector<GetSeTarget> {
  private final Provider<TicketWorkflowFactory> ticketWorkflowFactoryProvider;

  public GetSeTarget_MembersInjector(Provider<TicketWorkflowFactory> ticketWorkflowFactoryProvider) {
    this.ticketWorkflowFactoryProvider = ticketWorkflowFactoryProvider;
  }

  public static MembersInjector<GetSeTarget> create(Provider<TicketWorkflowFactory> ticketWorkflowFactoryProvider) {
    return new GetSeTarget_MembersInjector(ticketWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(GetSeTarget instance) {
    // The provider is read on each injectMembers call rather than once in the constructor.
    injectTicketWorkflowFactory(instance, ticketWorkflowFactoryProvider.get());
  }

  public static void injectTicketWorkflowFactory(GetSeTarget instance, TicketWorkflowFactory ticketWorkflowFactory) {
    instance.ticketWorkflowFactory = ticketWorkflowFactory;
  }
}
