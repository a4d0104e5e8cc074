/*
 * Every get call returns a new ProfileDomainDataMapper, while create always returns one shared
 * factory.
 */
package com.garlato.landador.ui.bookticket.data.mapper;

import dagger.internal.Factory;

public final class ProfileDomainDataMapper_Factory implements Factory<ProfileDomainDataMapper> {
  @Override
  public ProfileDomainDataMapper get() {
    return newInstance();
  }

  public static ProfileDomainDataMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ProfileDomainDataMapper newInstance() {
    return new ProfileDomainDataMapper();
  }

  /**
   * INSTANCE is set once, when create first loads this holder, and the JVM guards that step across
   * threads.
   */
  private static final class InstanceHolder {
    private static final ProfileDomainDataMapper_Factory INSTANCE = new ProfileDomainDataMapper_Factory();
  }
}
