/*
 * Holds the JustRide ticket settings in one process-wide instance: setters fill its fields, then
 * build() derives identifier from configurationDataPath. Parceling writes name, customer and three
 * strings in a fixed order. Reading a parcel back fills that same shared instance and runs build()
 * again, so identifier follows the path that was read. toString and writeToParcel both read
 * customer, so they need it set first.
 */
package com.garlato.landador.sdk.data.partners.core.configuration

import android.app.Application
import android.os.Parcel
import android.os.Parcelable

/**
 * Ticket configuration of the JustRide wallet SDK. One shared instance per process, filled by
 * Partners from the configuration file; build() runs once every field is set.
 */
class JustrideConfiguration private constructor() : Configuration() {

    enum class Customer {
        KNL,
        TAO
    }

    /**
     * lateinit: writeToParcel and toString read it, so each of them throws until it has been set.
     */
    lateinit var customer: Customer
    lateinit var application: Application
    var configurationDataPath: String = ""
    var mainColor: String = ""
    var ticketImgBase64: String = ""

    /**
     * The key of the wallet SDK instance: the asset its configuration data is read from.
     */
    var identifier: String = ""
        /**
         * Only build() sets it, copying configurationDataPath; changing the path afterwards leaves
         * it stale until build() runs again.
         */
        private set

    init {
        name = Name.JUSTRIDE
    }

    fun build() {
        identifier = configurationDataPath
    }

    override fun describeContents(): Int = 0

    /**
     * Writes must stay in the same order as the reads in CREATOR.createFromParcel; the enums
     * travel as their ordinals.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(name.ordinal)
        dest.writeInt(customer.ordinal)
        dest.writeString(configurationDataPath)
        dest.writeString(mainColor)
        dest.writeString(ticketImgBase64)
    }

    override fun toString(): String = StringBuilder()
        .append("JustrideConfiguration:")
        .append("\ncustomer: ").append(customer)
        .append("\nconfigurationDataPath: ").append(configurationDataPath)
        .append("\nmainColor: ").append(mainColor)
        .append("\n")
        .toString()

    companion object {
        private var instance = JustrideConfiguration()

        @Synchronized
        @JvmStatic
        fun getInstance(): JustrideConfiguration = instance

        @JvmField
        val CREATOR = object : Parcelable.Creator<JustrideConfiguration> {
            // Fills and returns the shared instance instead of building a new object, so
            // unparceling overwrites the current settings in place.
            override fun createFromParcel(parcel: Parcel): JustrideConfiguration = instance.apply {
                // Ordinals index values(): reordering Name or Customer changes what an existing
                // parcel decodes to, and an out-of-range number throws.
                name = Name.values()[parcel.readInt()]
                customer = Customer.values()[parcel.readInt()]
                configurationDataPath = parcel.readString() ?: ""
                mainColor = parcel.readString() ?: ""
                ticketImgBase64 = parcel.readString() ?: ""
                build()
            }

            override fun newArray(size: Int): Array<JustrideConfiguration?> = arrayOfNulls(size)
        }
    }
}
