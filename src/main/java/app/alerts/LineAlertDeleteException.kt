/*
 * A failure whose reason names the line alert subscription that was not deleted.
 */
package app.alerts

import landador.io.Failure

class LineAlertDeleteException(id: String) : Failure() {
    init {
        reason = "unable to delete line alert subscription $id"
    }
}
