/*
 * Mutable holder that EligibilityManager.getDevicesInfos fills one setter at a time from Build
 * values, a system property and Settings.Secure. Every field keeps its default, false or null,
 * until its setter runs, and toString prints all of them.
 */
package com.melrodex.nfclib.ws;

public class DeviceCapabilityProfileEntity {

    private boolean nfcSupport;
    /**
     * Receives group 2 of the fingerprint pattern in getDevicesInfos; it stays null when the
     * fingerprint does not match.
     */
    private String osFirmwareBuild;
    private String osName;
    /**
     * Either the release string or the fixed text Not a release for preview builds.
     */
    private String osVersion;
    private String manufacturer;
    private String model;
    /**
     * The Settings.Secure.ANDROID_ID value read through the Context's content resolver.
     */
    private String deviceId;
    /**
     * Copied from the http.agent system property, which may be null.
     */
    private String userAgent;

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public DeviceCapabilityProfileEntity() {
    }

    public void setNfcSupport(boolean nfcSupport) {
        this.nfcSupport = nfcSupport;
    }

    public void setOsFirmwareBuild(String osFirmwareBuild) {
        this.osFirmwareBuild = osFirmwareBuild;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isNfcSupport() {
        return nfcSupport;
    }

    public String getOsFirmwareBuild() {
        return osFirmwareBuild;
    }

    public String getOsName() {
        return osName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Includes the device id and user agent verbatim, so that identifier appears wherever this
     * text is logged.
     */
    @Override
    public String toString() {
        return "DeviceCapabilityProfileEntity{" +
                "nfcSupport=" + nfcSupport +
                ", osFirmwareBuild='" + osFirmwareBuild + '\'' +
                ", osName='" + osName + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", model='" + model + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", userAgent='" + userAgent + '\'' +
                '}';
    }
}
