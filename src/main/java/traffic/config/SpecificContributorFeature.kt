package traffic.config

/** A disruption contributor named in the configuration's "disruption_contributors". */
data class SpecificContributorFeature(val id: String)
