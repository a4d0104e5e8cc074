/*
 * Describes a failed operation by an optional code and reason. Both are mutable, and toString
 * lists only those that are set.
 */
package com.garlato.landador.sdk.engine.toolbox.io

open class Failure {

    var reason: Any? = null
    var code: FailureCode? = null

    override fun toString(): String {
        val reasonString = reason?.let { "\nreason = $reason" } ?: ""
        val codeString = code?.let { "\ncode = ${code?.label} (${code?.value})" } ?: ""
        // With only code label "x" value 3 set, this gives "Failure\ncode = x (3)\n".
        return "Failure" + codeString + reasonString + "\n"
    }

}
