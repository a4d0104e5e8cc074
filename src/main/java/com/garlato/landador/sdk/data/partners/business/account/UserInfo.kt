/*
 * Holds a user's account details, which code in this module fills in and other code reads.
 */
package com.garlato.landador.sdk.data.partners.business.account

/**
 * Contains the user account information.
 */
class UserInfo {

    /**
     * Every field starts null, and its internal setter keeps assignment within this module.
     */
    var id: String? = null
        internal set

    var firstname: String? = null
        internal set

    var lastname: String? = null
        internal set

    var email: String? = null
        internal set

    var portalTechnicalId: String? = null
        internal set

    var portalPersonTechnicalId: String? = null
        internal set

    var accountStatus: String? = null
        internal set

    var courtesy: String? = null
        internal set

    var country: String? = null
        internal set

    var attributes: Map<String, Any?>? = null
        internal set

    /**
     * Trims each part, treats null as empty, then trims the join: " Ann " with a null lastname
     * gives "Ann", and two nulls give "".
     */
    val fullName: String
        get() = "${firstname?.trim().orEmpty()} ${lastname?.trim().orEmpty()}".trim()

    /**
     * Prints every stored field except fullName, which is derived.
     */
    override fun toString(): String {
        return "UserInfo(id=$id, firstname=$firstname, lastname=$lastname, email=$email, " +
                "portalTechnicalId=$portalTechnicalId, portalPersonTechnicalId=$portalPersonTechnicalId, " +
                "accountStatus=$accountStatus, courtesy=$courtesy, country=$country, attributes=$attributes)"
    }

}
