/*
 * Injects the account workflow factory into a Logout instance. create and the constructor only
 * keep the provider; nothing is fetched until injectMembers runs, and the static
 * injectAccountWorkflowFactory then writes the field.
 */
package com.garlato.landador.sdk.data.partners.business.account.interactor;

import com.garlato.landador.sdk.data.partners.business.account.workflow.AccountWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Logout_MembersInjector implements MembersInjector<Logout> {
  private final Provider<AccountWorkflowFactory> accountWorkflowFactoryProvider;

  public Logout_MembersInjector(Provider<AccountWorkflowFactory> accountWorkflowFactoryProvider) {
    this.accountWorkflowFactoryProvider = accountWorkflowFactoryProvider;
  }

  public static MembersInjector<Logout> create(Provider<AccountWorkflowFactory> accountWorkflowFactoryProvider) {
    return new Logout_MembersInjector(accountWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(Logout instance) {
    // The factory is fetched lazily here rather than in the constructor, so building the injector
    // never triggers the provider.
    injectAccountWorkflowFactory(instance, accountWorkflowFactoryProvider.get());
  }

  public static void injectAccountWorkflowFactory(Logout instance, AccountWorkflowFactory accountWorkflowFactory) {
    // Overwrites any factory the instance already held.
    instance.accountWorkflowFactory = accountWorkflowFactory;
  }
}
