/*
 * Tests that an Outcome with a failure folds to that failure, one with none folds to its value,
 * and how a Failure prints.
 */
package landador.io

import org.junit.Assert.assertEquals
import org.junit.Test

class OutcomeTest {
    @Test
    fun aFailureWinsOverASuccessAndPrintsOnlyWhatIsSet() {
        val failure = Failure().apply { error = ErrorCode(404, "unknown_object"); reason = "no line" }
        val seen = mutableListOf<Any?>()
        Outcome(failure, "lines").fold({ seen += it }, { seen += it })
        Outcome(null, "lines").fold({ seen += it }, { seen += it })
        assertEquals(listOf<Any?>(failure, "lines"), seen)
        assertEquals("Failure\ncode = unknown_object (404)\nreason = no line\n", failure.toString())
        // With nothing set, only the header line prints.
        assertEquals("Failure\n", Failure().toString())
    }
}
