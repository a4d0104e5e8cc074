package com.garlato.landador.sdk.data.partners.business.book;

/**
 * The priced tickets of one journey, as JSON, with the index the caller gave the journey.
 */
public class TicketPrices {
    private Integer index;
    private String tickets;

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public String getTickets() {
        return tickets;
    }

    public void setTickets(String tickets) {
        this.tickets = tickets;
    }
}
