/*
 * Dagger factory for the Context binding. Each get call asks BookTicketModule.provideContext for
 * the Context.
 */
package com.garlato.landador.ui.bookticket.core.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BookTicketModule_ProvideContextFactory implements Factory<Context> {
  private final BookTicketModule module;

  public BookTicketModule_ProvideContextFactory(BookTicketModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static BookTicketModule_ProvideContextFactory create(BookTicketModule module) {
    return new BookTicketModule_ProvideContextFactory(module);
  }

  public static Context provideContext(BookTicketModule instance) {
    // A null Context from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
