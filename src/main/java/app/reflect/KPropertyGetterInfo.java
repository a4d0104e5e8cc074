/*
 * Property accessor that is also a Callback; KPropertyReaderInfo returns this type from getGetter.
 */
package app.reflect;

import functions.Callback;

public interface KPropertyGetterInfo extends KPropertyAccessorInfo, Callback {
}
