/*
 * Holds a ticket as the SDK keeps it in its in-memory wallet. The constructor sets eight fields,
 * seven of them final. The activation details, validity period and usage period expiry have no
 * setter here, so they are filled only when the ticket comes from JSON, as the HTTP back-end's
 * tickets do through Gson. Only the expected finalisation date and the finalisation timestamp can
 * change after construction.
 */
package com.belsavik.justride.sdk.internal.models.ticket;

import com.belsavik.justride.sdk.models.ticket.Price;

import java.util.Date;

/** A ticket of the wallet, as synchronised from the back-end. */
public class Ticket {
    private final String id;
    private final String fareType;
    private final String productName;
    private final Date purchasedDate;
    private final TicketState state;
    /**
     * Not final, because setExpectedFinalizationTimestamp replaces it; the field is a Date, while
     * that setter takes epoch milliseconds.
     */
    private Date expectedFinalisationDate;
    private final Date activationStartDate;
    private final Price price;
    private ActivationDetails activationDetails;
    private ValidityPeriod validityPeriod;
    private Long usagePeriodExpiry;
    private Long finalizationTimestamp;

    public Ticket(String id, String fareType, String productName, Date purchasedDate, TicketState state,
                  Date expectedFinalisationDate, Date activationStartDate, Price price) {
        this.id = id;
        this.fareType = fareType;
        this.productName = productName;
        this.purchasedDate = purchasedDate;
        this.state = state;
        this.expectedFinalisationDate = expectedFinalisationDate;
        this.activationStartDate = activationStartDate;
        this.price = price;
    }

    /**
     * The wallet's key: syncWallet stores tickets under this id, so tickets sharing an id replace
     * one another.
     */
    public String getId() { return id; }

    public String getFareType() { return fareType; }

    public String getProductName() { return productName; }

    /**
     * The recent-first ordering of available tickets compares these dates, newest first.
     */
    public Date getPurchasedDate() { return purchasedDate; }

    public TicketState getState() { return state; }

    public Date getExpectedFinalisationDate() { return expectedFinalisationDate; }

    public Date getActivationStartDate() { return activationStartDate; }

    /**
     * The highest-price ordering compares this price's amount.
     */
    public Price getPrice() { return price; }

    public ActivationDetails getActivationDetails() { return activationDetails; }

    public ValidityPeriod getValidityPeriod() { return validityPeriod; }

    /** The end of the ticket's usage period, null while none has started. */
    public Long getUsagePeriodExpiry() { return usagePeriodExpiry; }

    /** When the ticket's life ended, null until it is known. */
    public Long getFinalizationTimestamp() { return finalizationTimestamp; }

    public void setFinalizationTimestamp(Long finalizationTimestamp) { this.finalizationTimestamp = finalizationTimestamp; }

    /** Sets the expected finalisation date, in epoch milliseconds (null: unknown). */
    public void setExpectedFinalizationTimestamp(Long timestamp) {
        // Converts epoch milliseconds to a Date, e.g. 1000 gives one second past the epoch. Null
        // clears the date instead of failing.
        this.expectedFinalisationDate = timestamp == null ? null : new Date(timestamp);
    }
}
