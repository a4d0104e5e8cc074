/*
 * Dagger MembersInjector for GetTicketPrices. create wraps a Provider of BookWorkflowFactory, and
 * injectMembers writes the factory it returns into the instance's bookWorkflowFactory field.
 */
package com.garlato.landador.sdk.data.partners.business.book.interactor;

import com.garlato.landador.sdk.data.partners.business.book.workflow.BookWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GetTicketPrices_MembersInjector implements MembersInjector<GetTicketPrices> {
  private final Provider<BookWorkflowFactory> bookWorkflowFactoryProvider;

  public GetTicketPrices_MembersInjector(Provider<BookWorkflowFactory> bookWorkflowFactoryProvider) {
    this.bookWorkflowFactoryProvider = bookWorkflowFactoryProvider;
  }

  public static MembersInjector<GetTicketPrices> create(Provider<BookWorkflowFactory> bookWorkflowFactoryProvider) {
    return new GetTicketPrices_MembersInjector(bookWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(GetTicketPrices instance) {
    // The Provider is asked again for each instance. The binding's scope decides whether the
    // factories returned are the same object.
    injectBookWorkflowFactory(instance, bookWorkflowFactoryProvider.get());
  }

  /**
   * Lets a caller set a factory by hand. The direct write needs a field that is not private, and a
   * null factory is kept as given.
   */
  public static void injectBookWorkflowFactory(GetTicketPrices instance, BookWorkflowFactory bookWorkflowFactory) {
    instance.bookWorkflowFactory = bookWorkflowFactory;
  }
}
