/*
 * Collects what the device offers for NFC and SIM-based secure-element work and packs it into a
 * CapabilityProfile. getCapabilityProfile calls getSEInfos for the SIM entry and getDevicesInfos
 * for the device entry. Both read static Build fields and system services from the Context they
 * are given, and keep no state between calls. The static checks for NFC hardware and for a system
 * shared library can be used on their own, without an instance.
 */
package com.melrodex.nfclib.manager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.melrodex.nfclib.ws.CapabilityProfile;
import com.melrodex.nfclib.ws.DeviceCapabilityProfileEntity;
import com.melrodex.nfclib.ws.SECapabilityProfileEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EligibilityManager {

    public static boolean isNfcAvailable(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);
    }

    /**
     * Below API 28 the answer depends on whether the system lists the named shared library; at API
     * 28 and above no lookup is made at all.
     */
    public static boolean hasOpenMobileAPI(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return hasSystemSharedLibraryInstalled(context, "org.simalliance.openmobileapi");
        }

        // assumed available from API 28 on
        return true;
    }

    /**
     * Returns false for a null or empty name and when the system reports no shared libraries;
     * otherwise a match must be exact and case-sensitive.
     */
    public static boolean hasSystemSharedLibraryInstalled(Context context,
                                                          String libName)
    {
        if (TextUtils.isEmpty(libName)) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        String[] systemSharedLibraryNames = packageManager.getSystemSharedLibraryNames();
        if (systemSharedLibraryNames != null) {
            for (String lib : systemSharedLibraryNames) {
                if (libName.equals(lib)) {
                    return true;
                }
            }
        }

        return false;
    }

    public DeviceCapabilityProfileEntity getDevicesInfos(Context context) {
        DeviceCapabilityProfileEntity deviceInfos = new DeviceCapabilityProfileEntity();
        deviceInfos.setNfcSupport(isNfcAvailable(context));

        String fingerprint = Build.FINGERPRINT;
        // Greedy matching makes group 2 the second-to-last slash-separated segment before a later
        // colon: for brand/product/device:11/ABC1/123:user/release-keys, group 2 is ABC1. If the
        // fingerprint does not match, the firmware build stays null.
        String regex = "^.*/((.*)/(.*)):.*$";
        Pattern r = Pattern.compile(regex);
        Matcher m = r.matcher( fingerprint );
        if (m.matches()) {
            deviceInfos.setOsFirmwareBuild(m.group(2));
        }
        deviceInfos.setOsName("Android");

        String osVersion;
        // A CODENAME of REL marks a release build; preview builds get the fixed text instead of
        // their release string.
        if (Build.VERSION.CODENAME.equals("REL")){
            osVersion = Build.VERSION.RELEASE;
        } else {
            osVersion = "Not a release";
        }
        deviceInfos.setOsVersion(osVersion);
        deviceInfos.setManufacturer(Build.MANUFACTURER);
        deviceInfos.setModel(Build.MODEL);
        deviceInfos.setUserAgent(System.getProperty("http.agent"));
        deviceInfos.setDeviceId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        return deviceInfos;
    }

    /**
     * Builds a SIM entry whose id is the SIM serial number and whose operator code is four
     * characters cut from it. Without READ_PHONE_STATE no exception occurs, but the id stays null
     * and the code stays 00000.
     */
    public SECapabilityProfileEntity getSEInfos(Context context) {
        String IMSI = null;
        String MNC = "00000";
        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // On API 26 and above, a SIM in slot 0 that is not ready throws into the catch below,
            // leaving the id null and the code at 00000.
            if (Build.VERSION.SDK_INT > 25) {
                if (telMgr.getSimState(0) != TelephonyManager.SIM_STATE_READY)
                    throw new Exception("bad slot");
            }
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

                IMSI = telMgr.getSimSerialNumber();
                // IMSI peut être suffixé par un 'F' dans ce cas on supprime le suffixe 'F'
                if (IMSI != null) {
                    // The check is case-insensitive, so a trailing lowercase f is also removed.
                    if (IMSI.toUpperCase().endsWith("F"))
                        IMSI = IMSI.substring(0, IMSI.length() - 1);
                }
                if (IMSI == null || IMSI.isEmpty()) {
                    MNC = "00000";
                } else {
                    // Characters at index 2 to 5 form the code: 8933012345 gives 3301. A serial
                    // shorter than six characters throws here, and the catch then leaves the code
                    // at 00000 while the id keeps the serial.
                    MNC = IMSI.substring(2, 6);
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Read outside the try, so the operator name is filled even when the SIM steps above
        // failed.
        String operatorName = telMgr.getNetworkOperatorName();
        SECapabilityProfileEntity deviceInfos = new SECapabilityProfileEntity();
        deviceInfos.setSeType("SIM");
        deviceInfos.setSeId(IMSI);
        deviceInfos.setOperatorName(operatorName);
        deviceInfos.setOperatorCode(MNC);
        return deviceInfos;
    }

    /**
     * SIM details are gathered before device details; the profile holds the device entry and a
     * list with the SIM entry.
     */
    public CapabilityProfile getCapabilityProfile(Context context) {
        List<SECapabilityProfileEntity> sEInfos = new ArrayList<>();
        SECapabilityProfileEntity seInfos = getSEInfos(context);
        if(seInfos!=null){
            sEInfos.add(seInfos);
        }
        return new CapabilityProfile(getDevicesInfos(context), sEInfos);
    }
}
