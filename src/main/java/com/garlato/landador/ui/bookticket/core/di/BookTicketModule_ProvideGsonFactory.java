/*
 * Dagger factory for the Gson binding. Each get call returns whatever BookTicketModule.provideGson
 * gives.
 */
package com.garlato.landador.ui.bookticket.core.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BookTicketModule_ProvideGsonFactory implements Factory<Gson> {
  private final BookTicketModule module;

  public BookTicketModule_ProvideGsonFactory(BookTicketModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideGson(module);
  }

  public static BookTicketModule_ProvideGsonFactory create(BookTicketModule module) {
    return new BookTicketModule_ProvideGsonFactory(module);
  }

  public static Gson provideGson(BookTicketModule instance) {
    // A null Gson from the module throws NullPointerException with this message instead of being
    // returned.
    return Preconditions.checkNotNull(instance.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
