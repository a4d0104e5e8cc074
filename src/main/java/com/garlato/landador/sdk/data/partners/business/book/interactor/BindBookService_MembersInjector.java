/*
 * Dagger MembersInjector that sets BindBookService's bookWorkflowFactory. create wraps the
 * Provider, and injectMembers takes a factory from it each time it runs.
 */
package com.garlato.landador.sdk.data.partners.business.book.interactor;

import com.garlato.landador.sdk.data.partners.business.book.workflow.BookWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BindBookService_MembersInjector implements MembersInjector<BindBookService> {
  private final Provider<BookWorkflowFactory> bookWorkflowFactoryProvider;

  public BindBookService_MembersInjector(Provider<BookWorkflowFactory> bookWorkflowFactoryProvider) {
    this.bookWorkflowFactoryProvider = bookWorkflowFactoryProvider;
  }

  public static MembersInjector<BindBookService> create(Provider<BookWorkflowFactory> bookWorkflowFactoryProvider) {
    return new BindBookService_MembersInjector(bookWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(BindBookService instance) {
    // get() runs on every call, so injecting two instances asks the Provider twice.
    injectBookWorkflowFactory(instance, bookWorkflowFactoryProvider.get());
  }

  /**
   * Static, so a factory can be set on a BindBookService without a Provider. The field must be
   * visible from this package, and null is stored as given.
   */
  public static void injectBookWorkflowFactory(BindBookService instance, BookWorkflowFactory bookWorkflowFactory) {
    instance.bookWorkflowFactory = bookWorkflowFactory;
  }
}
