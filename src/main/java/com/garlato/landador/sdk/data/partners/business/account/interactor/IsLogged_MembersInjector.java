/*
 * Gives an IsLogged its account workflow factory once construction is done. The stored provider is
 * asked at injection time, and the static method performs the field write, so callers with a
 * factory in hand can skip the provider.
 */
package com.garlato.landador.sdk.data.partners.business.account.interactor;

import com.garlato.landador.sdk.data.partners.business.account.workflow.AccountWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IsLogged_MembersInjector implements MembersInjector<IsLogged> {
  private final Provider<AccountWorkflowFactory> accountWorkflowFactoryProvider;

  public IsLogged_MembersInjector(Provider<AccountWorkflowFactory> accountWorkflowFactoryProvider) {
    this.accountWorkflowFactoryProvider = accountWorkflowFactoryProvider;
  }

  public static MembersInjector<IsLogged> create(Provider<AccountWorkflowFactory> accountWorkflowFactoryProvider) {
    return new IsLogged_MembersInjector(accountWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(IsLogged instance) {
    // Because get runs on every call, injecting two instances may hand them different factories if
    // the provider is unscoped.
    injectAccountWorkflowFactory(instance, accountWorkflowFactoryProvider.get());
  }

  public static void injectAccountWorkflowFactory(IsLogged instance, AccountWorkflowFactory accountWorkflowFactory) {
    // Needs the target field to be accessible from this package, or this assignment would not
    // compile.
    instance.accountWorkflowFactory = accountWorkflowFactory;
  }
}
