/*
 * Fills the bookWorkflowFactory field of a PaymentBaseUrl that already exists, under Dagger's
 * MembersInjector contract. The constructor or create keeps the provider. Each injectMembers call
 * takes one value from it and hands that value to injectBookWorkflowFactory.
 */
package com.garlato.landador.sdk.data.partners.business.book.interactor;

import com.garlato.landador.sdk.data.partners.business.book.workflow.BookWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaymentBaseUrl_MembersInjector implements MembersInjector<PaymentBaseUrl> {
  private final Provider<BookWorkflowFactory> bookWorkflowFactoryProvider;

  public PaymentBaseUrl_MembersInjector(Provider<BookWorkflowFactory> bookWorkflowFactoryProvider) {
    this.bookWorkflowFactoryProvider = bookWorkflowFactoryProvider;
  }

  public static MembersInjector<PaymentBaseUrl> create(Provider<BookWorkflowFactory> bookWorkflowFactoryProvider) {
    return new PaymentBaseUrl_MembersInjector(bookWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(PaymentBaseUrl instance) {
    injectBookWorkflowFactory(instance, bookWorkflowFactoryProvider.get());
  }

  public static void injectBookWorkflowFactory(PaymentBaseUrl instance, BookWorkflowFactory bookWorkflowFactory) {
    // This is a plain field write with no checks, so a null argument is stored as given.
    instance.bookWorkflowFactory = bookWorkflowFactory;
  }
}
