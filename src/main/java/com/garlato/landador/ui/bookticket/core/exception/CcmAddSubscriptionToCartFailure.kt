package com.garlato.landador.ui.bookticket.core.exception

import com.garlato.landador.sdk.engine.toolbox.io.Failure

/**
 * Adding a subscription to the cart failed.
 */
class CcmAddSubscriptionToCartFailure : Failure()
