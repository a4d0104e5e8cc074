/*
 * Produces a PartnersProfileRepository backed by a ProfileDomainDataMapper. The mapper provider is
 * stored at construction through create or the constructor. get obtains a mapper from it on each
 * call and builds the repository in newInstance, which also works with a caller-supplied mapper.
 */
package com.garlato.landador.ui.bookticket.data.repository;

import com.garlato.landador.ui.bookticket.data.mapper.ProfileDomainDataMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PartnersProfileRepository_Factory implements Factory<PartnersProfileRepository> {
  private final Provider<ProfileDomainDataMapper> profileDomainDataMapperProvider;

  public PartnersProfileRepository_Factory(
      Provider<ProfileDomainDataMapper> profileDomainDataMapperProvider) {
    this.profileDomainDataMapperProvider = profileDomainDataMapperProvider;
  }

  @Override
  public PartnersProfileRepository get() {
    // The mapper is shared between repositories only if the provider returns the same instance on
    // each request.
    return newInstance(profileDomainDataMapperProvider.get());
  }

  public static PartnersProfileRepository_Factory create(
      Provider<ProfileDomainDataMapper> profileDomainDataMapperProvider) {
    return new PartnersProfileRepository_Factory(profileDomainDataMapperProvider);
  }

  public static PartnersProfileRepository newInstance(
      ProfileDomainDataMapper profileDomainDataMapper) {
    // Every call yields a separate repository.
    return new PartnersProfileRepository(profileDomainDataMapper);
  }
}
