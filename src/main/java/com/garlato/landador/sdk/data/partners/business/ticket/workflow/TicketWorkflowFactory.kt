/*
 * Chooses a concrete ticket workflow implementation for a partner customer and hands it the shared
 * sources and mappers it needs. The Justride operations switch on a JustrideCustomer and pick
 * between the knl and tao package classes; these are authenticate, wallet fetch, sync, show and
 * the valid-ticket check. The card and secure-element operations switch on a CcmCustomer, whose
 * only branch is QUALANIX. Sources and mappers are injected once into the factory and reused by
 * every workflow it builds, but the loading-session-id workflows get their preferences from each
 * caller. Each call constructs a new workflow object.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.workflow

import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundAccountSource
import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.MonCompteAccountSource
import com.garlato.landador.sdk.data.partners.business.ticket.mapper.CardContentMapperCcm
import com.garlato.landador.sdk.data.partners.business.ticket.mapper.CardInformationMapperCcm
import com.garlato.landador.sdk.data.partners.business.ticket.mapper.CardProductMapperCcm
import com.garlato.landador.sdk.data.partners.business.ticket.mapper.WalletMapperJustRide
import com.garlato.landador.sdk.data.partners.business.ticket.source.ccm.CcmTicketSource
import com.garlato.landador.sdk.data.partners.business.ticket.source.justride.JustrideTicketSource
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.qualanix.DownloadRemoteProfileCcm
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.qualanix.GetCardContentCcm
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.qualanix.GetCardInformationCcm
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.qualanix.GetLoadingSessionIdCcm
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.qualanix.GetSeTargetCcm
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.qualanix.RemoveLoadingSessionIdCcm
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.qualanix.SetLoadingSessionIdCcm
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.qualanix.UploadProductIntoSeCcm
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.knl.AuthenticateJustride
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.knl.FetchWalletContentsJustride
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.knl.HasValidTicketsJustride
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.knl.ShowWalletJustride
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.knl.SyncWalletJustride
import com.garlato.landador.sdk.data.partners.core.configuration.CcmConfiguration.Customer as CcmCustomer
import com.garlato.landador.sdk.data.partners.core.configuration.CcmConfiguration.Customer.QUALANIX
import com.garlato.landador.sdk.data.partners.core.configuration.JustrideConfiguration.Customer as JustrideCustomer
import com.garlato.landador.sdk.engine.toolbox.preference.Preferences

import javax.inject.Inject
import javax.inject.Singleton

/**
 * There is one instance per injection scope, so the sources and mappers below are shared by all
 * workflows created here. The factory itself holds no mutable state.
 */
