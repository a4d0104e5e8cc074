package extensions

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/** Whether the collection is there and holds at least one element. */
@OptIn(ExperimentalContracts::class)
fun Collection<*>?.isNotNullOrEmpty(): Boolean {
    contract { returns(true) implies (this@isNotNullOrEmpty != null) }
    return !isNullOrEmpty()
}
