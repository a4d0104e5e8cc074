package com.belsavik.justride.sdk.ui.configuration.screens.ticket_info;

/** The configuration of the ticket information screen. */
public class TicketInfoScreenConfiguration {
}
