/*
 * Sets the account workflow factory of a ResetPassword after construction. The injector holds only
 * a provider, asks it for a factory on each injectMembers call, and delegates the write to a
 * static method that other code may use with its own factory.
 */
package com.garlato.landador.sdk.data.partners.business.account.interactor;

import com.garlato.landador.sdk.data.partners.business.account.workflow.AccountWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResetPassword_MembersInjector implements MembersInjector<ResetPassword> {
  private final Provider<AccountWorkflowFactory> accountWorkflowFactoryProvider;

  public ResetPassword_MembersInjector(Provider<AccountWorkflowFactory> accountWorkflowFactoryProvider) {
    this.accountWorkflowFactoryProvider = accountWorkflowFactoryProvider;
  }

  public static MembersInjector<ResetPassword> create(Provider<AccountWorkflowFactory> accountWorkflowFactoryProvider) {
    return new ResetPassword_MembersInjector(accountWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(ResetPassword instance) {
    // A fresh get per call means reinjecting the same instance can replace its factory with a
    // different one.
    injectAccountWorkflowFactory(instance, accountWorkflowFactoryProvider.get());
  }

  public static void injectAccountWorkflowFactory(ResetPassword instance, AccountWorkflowFactory accountWorkflowFactory) {
    // Java field access from outside the class, so the field must not be private.
    instance.accountWorkflowFactory = accountWorkflowFactory;
  }
}
