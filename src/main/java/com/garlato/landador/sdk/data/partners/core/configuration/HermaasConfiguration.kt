/*
 * Keeps one process-wide Hermaas partner configuration, including an auth token, and carries it
 * across Android Parcels. getInstance and CREATOR share one instance, so reading a parcel rewrites
 * that object in place. env and customer are lateinit and must be set before the object is
 * parcelled or printed.
 */
package com.garlato.landador.sdk.data.partners.core.configuration

import android.os.Parcel
import android.os.Parcelable

import com.garlato.landador.sdk.data.partners.Partners.BookEnv

class HermaasConfiguration private constructor() : Configuration() {
    companion object {
        @Synchronized
        @JvmStatic
        fun getInstance(): HermaasConfiguration {
            return instance
        }

        private var instance = HermaasConfiguration()
        @JvmField val CREATOR = object : Parcelable.Creator<HermaasConfiguration> {
            // Restores the parcelled state into the shared instance
            override fun createFromParcel(parcel: Parcel): HermaasConfiguration {
                // The shared instance is reused, so every earlier reference to it now holds the
                // parcelled values.
                val configuration = instance
                configuration.name = Name.values()[parcel.readInt()]
                configuration.env = Env.values()[parcel.readInt()]
                configuration.customer = Customer.values()[parcel.readInt()]
                // authToken comes before network in this layout. The order must mirror
                // writeToParcel exactly, or the strings land in the wrong fields.
                configuration.authToken = parcel.readString()
                configuration.network = parcel.readString()
                configuration.url = parcel.readString()
                return configuration
            }

            override fun newArray(size: Int): Array<HermaasConfiguration?> {
                return arrayOfNulls(size)
            }
        }
    }

    enum class Env {
        DEV,
        CUSTOMER,
        PREPROD,
        PROD;

        companion object {
            /**
             * DEV maps straight to DEV, while INTERNAL has no match here and throws a Throwable
             * rather than an Exception.
             */
            fun from(env: BookEnv): Env {
                return when (env) {
                    BookEnv.DEV -> DEV
                    BookEnv.INTERNAL -> throw Throwable("No INTERNAL environment for Hermaas Configuration")
                    BookEnv.CUSTOMER -> CUSTOMER
                    BookEnv.PREPROD -> PREPROD
                    BookEnv.PROD -> PROD
                }
            }
        }
    }

    enum class Customer {
        /**
         * Written by ordinal, so HELLO_GO is 0 and KNL is 1. Inserting a constant before KNL would
         * change how existing parcels decode.
         */
        HELLO_GO,
        KNL
    }

    lateinit var env: Env
    lateinit var customer: Customer
    var network: String? = null
    /**
     * This field is nullable and parcelled with writeString, so a null token comes back as null
     * after a round trip.
     */
    var authToken: String? = null

    init {
        name = Name.HERMAAS
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Throws if env or customer is unset, because their ordinals are read without a check.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(name.ordinal)
        dest.writeInt(env.ordinal)
        dest.writeInt(customer.ordinal)
        dest.writeString(authToken)
        dest.writeString(network)
        dest.writeString(url)
    }

    override fun toString(): String {
        return StringBuilder()
            .append("HermaasConfiguration:")
            .append("\nenv: ")
            .append(env)
            .append("\ncustomer: ")
            .append(customer)
            .append("\nnetwork: ")
            .append(network)
            .append("\nauthToken: ")
            .append(authToken)
            .append("\n")
            .toString()
    }
}
