/*
 * Maps the personnePhysique XML element used by account creation, transformation and detail
 * updates. Every property is nullable and mutable, so the factory functions can fill it step by
 * step. Simple XML omits null optional elements.
 */
package com.garlato.landador.sdk.data.partners.business.account.source.moncompte.soap

import org.simpleframework.xml.Element
import org.simpleframework.xml.Order
import org.simpleframework.xml.Root

/**
 * Simple XML writes the child elements in this listed order, whatever the order of the constructor
 * parameters.
 */
@Root(name = "personnePhysique")
@Order(
    elements = [
        "idTechnique",
        "canalModification",
        "civilite",
        "nom",
        "prenom",
        "dateNaissance",
        "optinSms",
        "optinEmailCompteWeb"
    ]
)
data class PhysicalPerson @JvmOverloads constructor(
    @field:Element(name = "idTechnique", required = false)
    var technicalId: String? = null,
    @field:Element(name = "canalModification", required = false)
    var changeChannel: String? = null,
    @field:Element(name = "civilite")
    var civility: String? = null,
    @field:Element(name = "nom", required = false)
    var lastname: String? = null,
    @field:Element(name = "prenom", required = false)
    var firstname: String? = null,
    @field:Element(name = "dateNaissance", required = false)
    var birthdate: String? = null,
    @field:Element(name = "optinSms", required = false)
    var optinSms: String? = null,
    @field:Element(name = "optinEmailCompteWeb", required = false)
    var optinEmailInternetAccount: String? = null
)
