/*
 * Wraps raw APDU bytes so they can cross a binder: writeToParcel writes the single byte array, and
 * CREATOR rebuilds an Apdu from it.
 */
package com.melrodex.nfcagent;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One APDU (command or response) exchanged with the NFC agent.
 */
public class Apdu implements Parcelable {

    private final byte[] bytes;

    /**
     * The caller's array is kept as is, not copied, so later changes to it show through
     * getByteArray and in what gets parcelled.
     */
    public Apdu(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getByteArray() {
        return bytes;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(bytes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Apdu> CREATOR = new Parcelable.Creator<Apdu>() {
        @Override
        public Apdu createFromParcel(Parcel source) {
            return new Apdu(source.createByteArray());
        }

        @Override
        public Apdu[] newArray(int size) {
            return new Apdu[size];
        }
    };
}
