/*
 * Completes a SetOldAccount by writing its account workflow factory. The provider passed to create
 * is kept unchanged, consulted once per injectMembers call, and its result goes through the static
 * setter that holds the only field write.
 */
package com.garlato.landador.sdk.data.partners.business.account.interactor;

import com.garlato.landador.sdk.data.partners.business.account.workflow.AccountWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SetOldAccount_MembersInjector implements MembersInjector<SetOldAccount> {
  private final Provider<AccountWorkflowFactory> accountWorkflowFactoryProvider;

  public SetOldAccount_MembersInjector(Provider<AccountWorkflowFactory> accountWorkflowFactoryProvider) {
    this.accountWorkflowFactoryProvider = accountWorkflowFactoryProvider;
  }

  public static MembersInjector<SetOldAccount> create(Provider<AccountWorkflowFactory> accountWorkflowFactoryProvider) {
    return new SetOldAccount_MembersInjector(accountWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(SetOldAccount instance) {
    // No check on the provider's result; a null from get ends up stored in the field.
    injectAccountWorkflowFactory(instance, accountWorkflowFactoryProvider.get());
  }

  public static void injectAccountWorkflowFactory(SetOldAccount instance, AccountWorkflowFactory accountWorkflowFactory) {
    // Any earlier value of the field is replaced without being read.
    instance.accountWorkflowFactory = accountWorkflowFactory;
  }
}
