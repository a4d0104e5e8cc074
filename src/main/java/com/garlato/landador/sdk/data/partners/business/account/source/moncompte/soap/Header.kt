/*
 * Models the SOAP header element "entete" for Simple XML, writing its ten optional string children
 * in the sequence fixed by @Order. The init block runs after the constructor parameters are
 * assigned, so four fields end up with fixed or current values no matter what was passed. The
 * other six keep what the caller gave, and since none is required, a null one is left out of the
 * output.
 */
package com.garlato.landador.sdk.data.partners.business.account.source.moncompte.soap

import com.garlato.landador.sdk.engine.toolbox.util.nowFormatted
import org.simpleframework.xml.Element
import org.simpleframework.xml.Order
import org.simpleframework.xml.Root

@Root(name = "entete")
@Order(
    elements = [
        "idTransaction",
        "numeroFlux",
        "siEmetteur",
        "casUsage",
        "ssaEmetteur",
        "versionFlux",
        "dateOrigineFlux",
        "ssaRecepteur",
        "dateTraitementFlux",
        "typeFlux"
    ]
)
data class Header @JvmOverloads constructor(
    @field:Element(name = "idTransaction", required = false)
    var transactionId: String? = null,
    @field:Element(name = "numeroFlux", required = false)
    var flowNumber: String? = null,
    @field:Element(name = "siEmetteur", required = false)
    var siSender: String? = null,
    @field:Element(name = "casUsage", required = false)
    var useCase: String? = null,
    @field:Element(name = "ssaEmetteur", required = false)
    var ssaSender: String? = null,
    @field:Element(name = "versionFlux", required = false)
    var flowVersion: String? = null,
    @field:Element(name = "dateOrigineFlux", required = false)
    var flowOriginDate: String? = null,
    @field:Element(name = "ssaRecepteur", required = false)
    var ssaReceiver: String? = null,
    @field:Element(name = "dateTraitementFlux", required = false)
    var flowProcessingDate: String? = null,
    @field:Element(name = "typeFlux", required = false)
    var flowType: String? = null
) {

    init {
        // Dates, receiver and flow type are always set here, whatever the constructor got
        flowOriginDate = nowFormatted(true)
        // This copies the origin value instead of calling nowFormatted again, so both dates always
        // match even if the clock ticks between calls.
        flowProcessingDate = flowOriginDate
        ssaReceiver = "CRM"
        flowType = "QU"
    }

}
