/*
 * Writes a BookWorkflowFactory into the field of an existing ValidateCart as a Dagger
 * MembersInjector, using the provider stored by the constructor or by create.
 */
package com.garlato.landador.sdk.data.partners.business.book.interactor;

import com.garlato.landador.sdk.data.partners.business.book.workflow.BookWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ValidateCart_MembersInjector implements MembersInjector<ValidateCart> {
  private final Provider<BookWorkflowFactory> bookWorkflowFactoryProvider;

  public ValidateCart_MembersInjector(Provider<BookWorkflowFactory> bookWorkflowFactoryProvider) {
    this.bookWorkflowFactoryProvider = bookWorkflowFactoryProvider;
  }

  public static MembersInjector<ValidateCart> create(Provider<BookWorkflowFactory> bookWorkflowFactoryProvider) {
    return new ValidateCart_MembersInjector(bookWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(ValidateCart instance) {
    // Resolves the provider at injection time rather than at construction, then delegates to the
    // static setter, which can also take a value directly.
    injectBookWorkflowFactory(instance, bookWorkflowFactoryProvider.get());
  }

  public static void injectBookWorkflowFactory(ValidateCart instance, BookWorkflowFactory bookWorkflowFactory) {
    instance.bookWorkflowFactory = bookWorkflowFactory;
  }
}
