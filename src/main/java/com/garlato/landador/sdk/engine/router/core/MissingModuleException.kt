/*
 * Unchecked exception naming the missing module and the action that needs it.
 */
package com.garlato.landador.sdk.engine.router.core

class MissingModuleException(missingModule: String, actionName: String) :
    RuntimeException("$missingModule module is required for action '$actionName'.")
