package com.belsavik.justride.sdk.models.ticket;

import java.util.Date;

/** How long a ticket can be used once activated, and the latest date it can be used until. */
public class UsagePeriodInfo {
    private final long effectiveDurationMillis;
    private final Date expiryDate;

    public UsagePeriodInfo(long effectiveDurationMillis, Date expiryDate) {
        this.effectiveDurationMillis = effectiveDurationMillis;
        this.expiryDate = expiryDate;
    }

    public long getEffectiveDurationMillis() {
        return effectiveDurationMillis;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }
}
