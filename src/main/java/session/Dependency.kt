/*
 * Pairs a coroutine Mutex with an optional subscriber; equality, hash code and text all use both,
 * so the hash code changes whenever subscriber is set.
 */
package session

import app.firebase.CrashEventStore
import kotlinx.coroutines.sync.Mutex

class Dependency(val mutex: Mutex) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Dependency) return false

        if (mutex != other.mutex) return false
        if (subscriber != other.subscriber) return false

        return true
    }

    override fun hashCode(): Int {
        var result = mutex.hashCode()
        // A null subscriber adds 0, so two objects on the same mutex without subscribers hash
        // alike.
        result = 31 * result + (subscriber?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Dependency(mutex=$mutex, subscriber=$subscriber)"
    }

    var subscriber: CrashEventStore? = null
}
