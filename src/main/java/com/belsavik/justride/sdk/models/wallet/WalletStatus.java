/*
 * Pairs the number of wallet tickets with the Date of the synchronisation; that Date is stored and
 * returned as the same object.
 */
package com.belsavik.justride.sdk.models.wallet;

import java.util.Date;

/** The state of the wallet after a synchronisation. */
public class WalletStatus {
    private final int ticketCount;
    private final Date syncedAt;

    public WalletStatus(int ticketCount, Date syncedAt) {
        this.ticketCount = ticketCount;
        this.syncedAt = syncedAt;
    }

    public int getTicketCount() { return ticketCount; }

    public Date getSyncedAt() { return syncedAt; }
}
