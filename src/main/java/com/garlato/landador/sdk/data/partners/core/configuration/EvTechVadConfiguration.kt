/*
 * Keeps one process-wide EvTechVad partner configuration and carries it across Android Parcels.
 * Both getInstance and CREATOR return the same object, so unparcelling overwrites its fields
 * rather than building a new one. Enums travel as ordinals, so reordering constants changes what
 * stored parcels decode to.
 */
package com.garlato.landador.sdk.data.partners.core.configuration

import android.os.Parcel
import android.os.Parcelable

import com.garlato.landador.sdk.data.partners.Partners.BookEnv

class EvTechVadConfiguration private constructor() : Configuration() {
    companion object {
        @Synchronized
        @JvmStatic
        fun getInstance(): EvTechVadConfiguration {
            return instance
        }

        /**
         * This is the only instance ever created, because the constructor is private and every
         * accessor returns this field.
         */
        private var instance = EvTechVadConfiguration()
        @JvmField val CREATOR = object : Parcelable.Creator<EvTechVadConfiguration> {
            // Restores the parcelled state into the shared instance
            override fun createFromParcel(parcel: Parcel): EvTechVadConfiguration {
                // No object is allocated here: each parcel read mutates and returns the shared
                // instance, so holders of an earlier reference see the new values.
                val configuration = instance
                // Reads must follow the write order in writeToParcel: name, env, customer,
                // network, url.
                configuration.name = Name.values()[parcel.readInt()]
                // Ordinal 0 decodes to RECETTE_1 and 3 to PROD; any int outside 0..3 makes the
                // values() lookup throw.
                configuration.env = Env.values()[parcel.readInt()]
                configuration.customer = Customer.values()[parcel.readInt()]
                configuration.network = parcel.readString()
                configuration.url = parcel.readString()
                return configuration
            }

            override fun newArray(size: Int): Array<EvTechVadConfiguration?> {
                return arrayOfNulls(size)
            }
        }
    }

    enum class Env {
        RECETTE_1,
        RECETTE_2,
        PREPROD,
        PROD;

        companion object {
            /**
             * Renames the book environment for this partner, for example INTERNAL gives RECETTE_1
             * and CUSTOMER gives RECETTE_2. DEV has no match and raises a plain Throwable, which a
             * catch of Exception will not intercept.
             */
            fun from(env: BookEnv): Env {
                return when (env) {
                    BookEnv.DEV -> throw Throwable("No DEV environment for EvTechVad Configuration")
                    BookEnv.INTERNAL -> RECETTE_1
                    BookEnv.CUSTOMER -> RECETTE_2
                    BookEnv.PREPROD -> PREPROD
                    BookEnv.PROD -> PROD
                }
            }
        }
    }

    enum class Customer {
        TAO
    }

    lateinit var env: Env
    lateinit var customer: Customer
    var network: String? = null

    init {
        name = Name.EV_TECH_VAD
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Throws UninitializedPropertyAccessException if env or customer was never assigned. network
     * and url may be null and are written as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(name.ordinal)
        dest.writeInt(env.ordinal)
        dest.writeInt(customer.ordinal)
        dest.writeString(network)
        dest.writeString(url)
    }

    override fun toString(): String {
        return StringBuilder()
            .append("EvTechVadConfiguration:")
            .append("\nenv: ")
            .append(env)
            .append("\ncustomer: ")
            .append(customer)
            .append("\nnetwork: ")
            .append(network)
            .append("\n")
            .toString()
    }
}
