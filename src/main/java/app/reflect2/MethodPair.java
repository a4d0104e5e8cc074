/*
 * Immutable holder pairing a getter Method with a setter Method.
 */
package app.reflect2;

import java.lang.reflect.Method;

public final class MethodPair {
    public final Method getter;
    public final Method setter;

    public MethodPair(Method getter, Method setter) {
        this.getter = getter;
        this.setter = setter;
    }
}
