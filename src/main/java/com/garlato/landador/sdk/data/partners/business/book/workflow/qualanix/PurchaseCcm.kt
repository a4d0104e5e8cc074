/*
 * Subclasses BasePurchaseCcm with no added behaviour, forwarding the book source and the
 * purchasing mapper to the base constructor in that order.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.qualanix

import com.garlato.landador.sdk.data.partners.business.book.mapper.ccm.PurchasingMapperCcm
import com.garlato.landador.sdk.data.partners.business.book.source.ccm.CcmBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.base.ccm.BasePurchaseCcm

internal class PurchaseCcm(
    ccmBookSource: CcmBookSource,
    purchasingMapperCcm: PurchasingMapperCcm
) : BasePurchaseCcm(ccmBookSource,purchasingMapperCcm)
