package landador.io

class Outcome< S : Any? >(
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

	fun isFailure(): Boolean = hasFailure()

	fun error(): Failure = getFailure()

	/** The success value; read it only when there is no failure. */
	@Suppress("UNCHECKED_CAST")
	val value: S get() = success as S

	/** Failure to [onFailure], else the success value to [onSuccess]. */
	fun handle(onFailure: (Failure) -> Unit, onSuccess: (S) -> Unit) {
		if (hasFailure()) onFailure(getFailure()) else onSuccess(value)
	}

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

	companion object FACTORY {
		fun <S> success(value: S): Outcome<S> = Outcome(null, value)

		fun <S> failure(failure: Failure): Outcome<S> = Outcome(failure, null)
	}
}
