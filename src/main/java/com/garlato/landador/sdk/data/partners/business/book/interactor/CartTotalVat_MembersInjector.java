/*
 * Dagger MembersInjector for CartTotalVat. It keeps a Provider of BookWorkflowFactory and sets the
 * instance's bookWorkflowFactory from it each time injectMembers runs.
 */
package com.garlato.landador.sdk.data.partners.business.book.interactor;

import com.garlato.landador.sdk.data.partners.business.book.workflow.BookWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CartTotalVat_MembersInjector implements MembersInjector<CartTotalVat> {
  private final Provider<BookWorkflowFactory> bookWorkflowFactoryProvider;

  public CartTotalVat_MembersInjector(Provider<BookWorkflowFactory> bookWorkflowFactoryProvider) {
    this.bookWorkflowFactoryProvider = bookWorkflowFactoryProvider;
  }

  public static MembersInjector<CartTotalVat> create(Provider<BookWorkflowFactory> bookWorkflowFactoryProvider) {
    return new CartTotalVat_MembersInjector(bookWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(CartTotalVat instance) {
    // get() is called per injection, so each CartTotalVat gets whatever the Provider returns at
    // that moment.
    injectBookWorkflowFactory(instance, bookWorkflowFactoryProvider.get());
  }

  /**
   * Writes the field directly, so CartTotalVat must expose it to this package. A null factory is
   * stored as is.
   */
  public static void injectBookWorkflowFactory(CartTotalVat instance, BookWorkflowFactory bookWorkflowFactory) {
    instance.bookWorkflowFactory = bookWorkflowFactory;
  }
}
