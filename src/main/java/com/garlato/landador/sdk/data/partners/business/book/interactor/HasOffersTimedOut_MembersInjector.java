/*
 * Dagger MembersInjector for HasOffersTimedOut. It holds a Provider of BookWorkflowFactory and,
 * through injectMembers, sets the instance's bookWorkflowFactory field from that Provider.
 */
package com.garlato.landador.sdk.data.partners.business.book.interactor;

import com.garlato.landador.sdk.data.partners.business.book.workflow.BookWorkflowFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HasOffersTimedOut_MembersInjector implements MembersInjector<HasOffersTimedOut> {
  private final Provider<BookWorkflowFactory> bookWorkflowFactoryProvider;

  public HasOffersTimedOut_MembersInjector(Provider<BookWorkflowFactory> bookWorkflowFactoryProvider) {
    this.bookWorkflowFactoryProvider = bookWorkflowFactoryProvider;
  }

  public static MembersInjector<HasOffersTimedOut> create(Provider<BookWorkflowFactory> bookWorkflowFactoryProvider) {
    return new HasOffersTimedOut_MembersInjector(bookWorkflowFactoryProvider);
  }

  @Override
  public void injectMembers(HasOffersTimedOut instance) {
    // One get() per injected instance. Whether those instances share a factory follows from how
    // BookWorkflowFactory is bound.
    injectBookWorkflowFactory(instance, bookWorkflowFactoryProvider.get());
  }

  /**
   * Writes the field directly, so HasOffersTimedOut must not keep it private. A null argument is
   * stored without any check.
   */
  public static void injectBookWorkflowFactory(HasOffersTimedOut instance, BookWorkflowFactory bookWorkflowFactory) {
    instance.bookWorkflowFactory = bookWorkflowFactory;
  }
}
