package expert

import kotlinx.serialization.Serializable

/** A warning attached to an answer; no caller reads its content. */
@Serializable
class Warning
