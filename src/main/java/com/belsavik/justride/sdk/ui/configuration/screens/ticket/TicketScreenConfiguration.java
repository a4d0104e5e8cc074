package com.belsavik.justride.sdk.ui.configuration.screens.ticket;

/** The configuration of the ticket screen. */
public class TicketScreenConfiguration {
}
