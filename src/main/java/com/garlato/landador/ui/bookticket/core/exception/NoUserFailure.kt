package com.garlato.landador.ui.bookticket.core.exception

import com.garlato.landador.sdk.engine.toolbox.io.Failure

/**
 * No user is signed in.
 */
class NoUserFailure : Failure()
