/*
 * Dagger MembersInjector for BookServiceIsBound. It keeps a Provider of BookWorkflowFactory, and
 * each injectMembers call writes one factory from it into the instance's bookWorkflowFactory
 * field.
 */
package com.garlato.landador.sdk.data.partners.business.book.interactor;

import com.garlato.landador.sdk.data.partners.business.book.workflow.BookWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BookServiceIsBound_MembersInjector implements MembersInjector<BookServiceIsBound> {
  private final Provider<BookWorkflowFactory> bookWorkflowFactoryProvider;

  public BookServiceIsBound_MembersInjector(Provider<BookWorkflowFactory> bookWorkflowFactoryProvider) {
    this.bookWorkflowFactoryProvider = bookWorkflowFactoryProvider;
  }

  public static MembersInjector<BookServiceIsBound> create(Provider<BookWorkflowFactory> bookWorkflowFactoryProvider) {
    return new BookServiceIsBound_MembersInjector(bookWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(BookServiceIsBound instance) {
    // The Provider is asked on each call. Whether it returns a shared factory depends on how it is
    // bound.
    injectBookWorkflowFactory(instance, bookWorkflowFactoryProvider.get());
  }

  /**
   * Direct field write, so the field must not be private. A null factory is assigned without any
   * check.
   */
  public static void injectBookWorkflowFactory(BookServiceIsBound instance, BookWorkflowFactory bookWorkflowFactory) {
    instance.bookWorkflowFactory = bookWorkflowFactory;
  }
}
