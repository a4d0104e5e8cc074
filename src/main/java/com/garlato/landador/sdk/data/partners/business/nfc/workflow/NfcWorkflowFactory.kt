/*
 * Creates one workflow object per NFC operation, choosing the implementation by
 * NfcLibConfiguration.Customer. QUALANIX is the only customer handled here. Each method builds a
 * fresh workflow on every call. All workflows share the single NfcLibNfcSource injected into this
 * singleton, so whatever state that source keeps is common to them all. Every when is used as an
 * expression and so must be exhaustive: adding a customer to the enum stops compilation until each
 * method gains a branch for it.
 */
package com.garlato.landador.sdk.data.partners.business.nfc.workflow

import com.garlato.landador.sdk.data.partners.business.nfc.source.nfclib.NfcLibNfcSource
import com.garlato.landador.sdk.data.partners.business.nfc.workflow.qualanix.BindNfcServiceNfcLib
import com.garlato.landador.sdk.data.partners.business.nfc.workflow.qualanix.CheckEligibilityNfcLib
import com.garlato.landador.sdk.data.partners.business.nfc.workflow.qualanix.InstallCardletNfcLib
import com.garlato.landador.sdk.data.partners.business.nfc.workflow.qualanix.IsCardletInstalledNfcLib
import com.garlato.landador.sdk.data.partners.business.nfc.workflow.qualanix.IsNfcAgentInstalledNfcLib
import com.garlato.landador.sdk.data.partners.business.nfc.workflow.qualanix.IsNfcEnabledNfcLib
import com.garlato.landador.sdk.data.partners.business.nfc.workflow.qualanix.OpenStoreNfcLib
import com.garlato.landador.sdk.data.partners.business.nfc.workflow.qualanix.PrepareInstallationNfcLib
import com.garlato.landador.sdk.data.partners.business.nfc.workflow.qualanix.RegisterInstallBroadcastNfcLib
import com.garlato.landador.sdk.data.partners.business.nfc.workflow.qualanix.ShouldCheckEligibilityNfcLib
import com.garlato.landador.sdk.data.partners.business.nfc.workflow.qualanix.UnbindNfcServiceNfcLib
import com.garlato.landador.sdk.data.partners.business.nfc.workflow.qualanix.UnregisterInstallBroadcastNfcLib
import com.garlato.landador.sdk.data.partners.core.configuration.NfcLibConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.NfcLibConfiguration.Customer.QUALANIX

import javax.inject.Inject
import javax.inject.Singleton

/**
 * With singleton scope, every workflow handed out by one component uses the same NfcLibNfcSource
 * instance.
 */
@Singleton
internal class NfcWorkflowFactory @Inject constructor(private val nfcLibNfcSource: NfcLibNfcSource) {

    /**
     * The returned workflow is not cached. Two calls give two BindNfcServiceNfcLib objects backed
     * by the same source.
     */
    fun bindNfcService(nfcLibCustomer: NfcLibConfiguration.Customer): BindNfcServiceWorkflow =
        when (nfcLibCustomer) {
            QUALANIX  -> BindNfcServiceNfcLib(nfcLibNfcSource)
        }

    fun checkEligibility(nfcLibCustomer: NfcLibConfiguration.Customer): CheckEligibilityWorkflow =
        when (nfcLibCustomer) {
            QUALANIX  ->CheckEligibilityNfcLib(nfcLibNfcSource)
        }

    /**
     * Returns InstallCardletNfcLib for QUALANIX. Nothing in this factory enforces an order between
     * preparing, installing and checking a cardlet, so callers must sequence those steps
     * themselves.
     */
    fun installCardlet(nfcLibCustomer: NfcLibConfiguration.Customer): InstallCardletWorkflow =
        when (nfcLibCustomer) {
            QUALANIX  -> InstallCardletNfcLib(nfcLibNfcSource)
        }

    fun isCardletInstalled(nfcLibCustomer: NfcLibConfiguration.Customer): IsCardletInstalledWorkflow =
        when (nfcLibCustomer) {
            QUALANIX  -> IsCardletInstalledNfcLib(nfcLibNfcSource)
        }

    fun isNfcAgentInstalled(nfcLibCustomer: NfcLibConfiguration.Customer): IsNfcAgentInstalledWorkflow =
        when (nfcLibCustomer) {
            QUALANIX  -> IsNfcAgentInstalledNfcLib(nfcLibNfcSource)
        }

    fun isNfcEnabled(nfcLibCustomer: NfcLibConfiguration.Customer): IsNfcEnabledWorkflow =
        when (nfcLibCustomer) {
            QUALANIX  -> IsNfcEnabledNfcLib(nfcLibNfcSource)
        }

    fun openStore(nfcLibCustomer: NfcLibConfiguration.Customer): OpenStoreWorkflow =
        when (nfcLibCustomer) {
            QUALANIX  -> OpenStoreNfcLib(nfcLibNfcSource)
        }

    /**
     * The method name and its return type say "CardletInstallation", but the class built is
     * PrepareInstallationNfcLib.
     */
    fun prepareCardletInstallation(nfcLibCustomer: NfcLibConfiguration.Customer): PrepareCardletInstallationWorkflow =
        when (nfcLibCustomer) {
            QUALANIX  -> PrepareInstallationNfcLib(nfcLibNfcSource)
        }

    /**
     * This workflow and the one from unregisterInstallBroadcast share nfcLibNfcSource, so whatever
     * one registers on the source stays reachable by the other.
     */
    fun registerInstallBroadcast(nfcLibCustomer: NfcLibConfiguration.Customer): RegisterInstallBroadcastWorkflow =
        when (nfcLibCustomer) {
            QUALANIX  -> RegisterInstallBroadcastNfcLib(nfcLibNfcSource)
        }

    /**
     * Kept apart from checkEligibility, which lets callers decide whether to run the eligibility
     * workflow at all.
     */
    fun shouldCheckEligibility(nfcLibCustomer: NfcLibConfiguration.Customer): ShouldCheckEligibilityWorkflow =
        when (nfcLibCustomer) {
            QUALANIX  -> ShouldCheckEligibilityNfcLib(nfcLibNfcSource)
        }

    fun unbindNfcService(nfcLibCustomer: NfcLibConfiguration.Customer): UnbindNfcServiceWorkflow =
        when (nfcLibCustomer) {
            QUALANIX  -> UnbindNfcServiceNfcLib(nfcLibNfcSource)
        }

    /**
     * Called by the UnregisterInstallBroadcast use case with the customer taken from its
     * NfcLibConfiguration.
     */
    fun unregisterInstallBroadcast(nfcLibCustomer: NfcLibConfiguration.Customer): UnregisterInstallBroadcastWorkflow =
        when (nfcLibCustomer) {
            QUALANIX  -> UnregisterInstallBroadcastNfcLib(nfcLibNfcSource)
        }
}
