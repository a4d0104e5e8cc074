/*
 * Declares a synchronous reset call with no input and no result.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow

interface ResetShopDataWorkflow {
    fun execute()
}
