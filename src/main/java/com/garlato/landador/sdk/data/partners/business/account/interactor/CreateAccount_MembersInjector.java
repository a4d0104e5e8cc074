/*
 * Fills the accountWorkflowFactory field of a CreateAccount under the MembersInjector contract,
 * asking the held Provider for a value on each injectMembers call. The static
 * injectAccountWorkflowFactory writes the internal field directly, and create only wraps the
 * constructor; CreateAccount's init block reaches this path through partnersComponent.
 */
package com.garlato.landador.sdk.data.partners.business.account.interactor;

import com.garlato.landador.sdk.data.partners.business.account.workflow.AccountWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateAccount_MembersInjector implements MembersInjector<CreateAccount> {
  private final Provider<AccountWorkflowFactory> accountWorkflowFactoryProvider;

  public CreateAccount_MembersInjector(Provider<AccountWorkflowFactory> accountWorkflowFactoryProvider) {
    this.accountWorkflowFactoryProvider = accountWorkflowFactoryProvider;
  }

  public static MembersInjector<CreateAccount> create(Provider<AccountWorkflowFactory> accountWorkflowFactoryProvider) {
    return new CreateAccount_MembersInjector(accountWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(CreateAccount instance) {
    injectAccountWorkflowFactory(instance, accountWorkflowFactoryProvider.get());
  }

  public static void injectAccountWorkflowFactory(CreateAccount instance, AccountWorkflowFactory accountWorkflowFactory) {
    instance.accountWorkflowFactory = accountWorkflowFactory;
  }
}
