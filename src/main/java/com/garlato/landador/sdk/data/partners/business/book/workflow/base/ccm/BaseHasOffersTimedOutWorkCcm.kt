/*
 * Exposes the hasOffersTimedOut flag of the wrapped CcmBookSource as this workflow's value, read
 * again on every call.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.base.ccm

import com.garlato.landador.sdk.data.partners.business.book.source.ccm.CcmBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.HasOffersTimedOutWorkflow

open class BaseHasOffersTimedOutWorkCcm(protected val ccmBookSource: CcmBookSource) :
    HasOffersTimedOutWorkflow {

    override fun value(): Boolean {
        return ccmBookSource.hasOffersTimedOut
    }
}
