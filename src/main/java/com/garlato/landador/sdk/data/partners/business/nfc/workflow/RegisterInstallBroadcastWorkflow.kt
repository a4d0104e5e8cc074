package com.garlato.landador.sdk.data.partners.business.nfc.workflow

import com.garlato.landador.sdk.data.partners.business.nfc.interactor.RegisterInstallBroadcast

/**
 * Declares an internal synchronous call that takes RegisterInstallBroadcast parameters and returns
 * nothing.
 */
internal interface RegisterInstallBroadcastWorkflow {
    fun execute(params: RegisterInstallBroadcast.Params)
}
