package com.garlato.landador.sdk.data.partners.core.configuration

import android.os.Parcelable

abstract class Configuration : Parcelable {
    constructor()

    constructor(name: Name) {
        this.name = name
    }

    /**
     * Enum which embeds mobility services names
     */
    enum class Name {
        /**
         * Parcels store the ordinal of a name, so reordering these constants breaks restoring.
         */
        CCM, EV_TECH_VAD, HERMAAS, HOFUND, JUSTRIDE, MON_COMPTE, NFC_LIB
    }

    /**
     * Get the [Name] of this configuration instance
     *
     * @return the [Name]
     */
    lateinit var name: Name
        protected set

    /**
     * Address of the back-end, from the configuration file's url; null keeps the env's address.
     */
    var url: String? = null
}
