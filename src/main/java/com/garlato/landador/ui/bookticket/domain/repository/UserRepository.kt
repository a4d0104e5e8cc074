package com.garlato.landador.ui.bookticket.domain.repository

import com.garlato.landador.sdk.engine.toolbox.io.Result

/**
 * Identity getters may return null; the two suspending actions report only success or failure
 * through Result<Void>.
 */
interface UserRepository {

    /**
     * User portal account technical id.
     */
    fun portalTechnicalId(): String

    /**
     * User mail. Can be null or empty.
     */
    fun email(): String

    /**
     * User readable name.
     */
    fun name(): String

    /**
     * Creates an anonymous account for the user.
     */
    suspend fun createAnonymousAccount(): Result<Void>

    /**
     * Logs the user out.
     */
    suspend fun logout(): Result<Void>

    /**
     * Whether the user is known.
     */
    fun isKnown(): Boolean
}
