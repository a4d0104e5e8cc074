/*
 * Fills the accountWorkflowFactory field of an AccountProviderUrl under the MembersInjector
 * contract, asking the held Provider for a value on each injectMembers call. The static
 * injectAccountWorkflowFactory writes the field directly, so the field must be visible from this
 * package. create only wraps the constructor.
 */
package com.garlato.landador.sdk.data.partners.business.account.interactor;

import com.garlato.landador.sdk.data.partners.business.account.workflow.AccountWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountProviderUrl_MembersInjector implements MembersInjector<AccountProviderUrl> {
  private final Provider<AccountWorkflowFactory> accountWorkflowFactoryProvider;

  public AccountProviderUrl_MembersInjector(Provider<AccountWorkflowFactory> accountWorkflowFactoryProvider) {
    this.accountWorkflowFactoryProvider = accountWorkflowFactoryProvider;
  }

  public static MembersInjector<AccountProviderUrl> create(Provider<AccountWorkflowFactory> accountWorkflowFactoryProvider) {
    return new AccountProviderUrl_MembersInjector(accountWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(AccountProviderUrl instance) {
    injectAccountWorkflowFactory(instance, accountWorkflowFactoryProvider.get());
  }

  public static void injectAccountWorkflowFactory(AccountProviderUrl instance, AccountWorkflowFactory accountWorkflowFactory) {
    instance.accountWorkflowFactory = accountWorkflowFactory;
  }
}
