/*
 * Supplies a User with its account workflow factory after construction. The provider is stored
 * when the injector is made and queried only inside injectMembers, which delegates the assignment
 * to the static injectAccountWorkflowFactory.
 */
package com.garlato.landador.sdk.data.partners.business.account.interactor;

import com.garlato.landador.sdk.data.partners.business.account.workflow.AccountWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class User_MembersInjector implements MembersInjector<User> {
  private final Provider<AccountWorkflowFactory> accountWorkflowFactoryProvider;

  public User_MembersInjector(Provider<AccountWorkflowFactory> accountWorkflowFactoryProvider) {
    this.accountWorkflowFactoryProvider = accountWorkflowFactoryProvider;
  }

  public static MembersInjector<User> create(Provider<AccountWorkflowFactory> accountWorkflowFactoryProvider) {
    return new User_MembersInjector(accountWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(User instance) {
    // A new get per call, so this injector itself keeps no factory.
    injectAccountWorkflowFactory(instance, accountWorkflowFactoryProvider.get());
  }

  public static void injectAccountWorkflowFactory(User instance, AccountWorkflowFactory accountWorkflowFactory) {
    // Stores the given factory as is, replacing whatever was there.
    instance.accountWorkflowFactory = accountWorkflowFactory;
  }
}
