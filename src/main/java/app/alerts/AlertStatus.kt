package app.alerts

/** Whether a disruption is in force now or starts later; parcelled by name. */
enum class AlertStatus {
    ONGOING,
    UPCOMING
}
