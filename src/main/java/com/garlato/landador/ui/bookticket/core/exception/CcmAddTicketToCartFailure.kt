package com.garlato.landador.ui.bookticket.core.exception

import com.garlato.landador.sdk.engine.toolbox.io.Failure

/**
 * Adding a ticket to the cart failed.
 */
class CcmAddTicketToCartFailure : Failure()
