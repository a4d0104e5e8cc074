/*
 * Fills in the workflow factory of an IsAnonymous after it has been built. injectMembers asks the
 * stored provider for a factory and passes it to the static setter, which can also be called on
 * its own with a ready factory.
 */
package com.garlato.landador.sdk.data.partners.business.account.interactor;

import com.garlato.landador.sdk.data.partners.business.account.workflow.AccountWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IsAnonymous_MembersInjector implements MembersInjector<IsAnonymous> {
  private final Provider<AccountWorkflowFactory> accountWorkflowFactoryProvider;

  public IsAnonymous_MembersInjector(Provider<AccountWorkflowFactory> accountWorkflowFactoryProvider) {
    this.accountWorkflowFactoryProvider = accountWorkflowFactoryProvider;
  }

  public static MembersInjector<IsAnonymous> create(Provider<AccountWorkflowFactory> accountWorkflowFactoryProvider) {
    return new IsAnonymous_MembersInjector(accountWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(IsAnonymous instance) {
    // Each call asks the provider again, so this injector caches nothing between instances.
    injectAccountWorkflowFactory(instance, accountWorkflowFactoryProvider.get());
  }

  public static void injectAccountWorkflowFactory(IsAnonymous instance, AccountWorkflowFactory accountWorkflowFactory) {
    // This is a plain field write with no null check; whatever the provider returned is stored as
    // is.
    instance.accountWorkflowFactory = accountWorkflowFactory;
  }
}
