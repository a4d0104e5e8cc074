package com.garlato.landador.sdk.data.partners.core.configuration

import android.os.Parcel
import android.os.Parcelable

import com.garlato.landador.sdk.data.partners.Partners

import kotlin.jvm.JvmStatic

/**
 * Class which embeds book configuration for booking a ticket
 *
 *
 * How to initialize the class?
 * <pre>
 * Partners.configuration = CcmConfiguration.getInstance().apply {
 * env = CcmConfiguration.Env.PREPROD
 * customer = CcmConfiguration.Customer.QUALANIX
 * cardTarget = CcmConfiguration.TargetType.EXTERNAL_CARD
 * queryTimeout = CcmConfiguration.QueryTimeout.DEFAULT
 * }
 * </pre>
 */
class CcmConfiguration private constructor() : Configuration() {
    /**
     * Get the [Env] for a ticket booking
     *
     * @return the [Env]
     */
    /**
     * Configure the [Env] target for ticket booking
     *
     * @param env the [Env]
     */
    lateinit var env: Env
    /**
     * Get the [Customer] for a ticket booking
     *
     * @return the [Customer]
     */
    /**
     * Configure the [Customer] target for ticket booking
     *
     * @param customer the [Customer]
     */
    lateinit var customer: Customer
    /**
     * Get the [TargetType] for a ticket booking
     *
     * @return the [TargetType]
     */
    /**
     * Configure the [TargetType] card for ticket booking
     *
     * @param targetType the [TargetType]
     */
    lateinit var cardTarget: TargetType
    /**
     * Get the [QueryTimeout]
     *
     * @return the [QueryTimeout]
     */
    /**
     * Set the [QueryTimeout] which defines if the timeout should be the default or the debug one
     *
     * @param queryTimeout the [QueryTimeout]
     */
    lateinit var queryTimeout: QueryTimeout

    enum class Customer {
        QUALANIX
    }

    enum class Env {
        PREPROD, PROD;

        companion object {
            /**
             * Function to create [Env] according to [BookEnv]
             * environment.
             *
             * @param env : The [BookEnv]
             * @return the Env : [Env]
             */
            fun from(env: Partners.BookEnv) = when (env) {
                // These book environments have no CCM counterpart. Passing one throws a Throwable,
                // which a catch of Exception does not intercept.
                Partners.BookEnv.DEV,
                Partners.BookEnv.INTERNAL,
                Partners.BookEnv.CUSTOMER -> throw Throwable(
                    "No $env environment for Ccm Configuration"
                )
                Partners.BookEnv.PREPROD -> PREPROD
                Partners.BookEnv.PROD -> PROD
            }

            /**
             * Function to create [Env] according to [TicketEnv]
             * environment.
             *
             * @param env : The [TicketEnv]
             * @return the Env : [Env]
             */
            fun from(env: Partners.TicketEnv) = when (env) {
                Partners.TicketEnv.PREPROD -> PREPROD
                Partners.TicketEnv.PROD -> PROD
            }
        }

    }

    enum class TargetType(val value: Int) {
        /**
         * The parcel stores the ordinal, not value. Both are equal here, 0 and 1.
         */
        EXTERNAL_CARD(0), SIM_CARD(1);

        companion object {
            /**
             * Function to create [TargetType] according to [CardTarget]
             * environment.
             *
             * @param env : The [CardTarget]
             * @return the TargetType : [TargetType]
             */
            fun from(env: Partners.CardTarget) = when (env) {
                Partners.CardTarget.EXTERNAL_CARD -> EXTERNAL_CARD
                Partners.CardTarget.SIM_CARD -> SIM_CARD
            }
        }
    }

    enum class QueryTimeout(val ms: Long) {
        /**
         * DEBUG is 120000 ms (2 minutes), DEFAULT 600000 ms (10 minutes).
         */
        DEBUG(120000), DEFAULT(600000)
    }

    init {
        // Fixes the name for this type, since Configuration only lets subclasses assign it.
        name = Name.CCM
    }

    override fun describeContents(): Int = 0

    /**
     * Every lateinit property must be set before parcelling, or reading it throws
     * UninitializedPropertyAccessException.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Enums go as ordinals, then the url, in a fixed order that createFromParcel reads back.
        // Changing either order, or reordering any of these enums, breaks restoring.
        dest.writeInt(name.ordinal)
        dest.writeInt(env.ordinal)
        dest.writeInt(customer.ordinal)
        dest.writeInt(cardTarget.ordinal)
        dest.writeInt(queryTimeout.ordinal)
        dest.writeString(url)
    }

    /**
     * Reads every lateinit property, so it throws if any is still unset.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("CcmConfiguration:")
            .append("\nenv: ").append(env)
            .append("\ncustomer: ").append(customer)
            .append("\ncardTarget: ").append(cardTarget)
            .append("\nqueryTimeout: ").append(queryTimeout)
            .append("\n")

        return sb.toString()
    }

    companion object {

        /**
         * Created eagerly and never reassigned, so getInstance always returns this same object.
         */
        private var instance: CcmConfiguration = CcmConfiguration()

        @JvmStatic
        @Synchronized
        fun getInstance(): CcmConfiguration = instance

        // Restores the parcelled values into the shared instance
        @JvmField
        val CREATOR: Parcelable.Creator<CcmConfiguration> = (object : Parcelable.Creator<CcmConfiguration> {
            override fun createFromParcel(parcel: Parcel): CcmConfiguration {
                // Restores into the shared singleton rather than a new object, so every holder of
                // getInstance sees the parcelled values.
                return instance.apply {
                    name = Name.values()[parcel.readInt()]
                    env = Env.values()[parcel.readInt()]
                    customer = Customer.values()[parcel.readInt()]
                    cardTarget = TargetType.values()[parcel.readInt()]
                    queryTimeout = QueryTimeout.values()[parcel.readInt()]
                    url = parcel.readString()
                }
            }

            override fun newArray(size: Int): Array<CcmConfiguration?> {
                return arrayOfNulls(size)
            }
        })
    }
}
