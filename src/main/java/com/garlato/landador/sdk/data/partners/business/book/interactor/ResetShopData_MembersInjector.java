/*
 * Hands a BookWorkflowFactory to a ResetShopData instance through Dagger's MembersInjector
 * interface. The provider given to create or the constructor is read once per injectMembers call,
 * and the value goes through injectBookWorkflowFactory.
 */
package com.garlato.landador.sdk.data.partners.business.book.interactor;

import com.garlato.landador.sdk.data.partners.business.book.workflow.BookWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResetShopData_MembersInjector implements MembersInjector<ResetShopData> {
  private final Provider<BookWorkflowFactory> bookWorkflowFactoryProvider;

  public ResetShopData_MembersInjector(Provider<BookWorkflowFactory> bookWorkflowFactoryProvider) {
    this.bookWorkflowFactoryProvider = bookWorkflowFactoryProvider;
  }

  public static MembersInjector<ResetShopData> create(Provider<BookWorkflowFactory> bookWorkflowFactoryProvider) {
    return new ResetShopData_MembersInjector(bookWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(ResetShopData instance) {
    injectBookWorkflowFactory(instance, bookWorkflowFactoryProvider.get());
  }

  public static void injectBookWorkflowFactory(ResetShopData instance, BookWorkflowFactory bookWorkflowFactory) {
    // Nothing is checked here: a null factory is stored as is, and a null instance fails on this
    // line with a NullPointerException.
    instance.bookWorkflowFactory = bookWorkflowFactory;
  }
}
