/*
 * Dagger factory for the ProfileRepository binding. get takes a PartnersProfileRepository from its
 * provider and passes it to BookTicketModule.provideProfileRepository. The factory stores only the
 * module and the provider, both set once in the constructor.
 */
package com.garlato.landador.ui.bookticket.core.di;

import com.garlato.landador.ui.bookticket.data.repository.PartnersProfileRepository;
import com.garlato.landador.ui.bookticket.domain.repository.ProfileRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BookTicketModule_ProvideProfileRepositoryFactory implements Factory<ProfileRepository> {
  private final BookTicketModule module;

  private final Provider<PartnersProfileRepository> partnersProfileRepositoryProvider;

  public BookTicketModule_ProvideProfileRepositoryFactory(BookTicketModule module,
      Provider<PartnersProfileRepository> partnersProfileRepositoryProvider) {
    this.module = module;
    this.partnersProfileRepositoryProvider = partnersProfileRepositoryProvider;
  }

  @Override
  public ProfileRepository get() {
    // The provider is read on every call, so any sharing of instances comes from the provider and
    // not from this factory.
    return provideProfileRepository(module, partnersProfileRepositoryProvider.get());
  }

  public static BookTicketModule_ProvideProfileRepositoryFactory create(BookTicketModule module,
      Provider<PartnersProfileRepository> partnersProfileRepositoryProvider) {
    return new BookTicketModule_ProvideProfileRepositoryFactory(module, partnersProfileRepositoryProvider);
  }

  public static ProfileRepository provideProfileRepository(BookTicketModule instance,
      PartnersProfileRepository partnersProfileRepository) {
    // A null result from the module method throws NullPointerException with this message instead
    // of being returned.
    return Preconditions.checkNotNull(instance.provideProfileRepository(partnersProfileRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
