package com.belsavik.justride.sdk.error.ticket;

import com.belsavik.justride.sdk.error.Error;

/** An error while reading the tickets of the wallet. */
public class TicketAccessError extends Error {
    public static final int CODE_UNEXPECTED_ERROR = 1;
    public static final int CODE_NO_ENTITLEMENT = 2;

    public TicketAccessError(int code, String description, Error cause) {
        super("ticket.access", code, description, cause);
    }
}
