/*
 * Declares no members of its own; implementers take on only the contract of the interface it
 * extends.
 */
package app.settings;

public interface SettingsBridge extends lg.a_2 {}
