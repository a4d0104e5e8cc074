/*
 * Removes every hofund* preference key that authenticate or account creation writes, then reports
 * success.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.base.hofund

import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.account.workflow.LogoutWorkflow
import com.garlato.landador.sdk.engine.toolbox.io.Result

/**
 * Ends the Hofund session: the stored user, tokens and credentials are removed.
 */
open class BaseLogoutHofund : LogoutWorkflow {

    override suspend fun execute(): Result<Void> {
        // Reads the Partners singleton's prefs instead of an injected source. The ten keys are all
        // the keys the Hofund authenticate workflow writes. Removal results are not checked.
        with(Partners.getInstance().prefs) {
            listOf(
                "hofundId", "hofundUser", "hofundCustomerId", "hofundAccessToken", "hofundRefreshToken",
                "hofundTokenType", "hofundIdToken", "hofundUsername", "hofundPassword", "hofundIsAnonymous"
            ).forEach { remove(it) }
        }
        return Result.success()
    }
}
