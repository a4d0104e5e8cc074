package app.account.auth

import kotlinx.coroutines.CoroutineScope

/** The account view model's background work: deletes the account ([type] as its caller gives it). */
class AccountViewModelCoroutine(val viewModel: AccountViewModel, val type: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.deleteAccount()
}
