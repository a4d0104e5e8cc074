/*
 * Turns a ticket's detailed model into the wallet summary model by copying its fields one by one
 * through a TicketSummaryBuilder. Date fields are passed as their time values, and activation data
 * is read from the nested activation summary.
 */
package com.belsavik.justride.sdk.ui.features.universalticket.components

import com.belsavik.justride.sdk.jobs.ticket.get.TicketSummaryBuilder
import com.belsavik.justride.sdk.models.ticket.TicketDetails
import com.belsavik.justride.sdk.models.wallet.TicketSummary

fun TicketDetails.convertToTicketSummary(): TicketSummary {
    // Each optional source (finalisation date, activation start and end, composite product) is
    // read with a safe call, so a missing value reaches the builder as null instead of throwing.
    // All other date fields are read directly.
    return TicketSummaryBuilder()
        .setFareType(fareType)
        .setFinalisationDate(finalisationDate?.time)
        .setExpectedFinalisationDate(expectedFinalisationDate.time)
        .setProductName(productName)
        .setState(state)
        .setTicketId(ticketId)
        .setValidFrom(validFrom.time)
        .setValidTo(validTo.time)
        .setPurchaseDate(purchasedDate.time)
        .setActivationStartDate(activationSummary.activationStart?.time)
        .setActivationEndDate(activationSummary.activationEnd?.time)
        .setOriginStation(origin)
        .setViaStations(viaStations)
        .setDestinationStation(destination)
        .setCompositeFareType(compositeProduct?.fareType)
        .setPrice(price)
        .setMaxActivations(activationSummary.maxActivations)
        .setActivationsUsed(activationSummary.activationsUsed)
        .setTicketStrapline(ticketStrapline)
        .setTicketSymbols(ticketSymbols)
        .setProofOfEntitlement(proofOfEntitlement)
        .setExternalTicketReference(externalTicketReference)
        .setOriginalTicketId(originalTicketId)
        .setSelfServiceRefundEnabled(isSelfServiceRefundEnabled)
        .setEligibleForImplicitActivation(activationSummary.isEligibleForImplicitActivation)
        .build()
}
