package traffic.config

/** A network named in the configuration's "forbidden_networks". */
data class SpecificNetworkFeature(val id: String)
