/*
 * Adds function modifier flags to the callable description and makes it usable as a Function
 * value.
 */
package app.reflect;

import kotlin.Function;

public interface KFunctionInfo extends KCallableInfo, Function<Object> {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();
}
