/*
 * Fills the ticketWorkflowFactory field of a DownloadRemoteProfile through Dagger's
 * MembersInjector contract. The create method wraps a provider, and injectMembers reads it on each
 * call and passes the value to the static helper.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.interactor;

import com.garlato.landador.sdk.data.partners.business.ticket.workflow.TicketWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadRemoteProfile_MembersInjector implements MembersInjector<DownloadRemoteProfile> {
  private final Provider<TicketWorkflowFactory> ticketWorkflowFactoryProvider;

  public DownloadRemoteProfile_MembersInjector(Provider<TicketWorkflowFactory> ticketWorkflowFactoryProvider) {
    this.ticketWorkflowFactoryProvider = ticketWorkflowFactoryProvider;
  }

  public static MembersInjector<DownloadRemoteProfile> create(Provider<TicketWorkflowFactory> ticketWorkflowFactoryProvider) {
    return new DownloadRemoteProfile_MembersInjector(ticketWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(DownloadRemoteProfile instance) {
    injectTicketWorkflowFactory(instance, ticketWorkflowFactoryProvider.get());
  }

  /**
   * Writes the field directly, so DownloadRemoteProfile.ticketWorkflowFactory must stay
   * non-private and reachable from this package.
   */
  public static void injectTicketWorkflowFactory(DownloadRemoteProfile instance, TicketWorkflowFactory ticketWorkflowFactory) {
    instance.ticketWorkflowFactory = ticketWorkflowFactory;
  }
}
