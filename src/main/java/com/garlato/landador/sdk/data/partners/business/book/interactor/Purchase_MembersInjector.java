/*
 * Injects a BookWorkflowFactory into an existing Purchase. The constructor and create only store
 * the provider, which is first read inside injectMembers, once per call. Injecting the same
 * Purchase twice asks the provider twice and overwrites the field.
 */
package com.garlato.landador.sdk.data.partners.business.book.interactor;

import com.garlato.landador.sdk.data.partners.business.book.workflow.BookWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Purchase_MembersInjector implements MembersInjector<Purchase> {
  private final Provider<BookWorkflowFactory> bookWorkflowFactoryProvider;

  public Purchase_MembersInjector(Provider<BookWorkflowFactory> bookWorkflowFactoryProvider) {
    this.bookWorkflowFactoryProvider = bookWorkflowFactoryProvider;
  }

  public static MembersInjector<Purchase> create(Provider<BookWorkflowFactory> bookWorkflowFactoryProvider) {
    return new Purchase_MembersInjector(bookWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(Purchase instance) {
    injectBookWorkflowFactory(instance, bookWorkflowFactoryProvider.get());
  }

  public static void injectBookWorkflowFactory(Purchase instance, BookWorkflowFactory bookWorkflowFactory) {
    // The assignment is made from this package, so Purchase must keep this field non-private.
    instance.bookWorkflowFactory = bookWorkflowFactory;
  }
}
