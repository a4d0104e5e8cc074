/*
 * Holds one device capability entry and a list of secure-element entries, the shape
 * EligibilityManager.getCapabilityProfile builds. Built through the no-argument constructor, both
 * fields stay null until their setters run.
 */
package com.melrodex.nfclib.ws;

import java.util.List;

public class CapabilityProfile {
    private DeviceCapabilityProfileEntity deviceCapabilityProfile;
    private List<SECapabilityProfileEntity> seCapabilityProfiles;

    public CapabilityProfile() {
    }

    /**
     * Stores both arguments as given; the list is not copied, so later changes to it show through
     * getSeCapabilityProfiles.
     */
    public CapabilityProfile(DeviceCapabilityProfileEntity deviceCapabilityProfile, List<SECapabilityProfileEntity> seCapabilityProfiles) {
        this.deviceCapabilityProfile = deviceCapabilityProfile;
        this.seCapabilityProfiles = seCapabilityProfiles;
    }

    public DeviceCapabilityProfileEntity getDeviceCapabilityProfile() {
        return deviceCapabilityProfile;
    }

    public void setDeviceCapabilityProfile(DeviceCapabilityProfileEntity deviceCapabilityProfile) {
        this.deviceCapabilityProfile = deviceCapabilityProfile;
    }

    public List<SECapabilityProfileEntity> getSeCapabilityProfiles() {
        return seCapabilityProfiles;
    }

    public void setSeCapabilityProfiles(List<SECapabilityProfileEntity> seCapabilityProfiles) {
        this.seCapabilityProfiles = seCapabilityProfiles;
    }
}
