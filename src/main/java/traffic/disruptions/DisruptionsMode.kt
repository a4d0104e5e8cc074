package traffic.disruptions

/** What the disruptions screen shows: one line's disruptions, or those of one or more networks. */
enum class DisruptionsMode { LINE, NETWORKS }
