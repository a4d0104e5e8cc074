package com.belsavik.justride.sdk.internal.models.ticket;

/** Where a ticket stands in its life. */
public enum TicketState {
    BEFORE_VP, LIVE, LIVE_UNUSABLE, PENDING_ACTIVE, ACTIVE, EXPIRED, USED, CANCELLED, REFUNDED, UNKNOWN;

    /** Whether the ticket's life is over: expired, used, cancelled or refunded. */
    public boolean isFinalized() {
        return this == EXPIRED || this == USED || this == CANCELLED || this == REFUNDED;
    }
}
