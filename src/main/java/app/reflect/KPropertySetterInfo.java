/*
 * Property accessor that is also a BiCallback; KMutablePropertyReaderInfo returns it from
 * getGetter.
 */
package app.reflect;

import functions.BiCallback;

public interface KPropertySetterInfo extends KPropertyAccessorInfo, BiCallback {
}
