package com.belsavik.justride.sdk.platform.storage;

/** The SDK's storage of secrets kept in memory, shared by its secure text fields. */
public class PlatformEncryptedMemoryStorage {
}
