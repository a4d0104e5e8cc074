package com.garlato.landador.ui.bookticket.core.exception

import com.garlato.landador.sdk.engine.toolbox.io.Failure

/**
 * The shop was asked with missing parameters.
 */
class ParametersFailure : Failure()
