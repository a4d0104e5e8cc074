/*
 * Declares an internal suspending query that yields a Boolean inside a Result.
 */
package com.garlato.landador.sdk.data.partners.business.nfc.workflow

import com.garlato.landador.sdk.engine.toolbox.io.Result

internal interface IsCardletInstalledWorkflow {
    suspend fun execute(): Result<Boolean>
}
