/*
 * Dagger MembersInjector for AddToCart. It holds a Provider of BookWorkflowFactory and sets
 * AddToCart's bookWorkflowFactory field from it. create and the constructor build the same
 * injector.
 */
package com.garlato.landador.sdk.data.partners.business.book.interactor;

import com.garlato.landador.sdk.data.partners.business.book.workflow.BookWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddToCart_MembersInjector implements MembersInjector<AddToCart> {
  private final Provider<BookWorkflowFactory> bookWorkflowFactoryProvider;

  public AddToCart_MembersInjector(Provider<BookWorkflowFactory> bookWorkflowFactoryProvider) {
    this.bookWorkflowFactoryProvider = bookWorkflowFactoryProvider;
  }

  public static MembersInjector<AddToCart> create(Provider<BookWorkflowFactory> bookWorkflowFactoryProvider) {
    return new AddToCart_MembersInjector(bookWorkflowFactoryProvider);
  }

  /**
   * Calls get() on every injection, so whether injected instances share one factory depends on how
   * BookWorkflowFactory is bound.
   */
  @Override
  public void injectMembers(AddToCart instance) {
    injectBookWorkflowFactory(instance, bookWorkflowFactoryProvider.get());
  }

  /**
   * Assigns the field directly, so it cannot be private in AddToCart. A null argument is stored as
   * is.
   */
  public static void injectBookWorkflowFactory(AddToCart instance, BookWorkflowFactory bookWorkflowFactory) {
    instance.bookWorkflowFactory = bookWorkflowFactory;
  }
}
