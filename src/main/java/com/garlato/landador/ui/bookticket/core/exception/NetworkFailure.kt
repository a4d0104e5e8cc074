package com.garlato.landador.ui.bookticket.core.exception

import com.garlato.landador.sdk.engine.toolbox.io.Failure

/**
 * The network or the server did not answer.
 */
class NetworkFailure : Failure()
