/*
 * Dagger MembersInjector for DropCart. create wraps a Provider of BookWorkflowFactory, and
 * injectMembers sets DropCart's bookWorkflowFactory field from it.
 */
package com.garlato.landador.sdk.data.partners.business.book.interactor;

import com.garlato.landador.sdk.data.partners.business.book.workflow.BookWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DropCart_MembersInjector implements MembersInjector<DropCart> {
  private final Provider<BookWorkflowFactory> bookWorkflowFactoryProvider;

  public DropCart_MembersInjector(Provider<BookWorkflowFactory> bookWorkflowFactoryProvider) {
    this.bookWorkflowFactoryProvider = bookWorkflowFactoryProvider;
  }

  public static MembersInjector<DropCart> create(Provider<BookWorkflowFactory> bookWorkflowFactoryProvider) {
    return new DropCart_MembersInjector(bookWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(DropCart instance) {
    // Asks the Provider once per call, so separate DropCart instances may or may not share a
    // factory, depending on the binding.
    injectBookWorkflowFactory(instance, bookWorkflowFactoryProvider.get());
  }

  /**
   * Direct assignment needs a field visible from this package. A null factory is written without
   * any check.
   */
  public static void injectBookWorkflowFactory(DropCart instance, BookWorkflowFactory bookWorkflowFactory) {
    instance.bookWorkflowFactory = bookWorkflowFactory;
  }
}
