/*
 * Receiver-free property: get and getDelegate take no argument, and it doubles as a Supplier.
 */
package app.reflect;

import functions.Supplier;

public interface KPropertyValueHolder extends KPropertyBaseInfo, Supplier {
    Object get();

    Object getDelegate();

    KMutablePropertyAccessorInfo getGetter();
}
