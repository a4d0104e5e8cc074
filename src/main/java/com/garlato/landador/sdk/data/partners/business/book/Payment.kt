/*
 * Turns a payment return URL into a payment outcome by URL-decoding it and handing it to the
 * decoder of the partner currently selected.
 */
package com.garlato.landador.sdk.data.partners.business.book

import com.garlato.landador.sdk.data.partners.business.book.source.ccm.CcmPayment
import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.EvTechVadPayment
import com.garlato.landador.sdk.data.partners.business.book.source.hermaas.HermaasPayment
import com.garlato.landador.sdk.engine.toolbox.DebugTracer

import java.net.URLDecoder

object Payment {

    /**
     * Must be set before decode is called, because reading it uninitialised throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var partner: Partner

    fun decode(url: String): Value {
        var urlDecode = url

        // A malformed escape such as "%zz" makes decode throw. The error is logged and the raw url
        // is passed on unchanged.
        try {
            urlDecode = URLDecoder.decode(url, "UTF-8")
        } catch (e: IllegalArgumentException) {
            DebugTracer.error("Can't decode url " + url)
        }

        return when(partner) {
            Partner.CCM -> CcmPayment.decode(urlDecode)
            Partner.EV_TECH_VAD -> EvTechVadPayment.decode(urlDecode)
            Partner.HERMAAS -> HermaasPayment.decode(urlDecode)
        }
    }

    enum class Partner {
        CCM, EV_TECH_VAD, HERMAAS
    }

    enum class Value {
        ERROR, CANCEL, SUCCESS, UNKNOWN, PROCESSING
    }
}
