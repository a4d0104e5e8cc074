/*
 * Property accessor that can also be invoked as a no-argument Supplier.
 */
package app.reflect;

import functions.Supplier;

public interface KMutablePropertyAccessorInfo extends KPropertyAccessorInfo, Supplier {
}
