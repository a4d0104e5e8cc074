/*
 * Dagger MembersInjector for EditInCart. It holds a Provider of BookWorkflowFactory and, on each
 * injectMembers call, writes the factory it returns into EditInCart's bookWorkflowFactory field.
 */
package com.garlato.landador.sdk.data.partners.business.book.interactor;

import com.garlato.landador.sdk.data.partners.business.book.workflow.BookWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditInCart_MembersInjector implements MembersInjector<EditInCart> {
  private final Provider<BookWorkflowFactory> bookWorkflowFactoryProvider;

  public EditInCart_MembersInjector(Provider<BookWorkflowFactory> bookWorkflowFactoryProvider) {
    this.bookWorkflowFactoryProvider = bookWorkflowFactoryProvider;
  }

  public static MembersInjector<EditInCart> create(Provider<BookWorkflowFactory> bookWorkflowFactoryProvider) {
    return new EditInCart_MembersInjector(bookWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(EditInCart instance) {
    // get() runs for every injected instance, and the binding's scope decides whether the
    // factories are the same object.
    injectBookWorkflowFactory(instance, bookWorkflowFactoryProvider.get());
  }

  /**
   * Can be called directly with a ready factory. The field must not be private, and null passes
   * through unchanged.
   */
  public static void injectBookWorkflowFactory(EditInCart instance, BookWorkflowFactory bookWorkflowFactory) {
    instance.bookWorkflowFactory = bookWorkflowFactory;
  }
}
