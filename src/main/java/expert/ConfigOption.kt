package expert

/** One configuration value handed to [ServiceRegistry.setConfig]. */
class ConfigOption(@JvmField val value: String)
