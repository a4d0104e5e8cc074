/*
 * Subclasses BaseOfferDetailsCcm with no added behaviour, forwarding the book source and the offer
 * details mapper to the base constructor in that order.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.qualanix

import com.garlato.landador.sdk.data.partners.business.book.mapper.ccm.OfferDetailsMapperCcm
import com.garlato.landador.sdk.data.partners.business.book.source.ccm.CcmBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.base.ccm.BaseOfferDetailsCcm

internal class OfferDetailsCcm(
    ccmBookSource: CcmBookSource,
    offerDetailsMapperCcm: OfferDetailsMapperCcm
) : BaseOfferDetailsCcm(ccmBookSource,offerDetailsMapperCcm)
