package com.garlato.landador.ui.bookticket.core.exception

import com.garlato.landador.sdk.engine.toolbox.io.Failure

/**
 * No subscription can be offered.
 */
class OffersSubscriptionUnavailableFailure : Failure()
