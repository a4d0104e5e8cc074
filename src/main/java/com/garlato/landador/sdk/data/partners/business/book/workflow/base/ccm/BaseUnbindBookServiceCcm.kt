/*
 * Detaches the application from the CCM book service by passing the activity carried in the
 * caller's parameters to the book source's unbind call.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.base.ccm

import com.garlato.landador.sdk.data.partners.business.book.interactor.UnbindBookService
import com.garlato.landador.sdk.data.partners.business.book.source.ccm.CcmBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.UnbindBookServiceWorkflow

/**
 * The book source is supplied at construction and reused for every unbind.
 */
open class BaseUnbindBookServiceCcm(
    protected val ccmBookSource: CcmBookSource
) : UnbindBookServiceWorkflow {

    override fun execute(params: UnbindBookService.Params) {
        // Unbind the application from the CCM book service
        ccmBookSource.appUnbind(params.activity)
    }
}
