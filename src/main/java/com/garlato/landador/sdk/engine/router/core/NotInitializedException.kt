/*
 * Unchecked exception saying a module must be initialized first; it lists the given modules when
 * any exist, and adds a register hint when the name starts with "app".
 */
package com.garlato.landador.sdk.engine.router.core

class NotInitializedException(requestedModule: String, modules: List<String>) :
    RuntimeException("$requestedModule module should be initialized before" +
            (if (modules.isNotEmpty()) " using ${modules.joinToString(", ")}"
            else "")
            + (if (requestedModule.startsWith("app")) {
        ". Have you called Router.getInstance().register(AppRouter.UI) or Router.getInstance().register(AppRouter.Data) first?"
    } else {
        ""
    }))
