package app.address

import landador.io.Failure

/** The sign-in service refused to delete the account. */
class DeleteUserFailure : Failure()
