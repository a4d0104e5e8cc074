package com.garlato.landador.ui.bookticket.core.exception

import com.garlato.landador.sdk.engine.toolbox.io.Failure

/**
 * The offers loaded earlier have expired.
 */
class HasOffersTimedOutFailure : Failure()
