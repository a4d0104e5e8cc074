/*
 * Fills the ticketWorkflowFactory field of a GetLoadingSessionId through Dagger's MembersInjector
 * contract. The create method wraps a provider, and injectMembers reads it and passes the value to
 * the static helper.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.interactor;

import com.garlato.landador.sdk.data.partners.business.ticket.workflow.TicketWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GetLoadingSessionId_MembersInjector implements MembersInjector<GetLoadingSessionId> {
  private final Provider<TicketWorkflowFactory> ticketWorkflowFactoryProvider;

  public GetLoadingSessionId_MembersInjector(Provider<TicketWorkflowFactory> ticketWorkflowFactoryProvider) {
    this.ticketWorkflowFactoryProvider = ticketWorkflowFactoryProvider;
  }

  public static MembersInjector<GetLoadingSessionId> create(Provider<TicketWorkflowFactory> ticketWorkflowFactoryProvider) {
    return new GetLoadingSessionId_MembersInjector(ticketWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(GetLoadingSessionId instance) {
    injectTicketWorkflowFactory(instance, ticketWorkflowFactoryProvider.get());
  }

  /**
   * Because this helper is static, code can call it with any factory and no injector instance, and
   * it writes the field directly.
   */
  public static void injectTicketWorkflowFactory(GetLoadingSessionId instance, TicketWorkflowFactory ticketWorkflowFactory) {
    instance.ticketWorkflowFactory = ticketWorkflowFactory;
  }
}
