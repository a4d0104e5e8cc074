package com.belsavik.justride.sdk.platform.storage;

/** The folders of the SDK's storage. */
public class Folder {
    public static String getAuthenticationFolderName() {
        return "authentication";
    }
}
