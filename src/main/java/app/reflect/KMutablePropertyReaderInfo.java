/*
 * Property description that is also a BiCallback, with getGetter typed as KPropertySetterInfo.
 */
package app.reflect;

import functions.BiCallback;

public interface KMutablePropertyReaderInfo extends KPropertyBaseInfo, BiCallback {
    KPropertySetterInfo getGetter();
}
