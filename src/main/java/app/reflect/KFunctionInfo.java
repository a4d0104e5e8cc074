package app.reflect;

import runtime.KFunctionBase;

/**
 * Function view adding modifier flags on top of the callable and function contracts.
 */
public interface KFunctionInfo extends KCallableInfo, KFunctionBase {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();
}
