/*
 * Binds an NfcService and an mmi string to a SecureElement together with an install status, and
 * carries that bundle across processes as a Parcelable. isMatching compares it against a service,
 * an mmi and optional secure elements. isActive reads the status, and available reads the secure
 * element. writeToParcel flattens the nested service and secure element into plain fields, and
 * readFromParcel builds new NfcService and SecureElement objects from them in the same order.
 */
package com.melrodex.nfcagent.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.melrodex.nfclib.response.ServiceNfcInstanceStatus;

import java.util.List;

public class NfcServiceInstance implements Parcelable {

    private static final String TAG = NfcServiceInstance.class.getSimpleName();

    public String mmi;
    public NfcService service;
    public SecureElement se;
    public ServiceNfcInstanceStatus status;
    public boolean useAsDefault;
    /**
     * This field is transient and not written by writeToParcel, so an instance read from a Parcel
     * has it false.
     */
    public transient boolean toInstall = false;

    public NfcServiceInstance(NfcService service, SecureElement se, ServiceNfcInstanceStatus status, String mmi) {
        this.service = service;
        this.se = se;
        this.status = status;
        this.mmi = mmi;
        Log.d(TAG, toString());

    }

    public boolean isActive() {
        if (this.status != null) {
            // INSTALLED, PERSONALIZED and ACTIVE count as active; every other status, and a null
            // status, do not.
            switch (this.status) {
                case INSTALLED:
                case PERSONALIZED:
                case ACTIVE:
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

    public boolean available() {
        return se != null && se.isAvailable();
    }

    public String toString() {
        return "{ " + service.id + "/" + mmi + " @ " + se.getId() + "-" + se.getType().name() + ", " + status.name() + " }";
    }

    public boolean isMatching(NfcService service, String mmi, List<SecureElement> ses) {
        // With a non-empty list the result is true as soon as any element matches; a null or empty
        // list falls back to matching service and mmi alone.
        if (ses != null && !ses.isEmpty()) {
            boolean res = false;
            for (SecureElement se : ses) {
                res = isMatching(service, mmi, se);
                if (res) return res;
            }
            return res;
        } else {
            return isMatching(service, mmi, (SecureElement) null);
        }
    }

    public boolean isMatching(NfcService service, String mmi, SecureElement se) {
        boolean res = (this.service != null && this.service.equals(service) && mmi != null && mmi.equals(this.mmi));
        // A null se skips the secure element check, so only service equality and a non-null, equal
        // mmi decide.
        if (res && se != null) {
            res = se.equals(this.se);
        }
        return res;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format: readFromParcel must read the same eight values in
        // the same sequence.
        dest.writeString(mmi);
        dest.writeInt(useAsDefault?1:0);
        dest.writeInt(status.getCode());
        dest.writeString(service.AID);
        dest.writeInt(service.id);
        dest.writeInt(service.isActive?1:0);
        dest.writeString(se.getId());
        dest.writeString(se.getType().name());
    }

    public void readFromParcel(Parcel source) {
        mmi = source.readString();
        useAsDefault = source.readInt()==1;
        status = ServiceNfcInstanceStatus.fromCode(source.readInt());
        String aid = source.readString();
        int id = source.readInt();
        boolean serviceStatus = source.readInt()==1;

        // Rebuilding through the constructor runs the id through getServiceNfcId again, which
        // leaves ids below 100000 unchanged.
        service = new NfcService(id, serviceStatus);
        service.AID = aid;

        String seId = source.readString();
        // The type travels as its enum name and is mapped back through SeType.fromName.
        SeType seType = SeType.fromName(source.readString());

        se = new SecureElement(seType, seId);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel readers use this creator, and it builds each instance through the Parcel constructor.
     */
    public static final Parcelable.Creator<NfcServiceInstance> CREATOR = new Parcelable.Creator<NfcServiceInstance>() {
        @Override
        public NfcServiceInstance createFromParcel(Parcel source) {
            return new NfcServiceInstance(source);
        }

        @Override
        public NfcServiceInstance[] newArray(int size) {
            return new NfcServiceInstance[size];
        }
    };

    public NfcServiceInstance(Parcel source) {
        readFromParcel(source);
    }

}
