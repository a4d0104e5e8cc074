/*
 * Fills the accountWorkflowFactory field of an Authenticate under the MembersInjector contract,
 * asking the held Provider for a value on each injectMembers call. The static
 * injectAccountWorkflowFactory writes the internal field directly, and create only wraps the
 * constructor; Authenticate's init block reaches this path through partnersComponent.
 */
package com.garlato.landador.sdk.data.partners.business.account.interactor;

import com.garlato.landador.sdk.data.partners.business.account.workflow.AccountWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Authenticate_MembersInjector implements MembersInjector<Authenticate> {
  private final Provider<AccountWorkflowFactory> accountWorkflowFactoryProvider;

  public Authenticate_MembersInjector(Provider<AccountWorkflowFactory> accountWorkflowFactoryProvider) {
    this.accountWorkflowFactoryProvider = accountWorkflowFactoryProvider;
  }

  public static MembersInjector<Authenticate> create(Provider<AccountWorkflowFactory> accountWorkflowFactoryProvider) {
    return new Authenticate_MembersInjector(accountWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(Authenticate instance) {
    injectAccountWorkflowFactory(instance, accountWorkflowFactoryProvider.get());
  }

  public static void injectAccountWorkflowFactory(Authenticate instance, AccountWorkflowFactory accountWorkflowFactory) {
    instance.accountWorkflowFactory = accountWorkflowFactory;
  }
}
