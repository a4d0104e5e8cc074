/*
 * Holds the header binding used for the period list's title row.
 */
package app.traffic.alert

import evmetia.TrafficHeaderBinding

class AlertTitleHolder(val binding: TrafficHeaderBinding) : BaseAlertHolder(binding.rootLayout, 0)
