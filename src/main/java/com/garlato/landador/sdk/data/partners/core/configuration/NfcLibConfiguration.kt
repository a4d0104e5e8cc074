/*
 * Holds one process-wide NFC library configuration with a fixed identifier byte array and a retry
 * limit. getInstance and CREATOR share one companion instance, so reading a parcel overwrites
 * name, env, customer and serviceId on it and returns it. Only those four values are written.
 * Application, aid and maxRetry are not, so application keeps whatever the instance already held.
 * The lateinit env and customer must be set before writeToParcel or toString.
 */
package com.garlato.landador.sdk.data.partners.core.configuration

import android.app.Application
import android.os.Parcel
import android.os.Parcelable
import com.garlato.landador.sdk.data.partners.Partners

class NfcLibConfiguration private constructor() : Configuration(name = Name.NFC_LIB) {
    lateinit var env: Env
    lateinit var customer: Customer
    lateinit var application: Application
    var serviceId: Int = 0
    private val rawAid: String = "A0 00 00 04 04 01 25 00 00 01"
    /**
     * This must stay after rawAid because property initializers run top to bottom. It is parsed
     * once, at construction, by the private hex parser below.
     */
    val aid: ByteArray = rawAid.toByteArray()
    val maxRetry: Int = 3

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(name.ordinal)
        dest.writeInt(env.ordinal)
        dest.writeInt(customer.ordinal)
        dest.writeInt(serviceId)
    }

    override fun toString(): String =
        StringBuilder()
            .append("NfcLibConfiguration:")
            .append("\nenv: ").append(env)
            .append("\ncustomer: ").append(customer)
            .append("\nserviceId: ").append(serviceId)
            .append("\naid: ").append(rawAid)
            .append("\nmaxRetry: ").append(maxRetry)
            .append("\n").toString()

    override fun describeContents(): Int = 0

    enum class Env {
        PREPROD, PROD;

        companion object {
            fun from(env: Partners.NfcEnv) = when(env) {
                Partners.NfcEnv.PREPROD -> PREPROD
                Partners.NfcEnv.PROD -> PROD
            }
        }
    }

    enum class Customer {
        QUALANIX
    }

    // Parses a hex string (whitespace ignored, left-padded to even length) into bytes
    private fun String.toByteArray() = replace("\\s".toRegex(), "")
            .let {
                // An odd digit count gets a leading zero, so "ABC" becomes "0ABC" and the first
                // byte reads 0x0A.
                if (it.length % 2 != 0) "0$it" else it
            }
            .let {
                // Byte i takes hex digits 2i and 2i+1, so "0ABC" yields 0x0A and then 0xBC. Values
                // above 0x7F become negative bytes, and a non-hex digit throws
                // NumberFormatException.
                ByteArray(it.length / 2) { i -> (i * 2)
                    .let { idx ->
                        it.substring(idx, idx + 2)
                    }
                    .toInt(16)
                    .toByte()
                }
            }

    companion object {

        private var instance: NfcLibConfiguration = NfcLibConfiguration()

        @Synchronized @JvmStatic @JvmName("getInstance")
        fun getInstance() = instance

        @JvmField
        val CREATOR = object : Parcelable.Creator<NfcLibConfiguration> {
            override fun createFromParcel(parcel: Parcel): NfcLibConfiguration {
                instance.apply {
                    name = Name.values()[parcel.readInt()]
                    env = Env.values()[parcel.readInt()]
                    customer = Customer.values()[parcel.readInt()]
                    serviceId = parcel.readInt()
                }
                return instance
            }

            override fun newArray(size: Int): Array<NfcLibConfiguration?> = arrayOfNulls(size)
        }
    }
}
