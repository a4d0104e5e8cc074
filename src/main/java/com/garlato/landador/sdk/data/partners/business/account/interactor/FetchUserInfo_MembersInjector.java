/*
 * Puts an account workflow factory into a FetchUserInfo after the object already exists. create
 * wraps a provider, and injectMembers pulls one factory from that provider and hands it to the
 * static injectAccountWorkflowFactory. Code that already holds a factory can call that static
 * method directly.
 */
package com.garlato.landador.sdk.data.partners.business.account.interactor;

import com.garlato.landador.sdk.data.partners.business.account.workflow.AccountWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FetchUserInfo_MembersInjector implements MembersInjector<FetchUserInfo> {
  private final Provider<AccountWorkflowFactory> accountWorkflowFactoryProvider;

  public FetchUserInfo_MembersInjector(Provider<AccountWorkflowFactory> accountWorkflowFactoryProvider) {
    this.accountWorkflowFactoryProvider = accountWorkflowFactoryProvider;
  }

  public static MembersInjector<FetchUserInfo> create(Provider<AccountWorkflowFactory> accountWorkflowFactoryProvider) {
    return new FetchUserInfo_MembersInjector(accountWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(FetchUserInfo instance) {
    // The provider's get runs again for each injection, so whether two instances share a factory
    // depends on how that provider is scoped.
    injectAccountWorkflowFactory(instance, accountWorkflowFactoryProvider.get());
  }

  public static void injectAccountWorkflowFactory(FetchUserInfo instance, AccountWorkflowFactory accountWorkflowFactory) {
    // The field is assigned from another class, so Java requires it to be non-private and visible
    // in this package.
    instance.accountWorkflowFactory = accountWorkflowFactory;
  }
}
