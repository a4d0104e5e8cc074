package com.garlato.landador.sdk.data.partners.business.account

/**
 * Civility of an account holder.
 */
enum class Civility {
    Mr, Mrs
}
