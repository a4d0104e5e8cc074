/*
 * Fills the ticketWorkflowFactory field of a RemoveLoadingSessionId through Dagger's
 * MembersInjector contract. The create method wraps a provider, and injectMembers reads it and
 * passes the value to the static helper.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.interactor;

import com.garlato.landador.sdk.data.partners.business.ticket.workflow.TicketWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RemoveLoadingSessionId_MembersInjector implements MembersInjector<RemoveLoadingSessionId> {
  private final Provider<TicketWorkflowFactory> ticketWorkflowFactoryProvider;

  public RemoveLoadingSessionId_MembersInjector(Provider<TicketWorkflowFactory> ticketWorkflowFactoryProvider) {
    this.ticketWorkflowFactoryProvider = ticketWorkflowFactoryProvider;
  }

  public static MembersInjector<RemoveLoadingSessionId> create(Provider<TicketWorkflowFactory> ticketWorkflowFactoryProvider) {
    return new RemoveLoadingSessionId_MembersInjector(ticketWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(RemoveLoadingSessionId instance) {
    injectTicketWorkflowFactory(instance, ticketWorkflowFactoryProvider.get());
  }

  /**
   * Writes the field directly, so RemoveLoadingSessionId.ticketWorkflowFactory must stay
   * non-private and reachable from this package.
   */
  public static void injectTicketWorkflowFactory(RemoveLoadingSessionId instance, TicketWorkflowFactory ticketWorkflowFactory) {
    instance.ticketWorkflowFactory = ticketWorkflowFactory;
  }
}
