/*
 * Models an NFC service by a numeric id, an AID string and an active flag. The constructors
 * shorten the given id with getServiceNfcId. Equality compares only that shortened id, so two
 * objects whose ids shorten to the same value are equal regardless of AID or flag. The flag is set
 * from and reported as ServiceNfcStatus through setState and getStringStatus.
 */
package com.melrodex.nfcagent.model;

import com.melrodex.nfclib.response.ServiceNfcStatus;

public class NfcService {

    private static final String TAG = NfcService.class.getSimpleName();

    public String AID;
    public int id;
    public boolean isActive = false;

    public NfcService(int id) {
        this.id = getServiceNfcId(id);
    }

    public NfcService(int id, boolean status) {
        this(id);
        isActive = status;
    }

    // Drops trailing digits until the id is below 100000
    public static int getServiceNfcId(int wizId) {
        int result = wizId;
        // For example 1234567 becomes 123456 and then 12345; ids already below 100000, including
        // negative ones, come back unchanged.
        while (result >= 100000) {
            result = result / 10;
        }
        return result;
    }
    public boolean isActive() {
        return isActive;
    }

    public String getStringStatus() {
        return isActive ? ServiceNfcStatus.ACTIVATED.name() : ServiceNfcStatus.DEACTIVATED.name();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        NfcService other = (NfcService) obj;
        if (id != other.id)
            return false;
        return true;
    }

    public void setState(ServiceNfcStatus status) {
        // Any status other than ACTIVATED, including null, clears the flag.
        this.isActive = (status == ServiceNfcStatus.ACTIVATED);
    }

    @Override
    public String toString() {
        return "" + id + (isActive ? " ACTIVATED":" DEACTIVATED");
    }

}
