/*
 * Holds the UI settings for the SDK screens: one ticket screen configuration and one ticket info
 * screen configuration, plus a settable ticket actions provider. Callers change the screen
 * settings through the returned objects, so every holder of this configuration sees the same
 * changes.
 */
package com.belsavik.justride.sdk.ui.configuration;

import com.belsavik.justride.sdk.ui.configuration.screens.ticket.TicketScreenConfiguration;
import com.belsavik.justride.sdk.ui.configuration.screens.ticket.UniversalTicketActionsProvider;
import com.belsavik.justride.sdk.ui.configuration.screens.ticket_info.TicketInfoScreenConfiguration;

public class UiConfiguration {

	// The provider used to get the actions for a particular ticket.
	private UniversalTicketActionsProvider universalTicketActionsProvider;

	/**
	 * Final and created with the object, so these getters never return null. The actions provider,
	 * by contrast, is null until it is set.
	 */
	private final TicketInfoScreenConfiguration ticketInfoScreenConfiguration = new TicketInfoScreenConfiguration();
	private final TicketScreenConfiguration ticketScreenConfiguration = new TicketScreenConfiguration();

	public TicketScreenConfiguration getTicketScreenConfiguration() {
		return ticketScreenConfiguration;
	}

	public TicketInfoScreenConfiguration getTicketInfoScreenConfiguration() {
		return ticketInfoScreenConfiguration;
	}

	public UniversalTicketActionsProvider getUniversalTicketActionsProvider() {
		return universalTicketActionsProvider;
	}

	public void setUniversalTicketActionsProvider(final UniversalTicketActionsProvider universalTicketActionsProvider) {
		this.universalTicketActionsProvider = universalTicketActionsProvider;
	}
}
