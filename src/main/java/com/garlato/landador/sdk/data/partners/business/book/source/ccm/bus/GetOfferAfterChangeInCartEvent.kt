/*
 * Wraps a mutable list of products in a single object.
 */
package com.garlato.landador.sdk.data.partners.business.book.source.ccm.bus

import com.garlato.landador.sdk.data.partners.business.book.Product

class GetOfferAfterChangeInCartEvent(var productList: List<Product>)
