/*
 * Fills the ticketWorkflowFactory field of a SetLoadingSessionId through Dagger's MembersInjector
 * contract. The create method wraps a provider, and injectMembers reads it and passes the value to
 * the static helper.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.interactor;

import com.garlato.landador.sdk.data.partners.business.ticket.workflow.TicketWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SetLoadingSessionId_MembersInjector implements MembersInjector<SetLoadingSessionId> {
  private final Provider<TicketWorkflowFactory> ticketWorkflowFactoryProvider;

  public SetLoadingSessionId_MembersInjector(Provider<TicketWorkflowFactory> ticketWorkflowFactoryProvider) {
    this.ticketWorkflowFactoryProvider = ticketWorkflowFactoryProvider;
  }

  public static MembersInjector<SetLoadingSessionId> create(Provider<TicketWorkflowFactory> ticketWorkflowFactoryProvider) {
    return new SetLoadingSessionId_MembersInjector(ticketWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(SetLoadingSessionId instance) {
    injectTicketWorkflowFactory(instance, ticketWorkflowFactoryProvider.get());
  }

  /**
   * Because this helper is static, code can call it without an injector instance, and it assigns
   * the field directly.
   */
  public static void injectTicketWorkflowFactory(SetLoadingSessionId instance, TicketWorkflowFactory ticketWorkflowFactory) {
    instance.ticketWorkflowFactory = ticketWorkflowFactory;
  }
}
