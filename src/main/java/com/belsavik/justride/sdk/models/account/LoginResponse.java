package com.belsavik.justride.sdk.models.account;

/** The result of a login, with the device switch allowance when the account is on another device. */
public class LoginResponse {
    private final LoginResult loginResult;
    private final DeviceSwitchInformation deviceSwitchInformation;

    public LoginResponse(LoginResult loginResult, DeviceSwitchInformation deviceSwitchInformation) {
        this.loginResult = loginResult;
        this.deviceSwitchInformation = deviceSwitchInformation;
    }

    public LoginResult getLoginResult() {
        return loginResult;
    }

    public DeviceSwitchInformation getDeviceSwitchInformation() {
        return deviceSwitchInformation;
    }
}
