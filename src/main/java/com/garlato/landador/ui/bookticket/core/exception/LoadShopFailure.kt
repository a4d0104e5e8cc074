package com.garlato.landador.ui.bookticket.core.exception

import com.garlato.landador.sdk.engine.toolbox.io.Failure

/**
 * The shop's offers could not be loaded.
 */
class LoadShopFailure : Failure()
