package com.belsavik.justride.sdk.ui.base;

/** A factory of a screen's presenter; the SDK's service locator finds it by its class. */
public interface PresenterFactory {
}
