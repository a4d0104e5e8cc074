package com.garlato.landador.sdk.ui.traffic.data

import i2.q_2

import app.alerts2.PeriodAlertSubscriptionDao

abstract class TrafficDatabase : q_2() {
    /**
     * Subclasses must return the PeriodAlertSubscriptionDao for the alert subscription tables.
     */
    abstract fun getTrafficDao(): PeriodAlertSubscriptionDao
}
