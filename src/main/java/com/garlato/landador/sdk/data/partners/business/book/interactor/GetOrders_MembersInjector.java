/*
 * Dagger MembersInjector for GetOrders. It keeps a Provider of BookWorkflowFactory and fills
 * GetOrders' bookWorkflowFactory field from it whenever injectMembers runs.
 */
package com.garlato.landador.sdk.data.partners.business.book.interactor;

import com.garlato.landador.sdk.data.partners.business.book.workflow.BookWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GetOrders_MembersInjector implements MembersInjector<GetOrders> {
  private final Provider<BookWorkflowFactory> bookWorkflowFactoryProvider;

  public GetOrders_MembersInjector(Provider<BookWorkflowFactory> bookWorkflowFactoryProvider) {
    this.bookWorkflowFactoryProvider = bookWorkflowFactoryProvider;
  }

  public static MembersInjector<GetOrders> create(Provider<BookWorkflowFactory> bookWorkflowFactoryProvider) {
    return new GetOrders_MembersInjector(bookWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(GetOrders instance) {
    // get() is called on each injection, so the binding decides whether GetOrders instances get
    // one shared factory.
    injectBookWorkflowFactory(instance, bookWorkflowFactoryProvider.get());
  }

  /**
   * Static and usable without a Provider. The field must be visible to this package, and null is
   * stored unchecked.
   */
  public static void injectBookWorkflowFactory(GetOrders instance, BookWorkflowFactory bookWorkflowFactory) {
    instance.bookWorkflowFactory = bookWorkflowFactory;
  }
}
