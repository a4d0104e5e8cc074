/*
 * Supplies UserMonCompteMapper objects to Dagger: every get call constructs a fresh mapper, and
 * the factory itself is a single shared instance, created when create first touches
 * InstanceHolder.
 */
package com.garlato.landador.sdk.data.partners.business.account.mapper;

import dagger.internal.Factory;

public final class UserMonCompteMapper_Factory implements Factory<UserMonCompteMapper> {
  @Override
  public UserMonCompteMapper get() {
    return newInstance();
  }

  public static UserMonCompteMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UserMonCompteMapper newInstance() {
    return new UserMonCompteMapper();
  }

  private static final class InstanceHolder {
    private static final UserMonCompteMapper_Factory INSTANCE = new UserMonCompteMapper_Factory();
  }
}
