/*
 * Stateless singleton BiCallback for pairs of Entry values. invoke casts both arguments to Entry
 * and returns Boolean.FALSE for every pair.
 */
package app.search2;

import descriptors.Entry;
import functions.BiCallback;

public final class FalseInvoker implements BiCallback {
    public static final FalseInvoker INSTANCE = new FalseInvoker();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Entry first = (Entry) obj;
        Entry second = (Entry) obj2;
        return Boolean.FALSE;
    }
}
