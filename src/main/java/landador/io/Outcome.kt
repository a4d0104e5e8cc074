package landador.io

internal class Outcome< S : Any? >(
	val failure: Failure?,
	val success: S?,
) {

// =================================
// 	            METHODS
// ==============================

	fun hasFailure(): Boolean = failure != null;

	/**
	 * This is an unchecked cast: call it only after hasFailure() returns true, otherwise casting
	 * null throws.
	 */
	@JvmName("requireFailure")
	fun getFailure(): Failure = failure as Failure;

	var message: String = "";

	fun fold(
		onFailure: (failure: Failure) -> Any?,
		onSuccess: (S?) -> Any?,
	) {
		// Failure takes precedence, so when both are set onSuccess is never called; callback
		// results are discarded.
		if (hasFailure()) onFailure(getFailure()) else onSuccess(success);
	}

// =================================
// 	     NESTED CLASSES
// ==============================

	companion object
}
