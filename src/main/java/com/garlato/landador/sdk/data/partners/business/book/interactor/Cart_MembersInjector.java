/*
 * Dagger MembersInjector for Cart. It wraps a Provider of BookWorkflowFactory, and injectMembers
 * copies one factory from it into Cart's bookWorkflowFactory field.
 */
package com.garlato.landador.sdk.data.partners.business.book.interactor;

import com.garlato.landador.sdk.data.partners.business.book.workflow.BookWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Cart_MembersInjector implements MembersInjector<Cart> {
  private final Provider<BookWorkflowFactory> bookWorkflowFactoryProvider;

  public Cart_MembersInjector(Provider<BookWorkflowFactory> bookWorkflowFactoryProvider) {
    this.bookWorkflowFactoryProvider = bookWorkflowFactoryProvider;
  }

  public static MembersInjector<Cart> create(Provider<BookWorkflowFactory> bookWorkflowFactoryProvider) {
    return new Cart_MembersInjector(bookWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(Cart instance) {
    // Each call asks the Provider again. Sharing between Cart instances depends on the binding.
    injectBookWorkflowFactory(instance, bookWorkflowFactoryProvider.get());
  }

  /**
   * Static helper that needs no Provider. The field must not be private, and a null factory is
   * kept unchecked.
   */
  public static void injectBookWorkflowFactory(Cart instance, BookWorkflowFactory bookWorkflowFactory) {
    instance.bookWorkflowFactory = bookWorkflowFactory;
  }
}
