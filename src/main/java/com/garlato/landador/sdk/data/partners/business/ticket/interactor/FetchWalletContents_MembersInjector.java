/*
 * Fills the ticketWorkflowFactory field of an existing FetchWalletContents through Dagger's
 * MembersInjector contract. injectMembers pulls a value from the stored provider and hands it to
 * the static injectTicketWorkflowFactory. That static method can also be called directly to set
 * the field without any provider.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.interactor;

import com.garlato.landador.sdk.data.partners.business.ticket.workflow.TicketWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FetchWalletContents_MembersInjector implements MembersInjector<FetchWalletContents> {
  private final Provider<TicketWorkflowFactory> ticketWorkflowFactoryProvider;

  public FetchWalletContents_MembersInjector(
      Provider<TicketWorkflowFactory> ticketWorkflowFactoryProvider) {
    this.ticketWorkflowFactoryProvider = ticketWorkflowFactoryProvider;
  }

  public static MembersInjector<FetchWalletContents> create(
      Provider<TicketWorkflowFactory> ticketWorkflowFactoryProvider) {
    return new FetchWalletContents_MembersInjector(ticketWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(FetchWalletContents instance) {
    // The provider is asked again on each call, so two injected instances share one factory only
    // if the provider's binding returns the same object.
    injectTicketWorkflowFactory(instance, ticketWorkflowFactoryProvider.get());
  }

  public static void injectTicketWorkflowFactory(FetchWalletContents instance,
      TicketWorkflowFactory ticketWorkflowFactory) {
    instance.ticketWorkflowFactory = ticketWorkflowFactory;
  }
}
