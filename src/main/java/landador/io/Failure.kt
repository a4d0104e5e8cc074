/*
 * Base failure with optional data, error code and reason text. toString adds each part only when
 * it is set: a blank reason, a null code or null data is left out.
 */
package landador.io

open class Failure {

    var data: Any? = null;
    var error: ErrorCode? = null;
    var reason: String = "";


    override fun toString(): String {
        val reasonString = if (!reason.isBlank()) "\nreason = $reason" else "";
        val errorCodeString = error?.run { "\ncode = ${label} (${code})" } ?: "";
        val dataString = data?.run { "\ndata = $data" } ?: "";
        return "Failure$errorCodeString$reasonString$dataString\n"
    }
}
