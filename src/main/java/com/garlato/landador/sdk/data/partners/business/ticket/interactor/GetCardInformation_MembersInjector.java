/*
 * Fills the ticketWorkflowFactory field of a GetCardInformation through Dagger's MembersInjector
 * contract. The create method wraps a provider, and injectMembers reads it and passes the value to
 * the static helper.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.interactor;

import com.garlato.landador.sdk.data.partners.business.ticket.workflow.TicketWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GetCardInformation_MembersInjector implements MembersInjector<GetCardInformation> {
  private final Provider<TicketWorkflowFactory> ticketWorkflowFactoryProvider;

  public GetCardInformation_MembersInjector(Provider<TicketWorkflowFactory> ticketWorkflowFactoryProvider) {
    this.ticketWorkflowFactoryProvider = ticketWorkflowFactoryProvider;
  }

  public static MembersInjector<GetCardInformation> create(Provider<TicketWorkflowFactory> ticketWorkflowFactoryProvider) {
    return new GetCardInformation_MembersInjector(ticketWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(GetCardInformation instance) {
    injectTicketWorkflowFactory(instance, ticketWorkflowFactoryProvider.get());
  }

  /**
   * Assigns the field directly, so GetCardInformation.ticketWorkflowFactory must stay non-private
   * and visible within this package.
   */
  public static void injectTicketWorkflowFactory(GetCardInformation instance, TicketWorkflowFactory ticketWorkflowFactory) {
    instance.ticketWorkflowFactory = ticketWorkflowFactory;
  }
}
