/*
 * Serves as the function invoked with a Result of Void and hands that same Result to the
 * DownloadRemoteProfile params callback.
 */
package com.garlato.landador.sdk.data.partners

import com.garlato.landador.sdk.data.partners.business.ticket.interactor.DownloadRemoteProfile
import com.garlato.landador.sdk.engine.toolbox.io.Result

internal class DownloadRemoteProfileCallback(private val params: DownloadRemoteProfile.Params) : (Result<Void>) -> Unit {
    override fun invoke(result: Result<Void>) {
        params.callback.onResult(result)
    }
}
