/*
 * Property read for a given receiver, directly or through its delegate, and usable as a Callback.
 */
package app.reflect;

import functions.Callback;

public interface KPropertyReaderInfo extends KPropertyBaseInfo, Callback {
    Object get(Object obj);

    Object getDelegate(Object obj);

    KPropertyGetterInfo getGetter();
}
