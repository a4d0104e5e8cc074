/*
 * Declares an internal suspending call that takes DownloadRemoteProfile parameters and returns a
 * Result with no value on success.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.workflow

import com.garlato.landador.sdk.data.partners.business.ticket.interactor.DownloadRemoteProfile
import com.garlato.landador.sdk.engine.toolbox.io.Result

internal interface DownloadRemoteProfileWorkflow {
    suspend fun execute(params: DownloadRemoteProfile.Params): Result<Void>
}
