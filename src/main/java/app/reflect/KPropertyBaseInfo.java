/*
 * Extends the callable description with a getter plus const and lateinit flags.
 */
package app.reflect;

public interface KPropertyBaseInfo extends KCallableInfo {
    KPropertyAccessorInfo getGetter();

    boolean isConst();

    boolean isLateinit();
}
