/*
 * Holds the agent's package name and certificate digest, and carries them across a binder as a
 * Parcelable. writeToParcel writes the package name first and then the signature, and CREATOR
 * reads them back in that same order.
 */
package com.melrodex.nfcagent;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How the NFC agent identifies itself: its package and the digest of its signing certificate.
 */
public class IdentityCard implements Parcelable {

    private final String packageName;
    private final String signature;

    public IdentityCard(String packageName, String signature) {
        this.packageName = packageName;
        this.signature = signature;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(signature);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<IdentityCard> CREATOR = new Parcelable.Creator<IdentityCard>() {
        @Override
        public IdentityCard createFromParcel(Parcel source) {
            // Because arguments are evaluated left to right, the first readString becomes the
            // package name, matching the write order.
            return new IdentityCard(source.readString(), source.readString());
        }

        @Override
        public IdentityCard[] newArray(int size) {
            return new IdentityCard[size];
        }
    };
}
