/*
 * Contract with one synchronous execute that takes nothing and returns nothing.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow

interface DropCartWorkflow {
    fun execute()
}
