/*
 * Carries two int codes across a binder as a Parcelable. The getters return them unchanged, and
 * describeContents reports no special contents, since only plain ints are written.
 */
package com.melrodex.nfcagent;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The agent's eligibility answer: an EligibilityCode code and a ServiceNfcInstanceStatus code.
 */
public class Eligibility implements Parcelable {

    private final int result;
    private final int status;

    public Eligibility(int result, int status) {
        this.result = result;
        this.status = status;
    }

    public int getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(result);
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Eligibility> CREATOR = new Parcelable.Creator<Eligibility>() {
        @Override
        public Eligibility createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the first readInt fills result and the
            // second fills status, matching the order writeToParcel uses; swapping either side
            // would swap the two codes.
            return new Eligibility(source.readInt(), source.readInt());
        }

        @Override
        public Eligibility[] newArray(int size) {
            return new Eligibility[size];
        }
    };
}
