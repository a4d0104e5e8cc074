/*
 * Unchecked exception listing SBX, CUS and PROD as accepted, plus the rejected value.
 */
package com.garlato.landador.sdk.engine.toolbox.util

class IllegalEnvException(illegalEnv: String) :
    RuntimeException("Make sure you have one of those value as env: SBX, CUS, PROD. Illegal value: $illegalEnv")
