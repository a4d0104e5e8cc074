/*
 * Dagger MembersInjector for OfferDetails. create wraps a Provider of BookWorkflowFactory, and
 * injectMembers puts the factory it returns into OfferDetails' bookWorkflowFactory field.
 */
package com.garlato.landador.sdk.data.partners.business.book.interactor;

import com.garlato.landador.sdk.data.partners.business.book.workflow.BookWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OfferDetails_MembersInjector implements MembersInjector<OfferDetails> {
  private final Provider<BookWorkflowFactory> bookWorkflowFactoryProvider;

  public OfferDetails_MembersInjector(Provider<BookWorkflowFactory> bookWorkflowFactoryProvider) {
    this.bookWorkflowFactoryProvider = bookWorkflowFactoryProvider;
  }

  public static MembersInjector<OfferDetails> create(Provider<BookWorkflowFactory> bookWorkflowFactoryProvider) {
    return new OfferDetails_MembersInjector(bookWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(OfferDetails instance) {
    // Calls get() for every injection, so whether OfferDetails instances share a factory depends
    // on the binding's scope.
    injectBookWorkflowFactory(instance, bookWorkflowFactoryProvider.get());
  }

  /**
   * Static setter usable without a Provider. The field must be visible from this package, and a
   * null factory is assigned unchanged.
   */
  public static void injectBookWorkflowFactory(OfferDetails instance, BookWorkflowFactory bookWorkflowFactory) {
    instance.bookWorkflowFactory = bookWorkflowFactory;
  }
}
