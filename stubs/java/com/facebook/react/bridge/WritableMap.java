/*
 * Stand-in for React Native's WritableMap: the parameters of an event sent to JavaScript.
 */
package com.facebook.react.bridge;

public interface WritableMap {
}
