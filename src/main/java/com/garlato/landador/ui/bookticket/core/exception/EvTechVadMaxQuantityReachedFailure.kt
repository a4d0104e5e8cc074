package com.garlato.landador.ui.bookticket.core.exception

import com.garlato.landador.sdk.engine.toolbox.io.Failure

/**
 * Technical error raised when the maximum number of items in basket has been reached
 */
class EvTechVadMaxQuantityReachedFailure : Failure()
