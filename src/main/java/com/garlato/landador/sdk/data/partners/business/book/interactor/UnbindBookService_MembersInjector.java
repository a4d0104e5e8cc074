/*
 * Completes an UnbindBookService built elsewhere by writing its bookWorkflowFactory field,
 * following Dagger's MembersInjector contract. The provider is stored at construction and is
 * consulted only when injectMembers runs.
 */
package com.garlato.landador.sdk.data.partners.business.book.interactor;

import com.garlato.landador.sdk.data.partners.business.book.workflow.BookWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UnbindBookService_MembersInjector implements MembersInjector<UnbindBookService> {
  private final Provider<BookWorkflowFactory> bookWorkflowFactoryProvider;

  public UnbindBookService_MembersInjector(Provider<BookWorkflowFactory> bookWorkflowFactoryProvider) {
    this.bookWorkflowFactoryProvider = bookWorkflowFactoryProvider;
  }

  public static MembersInjector<UnbindBookService> create(Provider<BookWorkflowFactory> bookWorkflowFactoryProvider) {
    return new UnbindBookService_MembersInjector(bookWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(UnbindBookService instance) {
    // Makes one provider lookup per call. Whether that yields a new factory or a shared one
    // depends on the provider, not on this class.
    injectBookWorkflowFactory(instance, bookWorkflowFactoryProvider.get());
  }

  public static void injectBookWorkflowFactory(UnbindBookService instance, BookWorkflowFactory bookWorkflowFactory) {
    instance.bookWorkflowFactory = bookWorkflowFactory;
  }
}
