package com.garlato.landador.ui.bookticket.core.exception

import com.garlato.landador.sdk.engine.toolbox.io.Failure

/**
 * The card's sales service must be reloaded or did not respond.
 */
class CcmSvdFailure : Failure()
