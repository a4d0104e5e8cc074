/*
 * Writes the account workflow factory into an UpdatePassword once it has been constructed. create
 * keeps a provider; each injectMembers call asks it for a factory and routes the value through a
 * static setter that is usable on its own.
 */
package com.garlato.landador.sdk.data.partners.business.account.interactor;

import com.garlato.landador.sdk.data.partners.business.account.workflow.AccountWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpdatePassword_MembersInjector implements MembersInjector<UpdatePassword> {
  private final Provider<AccountWorkflowFactory> accountWorkflowFactoryProvider;

  public UpdatePassword_MembersInjector(Provider<AccountWorkflowFactory> accountWorkflowFactoryProvider) {
    this.accountWorkflowFactoryProvider = accountWorkflowFactoryProvider;
  }

  public static MembersInjector<UpdatePassword> create(Provider<AccountWorkflowFactory> accountWorkflowFactoryProvider) {
    return new UpdatePassword_MembersInjector(accountWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(UpdatePassword instance) {
    // Each injection calls get again, so sharing one factory across instances is up to the
    // provider's scoping.
    injectAccountWorkflowFactory(instance, accountWorkflowFactoryProvider.get());
  }

  public static void injectAccountWorkflowFactory(UpdatePassword instance, AccountWorkflowFactory accountWorkflowFactory) {
    // This assignment is the only effect; nothing else on the instance is touched.
    instance.accountWorkflowFactory = accountWorkflowFactory;
  }
}