@Singleton
internal class TicketWorkflowFactory @Inject constructor(
    private val ccmTicketSource: CcmTicketSource,
    private val hofundAccountSource: HofundAccountSource,
    private val justrideTicketSource: JustrideTicketSource,
    private val monCompteAccountSource: MonCompteAccountSource,
    private val cardContentMapperCcm: CardContentMapperCcm,
    private val cardInformationMapperCcm: CardInformationMapperCcm,
    private val cardProductMapperCcm: CardProductMapperCcm,
    private val walletMapperJustRide: WalletMapperJustRide,
) {

    /**
     * Both branches return an AuthenticateWorkflow, but only the KNL variant gets the Hofund
     * account source, while the TAO variant uses the ticket source alone. Every when in this class
     * is an expression with no else, so adding a customer constant stops compilation until each
     * method gets a matching branch.
     */
    fun authenticate(justrideCustomer: JustrideCustomer): AuthenticateWorkflow = when (justrideCustomer) {
        JustrideCustomer.KNL -> AuthenticateJustride(
            justrideTicketSource = justrideTicketSource,
            hofundAccountSource = hofundAccountSource
        )
        // This name is fully qualified because the knl class with the same simple name is
        // imported. Without the package prefix, the name would resolve to the imported knl class
        // instead.
        JustrideCustomer.TAO -> com.garlato.landador.sdk.data.partners.business.ticket.workflow.tao.AuthenticateJustride(
            justrideTicketSource = justrideTicketSource
        )
    }

    /**
     * CCM workflows map only QUALANIX, which is imported directly and so appears without the
     * CcmCustomer prefix.
     */
    fun downloadRemoteProfile(ccmCustomer: CcmCustomer): DownloadRemoteProfileWorkflow = when (ccmCustomer) {
        QUALANIX -> DownloadRemoteProfileCcm(
            ccmTicketSource = ccmTicketSource
        )
    }

    /**
     * Both variants share the ticket source and the same WalletMapperJustRide. They differ only in
     * the account source they receive: Hofund for KNL and MonCompte for TAO.
     */
    fun fetchWalletContents(justrideCustomer: JustrideCustomer): FetchWalletContentsWorkflow = when (justrideCustomer) {
        JustrideCustomer.KNL -> FetchWalletContentsJustride(
            justrideTicketSource = justrideTicketSource,
            walletMapperJustRide = walletMapperJustRide,
            hofundAccountSource = hofundAccountSource
        )
        JustrideCustomer.TAO -> com.garlato.landador.sdk.data.partners.business.ticket.workflow.tao.FetchWalletContentsJustride(
            justrideTicketSource = justrideTicketSource,
            walletMapperJustRide = walletMapperJustRide,
            monCompteAccountSource = monCompteAccountSource
        )
    }

    /**
     * Each CCM builder gets the one shared CcmTicketSource. Only the content, information and
     * upload workflows also get a mapper.
     */
    fun getCardContent(ccmCustomer: CcmCustomer): GetCardContentWorkflow = when (ccmCustomer) {
        QUALANIX -> GetCardContentCcm(
            ccmTicketSource = ccmTicketSource,
            cardContentMapperCcm = cardContentMapperCcm
        )
    }

    fun getCardInformation(ccmCustomer: CcmCustomer): GetCardInformationWorkflow = when (ccmCustomer) {
        QUALANIX -> GetCardInformationCcm(
            ccmTicketSource = ccmTicketSource,
            cardInformationMapperCcm = cardInformationMapperCcm
        )
    }

    /**
     * Unlike the injected dependencies, the preferences wrap is passed with each call and given to
     * the returned workflow. The factory keeps no preferences of its own, so different callers may
     * supply different wraps.
     */
    fun getLoadingSessionId(
        ccmCustomer: CcmCustomer,
        partnersPrefs: Preferences.Wrap
    ): GetLoadingSessionIdWorkflow = when (ccmCustomer) {
        QUALANIX -> GetLoadingSessionIdCcm(
            ccmTicketSource = ccmTicketSource,
            partnersPrefs = partnersPrefs
        )
    }

    /**
     * The secure-element target workflow needs only the ticket source, with no mapper and no
     * preferences.
     */
    fun getSeTarget(ccmCustomer: CcmCustomer): GetSeTargetWorkflow = when (ccmCustomer) {
        QUALANIX -> GetSeTargetCcm(
            ccmTicketSource = ccmTicketSource
        )
    }

    /**
     * Returns a synchronous check. Both customer variants take only the ticket source, so KNL and
     * TAO differ only in which implementation class is chosen.
     */
    fun hasValidTickets(justrideCustomer: JustrideCustomer): HasValidTicketsWorkflow = when (justrideCustomer) {
        JustrideCustomer.KNL -> HasValidTicketsJustride(
            justrideTicketSource = justrideTicketSource
        )
        JustrideCustomer.TAO -> com.garlato.landador.sdk.data.partners.business.ticket.workflow.tao.HasValidTicketsJustride(
            justrideTicketSource = justrideTicketSource
        )
    }

    /**
     * Takes a per-call preferences wrap, the same way as getLoadingSessionId.
     */
    fun removeLoadingSessionId(
        ccmCustomer: CcmCustomer,
        partnersPrefs: Preferences.Wrap
    ): RemoveLoadingSessionIdWorkflow = when (ccmCustomer) {
        QUALANIX -> RemoveLoadingSessionIdCcm(
            ccmTicketSource = ccmTicketSource,
            partnersPrefs = partnersPrefs
        )
    }

    /**
     * Follows the same per-call preferences pattern as the get and remove builders.
     */
    fun setLoadingSessionId(
        ccmCustomer: CcmCustomer,
        partnersPrefs: Preferences.Wrap
    ): SetLoadingSessionIdWorkflow = when (ccmCustomer) {
        QUALANIX -> SetLoadingSessionIdCcm(
            ccmTicketSource = ccmTicketSource,
            partnersPrefs = partnersPrefs
        )
    }

    /**
     * Like hasValidTickets, both customer variants are built from the ticket source alone, and the
     * returned execute does not suspend.
     */
    fun showWallet(justrideCustomer: JustrideCustomer): ShowWalletWorkflow = when (justrideCustomer) {
        JustrideCustomer.KNL -> ShowWalletJustride(
            justrideTicketSource = justrideTicketSource
        )
        JustrideCustomer.TAO -> com.garlato.landador.sdk.data.partners.business.ticket.workflow.tao.ShowWalletJustride(
            justrideTicketSource = justrideTicketSource
        )
    }

    /**
     * Chooses the account source the same way as fetchWalletContents (Hofund for KNL, MonCompte
     * for TAO) but passes no mapper.
     */
    fun syncWallet(justrideCustomer: JustrideCustomer): SyncWalletWorkflow = when (justrideCustomer) {
        JustrideCustomer.KNL -> SyncWalletJustride(
            hofundAccountSource = hofundAccountSource,
            justrideTicketSource = justrideTicketSource
        )
        JustrideCustomer.TAO -> com.garlato.landador.sdk.data.partners.business.ticket.workflow.tao.SyncWalletJustride(
            justrideTicketSource = justrideTicketSource,
            monCompteAccountSource = monCompteAccountSource
        )
    }

    /**
     * Gets the product mapper along with the ticket source. It is the only builder that uses
     * CardProductMapperCcm.
     */
    fun uploadProductIntoSe(ccmCustomer: CcmCustomer): UploadProductIntoSeWorkflow = when (ccmCustomer) {
        QUALANIX -> UploadProductIntoSeCcm(
            ccmTicketSource = ccmTicketSource,
            cardProductMapperCcm = cardProductMapperCcm
        )
    }
}
