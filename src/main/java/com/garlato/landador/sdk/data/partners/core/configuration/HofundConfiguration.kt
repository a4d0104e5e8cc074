/*
 * Keeps one process-wide Hofund partner configuration, keyed by an application id and a bookmark
 * key, and carries it across Android Parcels. getInstance and CREATOR share one instance, so
 * unparcelling overwrites that object's fields. Environments come from the account environment
 * rather than the book one, and enums are stored by ordinal.
 */
package com.garlato.landador.sdk.data.partners.core.configuration

import android.os.Parcel
import android.os.Parcelable

import com.garlato.landador.sdk.data.partners.Partners.AccountEnv

class HofundConfiguration private constructor() : Configuration() {
    companion object {
        /**
         * This is the only instance, since the constructor is private; callers and the parcel
         * creator all receive this same object.
         */
        private var instance = HofundConfiguration()

        @Synchronized
        @JvmStatic
        fun getInstance(): HofundConfiguration {
            return instance
        }

        @JvmField val CREATOR = object : Parcelable.Creator<HofundConfiguration> {
            // Restores the parcelled state into the shared instance
            override fun createFromParcel(parcel: Parcel): HofundConfiguration {
                // No copy is made: the parcel's values replace the shared instance's state, and
                // that instance is returned.
                val configuration = instance
                configuration.name = Name.values()[parcel.readInt()]
                configuration.env = Env.values()[parcel.readInt()]
                configuration.customer = Customer.values()[parcel.readInt()]
                // readString may return null, but applicationId and bookmarkKey are non-null
                // Strings, so a null read is stored as an empty string instead.
                configuration.applicationId = parcel.readString() ?: ""
                configuration.bookmarkKey = parcel.readString() ?: ""
                configuration.network = parcel.readString()
                configuration.url = parcel.readString()
                return configuration
            }

            override fun newArray(size: Int): Array<HofundConfiguration?> {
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
             * Maps AccountEnv one to one except INTERNAL, which throws a Throwable; for example
             * AccountEnv.PREPROD gives PREPROD, ordinal 2.
             */
            fun from(env: AccountEnv): Env {
                return when (env) {
                    AccountEnv.DEV -> DEV
                    AccountEnv.INTERNAL -> throw Throwable("No INTERNAL environment for Hofund Configuration")
                    AccountEnv.CUSTOMER -> CUSTOMER
                    AccountEnv.PREPROD -> PREPROD
                    AccountEnv.PROD -> PROD
                }
            }
        }
    }

    enum class Customer {
        HELLO_GO,
        KNL,
        /**
         * Parcelled by ordinal, HELLO_GO as 0, KNL as 1 and SYTRAL as 2. Constants added after
         * SYTRAL keep existing parcels decoding the same.
         */
        SYTRAL
    }

    lateinit var env: Env
    lateinit var customer: Customer
    /**
     * This field has no default, so reading it before assignment, as writeToParcel and toString
     * do, throws UninitializedPropertyAccessException.
     */
    lateinit var applicationId: String
    lateinit var bookmarkKey: String
    var network: String? = null

    init {
        name = Name.HOFUND
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * All four lateinit fields must be set first. The write order must match createFromParcel:
     * name, env, customer, applicationId, bookmarkKey, network, url.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(name.ordinal)
        dest.writeInt(env.ordinal)
        dest.writeInt(customer.ordinal)
        dest.writeString(applicationId)
        dest.writeString(bookmarkKey)
        dest.writeString(network)
        dest.writeString(url)
    }

    /**
     * Reads all four lateinit fields, so it throws while any of them is unset; name and url are
     * not included in the text.
     */
    override fun toString(): String {
        return StringBuilder()
            .append("HofundConfiguration:")
            .append("\nenv: ")
            .append(env)
            .append("\ncustomer: ")
            .append(customer)
            .append("\nnetwork: ")
            .append(network)
            .append("\napplicationId: ")
            .append(applicationId)
            .append("\nbookmarkKey: ")
            .append(bookmarkKey)
            .append("\n")
            .toString()
    }
}
