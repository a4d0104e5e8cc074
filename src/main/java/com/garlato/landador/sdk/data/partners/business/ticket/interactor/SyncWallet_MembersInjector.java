/*
 * Injects a field into SyncWallet after construction. The stored provider supplies a
 * TicketWorkflowFactory each time injectMembers runs, and injectTicketWorkflowFactory writes it
 * into the instance.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.interactor;

import com.garlato.landador.sdk.data.partners.business.ticket.workflow.TicketWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SyncWallet_MembersInjector implements MembersInjector<SyncWallet> {
  private final Provider<TicketWorkflowFactory> ticketWorkflowFactoryProvider;

  public SyncWallet_MembersInjector(Provider<TicketWorkflowFactory> ticketWorkflowFactoryProvider) {
    this.ticketWorkflowFactoryProvider = ticketWorkflowFactoryProvider;
  }

  public static MembersInjector<SyncWallet> create(
      Provider<TicketWorkflowFactory> ticketWorkflowFactoryProvider) {
    return new SyncWallet_MembersInjector(ticketWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(SyncWallet instance) {
    // If the provider's get throws, the exception propagates and the field keeps its previous
    // value, because the assignment never runs.
    injectTicketWorkflowFactory(instance, ticketWorkflowFactoryProvider.get());
  }

  public static void injectTicketWorkflowFactory(SyncWallet instance,
      TicketWorkflowFactory ticketWorkflowFactory) {
    instance.ticketWorkflowFactory = ticketWorkflowFactory;
  }
}
