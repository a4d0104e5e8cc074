/*
 * Dagger MembersInjector for CartTotalPrice. create wraps the Provider, and injectMembers pulls a
 * BookWorkflowFactory from it and writes it into the bookWorkflowFactory field.
 */
package com.garlato.landador.sdk.data.partners.business.book.interactor;

import com.garlato.landador.sdk.data.partners.business.book.workflow.BookWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CartTotalPrice_MembersInjector implements MembersInjector<CartTotalPrice> {
  private final Provider<BookWorkflowFactory> bookWorkflowFactoryProvider;

  public CartTotalPrice_MembersInjector(Provider<BookWorkflowFactory> bookWorkflowFactoryProvider) {
    this.bookWorkflowFactoryProvider = bookWorkflowFactoryProvider;
  }

  public static MembersInjector<CartTotalPrice> create(Provider<BookWorkflowFactory> bookWorkflowFactoryProvider) {
    return new CartTotalPrice_MembersInjector(bookWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(CartTotalPrice instance) {
    // One get() per injection. The binding's scope decides whether instances share a factory.
    injectBookWorkflowFactory(instance, bookWorkflowFactoryProvider.get());
  }

  /**
   * Usable on its own to set a factory by hand. The field must not be private, and null is stored
   * unchecked.
   */
  public static void injectBookWorkflowFactory(CartTotalPrice instance, BookWorkflowFactory bookWorkflowFactory) {
    instance.bookWorkflowFactory = bookWorkflowFactory;
  }
}
