package com.belsavik.justride.sdk.internal.models.ticket;

/** When a ticket may be used: the end of its validity, null when it has none. */
public class ValidityPeriod {
    private final Long validToTimestamp;

    public ValidityPeriod(Long validToTimestamp) {
        this.validToTimestamp = validToTimestamp;
    }

    public Long getValidToTimestamp() { return validToTimestamp; }
}
