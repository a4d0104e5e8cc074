package com.belsavik.justride.sdk.jobs.ticket.get;

/** How the usable tickets are ordered, after the tickets in use. */
public enum AvailableTicketsSortOrder {
    RECENTLY_PURCHASED, HIGHEST_PRICE
}
