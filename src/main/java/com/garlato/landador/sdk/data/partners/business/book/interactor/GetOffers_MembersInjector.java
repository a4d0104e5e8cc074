/*
 * Dagger MembersInjector for GetOffers. create wraps a Provider of BookWorkflowFactory, and
 * injectMembers assigns the factory it yields to GetOffers' bookWorkflowFactory field.
 */
package com.garlato.landador.sdk.data.partners.business.book.interactor;

import com.garlato.landador.sdk.data.partners.business.book.workflow.BookWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GetOffers_MembersInjector implements MembersInjector<GetOffers> {
  private final Provider<BookWorkflowFactory> bookWorkflowFactoryProvider;

  public GetOffers_MembersInjector(Provider<BookWorkflowFactory> bookWorkflowFactoryProvider) {
    this.bookWorkflowFactoryProvider = bookWorkflowFactoryProvider;
  }

  public static MembersInjector<GetOffers> create(Provider<BookWorkflowFactory> bookWorkflowFactoryProvider) {
    return new GetOffers_MembersInjector(bookWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(GetOffers instance) {
    // One Provider lookup per injection. Whether GetOffers instances share a factory depends on
    // how BookWorkflowFactory is bound.
    injectBookWorkflowFactory(instance, bookWorkflowFactoryProvider.get());
  }

  /**
   * Assigns the field directly, so it cannot be private. A null factory is stored as given.
   */
  public static void injectBookWorkflowFactory(GetOffers instance, BookWorkflowFactory bookWorkflowFactory) {
    instance.bookWorkflowFactory = bookWorkflowFactory;
  }
}
