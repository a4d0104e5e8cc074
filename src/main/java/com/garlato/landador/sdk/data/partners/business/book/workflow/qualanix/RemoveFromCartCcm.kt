/*
 * Subclasses BaseRemoveFromCartCcm with no body of its own, forwarding the book source, the offer
 * mapper and the cart update mapper to the base constructor in that order.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.qualanix

import com.garlato.landador.sdk.data.partners.business.book.mapper.ccm.GetOfferMapperCcm
import com.garlato.landador.sdk.data.partners.business.book.mapper.ccm.UpdateCartMapperCcm
import com.garlato.landador.sdk.data.partners.business.book.source.ccm.CcmBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.base.ccm.BaseRemoveFromCartCcm

internal class RemoveFromCartCcm(
    ccmBookSource: CcmBookSource,
    getOfferMapperCcm: GetOfferMapperCcm,
    updateCartMapperCcm: UpdateCartMapperCcm
): BaseRemoveFromCartCcm(ccmBookSource,getOfferMapperCcm,updateCartMapperCcm)
