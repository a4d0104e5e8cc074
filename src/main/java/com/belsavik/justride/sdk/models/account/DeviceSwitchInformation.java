package com.belsavik.justride.sdk.models.account;

/** How many more times the account may move to another device. */
public class DeviceSwitchInformation {
    private final int remainingChanges;

    public DeviceSwitchInformation(int remainingChanges) {
        this.remainingChanges = remainingChanges;
    }

    public int getRemainingChanges() {
        return remainingChanges;
    }
}
