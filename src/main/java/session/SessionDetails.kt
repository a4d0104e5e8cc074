/*
 * Holds a session id; equality and hashing come from that one value.
 */
package session

data class SessionDetails(
    public val sessionId: String
)
