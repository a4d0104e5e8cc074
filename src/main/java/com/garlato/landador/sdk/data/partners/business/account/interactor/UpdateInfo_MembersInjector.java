/*
 * Hands an UpdateInfo its account workflow factory after it exists. injectMembers draws a factory
 * from the stored provider and calls the static injectAccountWorkflowFactory, which callers can
 * also use directly when they already hold a factory.
 */
package com.garlato.landador.sdk.data.partners.business.account.interactor;

import com.garlato.landador.sdk.data.partners.business.account.workflow.AccountWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpdateInfo_MembersInjector implements MembersInjector<UpdateInfo> {
  private final Provider<AccountWorkflowFactory> accountWorkflowFactoryProvider;

  public UpdateInfo_MembersInjector(Provider<AccountWorkflowFactory> accountWorkflowFactoryProvider) {
    this.accountWorkflowFactoryProvider = accountWorkflowFactoryProvider;
  }

  public static MembersInjector<UpdateInfo> create(Provider<AccountWorkflowFactory> accountWorkflowFactoryProvider) {
    return new UpdateInfo_MembersInjector(accountWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(UpdateInfo instance) {
    // Provider lookup happens at injection time, not when the injector is created.
    injectAccountWorkflowFactory(instance, accountWorkflowFactoryProvider.get());
  }

  public static void injectAccountWorkflowFactory(UpdateInfo instance, AccountWorkflowFactory accountWorkflowFactory) {
    // Requires the field to be reachable from this package for the assignment to compile.
    instance.accountWorkflowFactory = accountWorkflowFactory;
  }
}
