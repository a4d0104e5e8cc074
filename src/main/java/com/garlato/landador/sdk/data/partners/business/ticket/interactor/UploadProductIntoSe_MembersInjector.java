/*
 * Fills the ticketWorkflowFactory field of an UploadProductIntoSe through Dagger's MembersInjector
 * contract. The create method wraps a provider, and injectMembers reads it and passes the value to
 * the static helper.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.interactor;

import com.garlato.landador.sdk.data.partners.business.ticket.workflow.TicketWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadProductIntoSe_MembersInjector implements MembersInjector<UploadProductIntoSe> {
  private final Provider<TicketWorkflowFactory> ticketWorkflowFactoryProvider;

  public UploadProductIntoSe_MembersInjector(Provider<TicketWorkflowFactory> ticketWorkflowFactoryProvider) {
    this.ticketWorkflowFactoryProvider = ticketWorkflowFactoryProvider;
  }

  public static MembersInjector<UploadProductIntoSe> create(Provider<TicketWorkflowFactory> ticketWorkflowFactoryProvider) {
    return new UploadProductIntoSe_MembersInjector(ticketWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(UploadProductIntoSe instance) {
    // The provider is read at injection time and not in the constructor, so each injectMembers
    // call asks it for a value again.
    injectTicketWorkflowFactory(instance, ticketWorkflowFactoryProvider.get());
  }

  public static void injectTicketWorkflowFactory(UploadProductIntoSe instance, TicketWorkflowFactory ticketWorkflowFactory) {
    instance.ticketWorkflowFactory = ticketWorkflowFactory;
  }
}
