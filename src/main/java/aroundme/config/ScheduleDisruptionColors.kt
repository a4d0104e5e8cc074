package aroundme.config

/**
 * The disruption colours of a configuration: per level the colour resource (or -1 when the
 * configuration gives the colour as a string), the configured string, and the resolved colour.
 */
class ScheduleDisruptionColors {
    var blockingColor: Int = 0
    var informationColor: Int = 0
    var nonBlockingColor: Int = 0
    var blockingColorStr: String = ""
    var informationColorStr: String = ""
    var nonBlockingColorStr: String = ""
    var blockingColorRes: Int = 0
    var informationColorRes: Int = 0
    var nonBlockingColorRes: Int = 0
}
