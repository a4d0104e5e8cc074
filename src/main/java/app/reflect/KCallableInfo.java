/*
 * Describes a callable for reflection-style access: name, parameters, return type, type
 * parameters, visibility and modifier flags. It can be invoked either with positional arguments
 * or, through callBy, with a map, which declares the reflective exceptions callers must handle.
 */
package app.reflect;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

import kotlin.reflect.KAnnotatedElement;
import kotlin.reflect.KVisibility;
import kotlin.reflect.full.IllegalCallableAccessException;

public interface KCallableInfo extends KAnnotatedElement {
    Object call(Object... args);

    Object callBy(Map map) throws CloneNotSupportedException, InstantiationException, InvocationTargetException, IllegalCallableAccessException;

    String getName();

    List getParameters();

    KTypeRefInfo getReturnType();

    List getTypeParameters();

    KVisibility getVisibility();

    boolean isAbstract();

    boolean isFinal();

    boolean isOpen();

    boolean isSuspend();
}
