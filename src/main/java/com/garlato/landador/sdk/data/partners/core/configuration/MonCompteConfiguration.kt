/*
 * Holds one process-wide MonCompte configuration and moves it across a Parcel. The companion keeps
 * a single instance that getInstance returns, and CREATOR reads a parcel into that same instance
 * rather than building a new one, so every unparcel overwrites the shared fields. writeToParcel
 * and createFromParcel must keep the same field order. The lateinit env, customer and encoded
 * fields must be set before writing or printing, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package com.garlato.landador.sdk.data.partners.core.configuration

import android.os.Parcel
import android.os.Parcelable
import com.garlato.landador.sdk.data.partners.Partners

class MonCompteConfiguration private constructor() : Configuration(name = Name.MON_COMPTE) {
    lateinit var env: Env
    lateinit var customer: Customer
    var network: String? = null
    lateinit var encodedSecretClient64OAuth: String
    lateinit var encodedSecretClient64WS: String

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Enums travel as ordinals, so reordering the Name, Env or Customer constants changes what
        // an older parcel decodes to. An out-of-range ordinal throws when it is read back.
        dest.writeInt(name.ordinal)
        dest.writeInt(env.ordinal)
        dest.writeInt(customer.ordinal)
        dest.writeString(network)
        dest.writeString(encodedSecretClient64OAuth)
        dest.writeString(encodedSecretClient64WS)
        dest.writeString(url)
    }

    override fun toString(): String =
        StringBuilder()
            .append("MonCompteConfiguration:")
            .append("\nenv: ").append(env)
            .append("\ncustomer: ").append(customer)
            .append("\nnetwork: ").append(network)
            .append("\nencodedSecretClient64OAuth: ").append(encodedSecretClient64OAuth)
            .append("\nencodedSecretClient64WS: ").append(encodedSecretClient64WS)
            .append("\n").toString()

    override fun describeContents(): Int = 0

    enum class Env {
        PREPROD, PROD;

        companion object {
            /**
             * Several account environments collapse to PREPROD; for example, CUSTOMER gives
             * PREPROD. DEV has no mapping and throws instead.
             */
            fun from(env: Partners.AccountEnv) = when(env) {
                Partners.AccountEnv.DEV -> throw Throwable("No DEV environment for MonCompte Configuration")
                Partners.AccountEnv.INTERNAL, Partners.AccountEnv.CUSTOMER, Partners.AccountEnv.PREPROD -> PREPROD
                Partners.AccountEnv.PROD -> PROD
            }
        }
    }

    enum class Customer {
        QUALANIX, TAO;
    }

    companion object {

        private var instance: MonCompteConfiguration = MonCompteConfiguration()

        @Synchronized @JvmStatic @JvmName("getInstance")
        fun getInstance() = instance

        @JvmField
        val CREATOR = object : Parcelable.Creator<MonCompteConfiguration> {
            override fun createFromParcel(parcel: Parcel): MonCompteConfiguration {
                instance.apply {
                    name = Name.values()[parcel.readInt()]
                    env = Env.values()[parcel.readInt()]
                    customer = Customer.values()[parcel.readInt()]
                    network = parcel.readString()
                    // A null string from the parcel becomes an empty string, because these
                    // properties are non-null lateinit.
                    encodedSecretClient64OAuth = parcel.readString() ?: ""
                    encodedSecretClient64WS = parcel.readString() ?: ""
                    url = parcel.readString()
                }
                return instance
            }

            override fun newArray(size: Int): Array<MonCompteConfiguration?> = arrayOfNulls(size)
        }
    }
}
