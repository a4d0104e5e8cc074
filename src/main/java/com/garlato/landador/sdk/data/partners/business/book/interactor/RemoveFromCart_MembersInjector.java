/*
 * Sets the bookWorkflowFactory field on a RemoveFromCart after it is constructed, as a Dagger
 * MembersInjector. The stored provider is not called until injectMembers runs.
 */
package com.garlato.landador.sdk.data.partners.business.book.interactor;

import com.garlato.landador.sdk.data.partners.business.book.workflow.BookWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RemoveFromCart_MembersInjector implements MembersInjector<RemoveFromCart> {
  private final Provider<BookWorkflowFactory> bookWorkflowFactoryProvider;

  public RemoveFromCart_MembersInjector(Provider<BookWorkflowFactory> bookWorkflowFactoryProvider) {
    this.bookWorkflowFactoryProvider = bookWorkflowFactoryProvider;
  }

  public static MembersInjector<RemoveFromCart> create(Provider<BookWorkflowFactory> bookWorkflowFactoryProvider) {
    return new RemoveFromCart_MembersInjector(bookWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(RemoveFromCart instance) {
    // Fetches a value on every call and passes it to the static setter, which other code can also
    // call with a value it already holds.
    injectBookWorkflowFactory(instance, bookWorkflowFactoryProvider.get());
  }

  public static void injectBookWorkflowFactory(RemoveFromCart instance, BookWorkflowFactory bookWorkflowFactory) {
    instance.bookWorkflowFactory = bookWorkflowFactory;
  }
}
