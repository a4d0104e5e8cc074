/*
 * Marker subtype of the function description used for property accessors; adds nothing.
 */
package app.reflect;

public interface KPropertyAccessorInfo extends KFunctionInfo {
}
