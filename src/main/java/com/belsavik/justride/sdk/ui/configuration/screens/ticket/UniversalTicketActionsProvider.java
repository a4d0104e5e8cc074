package com.belsavik.justride.sdk.ui.configuration.screens.ticket;

/** Gives the actions offered for a particular ticket. */
public interface UniversalTicketActionsProvider {
}
