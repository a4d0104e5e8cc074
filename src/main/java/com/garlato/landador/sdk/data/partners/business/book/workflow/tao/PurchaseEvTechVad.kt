/*
 * Runs an EV TECH VAD checkout. It checks the email given in the params and picks the buyer's
 * names from the Mon Compte account or from fixed placeholders. It then authenticates against
 * Justride, starts the payment, and maps the returned payment-means HTML into a Purchasing. Each
 * step yields a Result, and the first failure is handed back to the caller, so later steps run
 * only after earlier ones succeed. Justride authentication must come before launchPayment, and the
 * payment-means content is fetched only after the payment has been launched.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.tao

import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.MonCompteAccountSource
import com.garlato.landador.sdk.data.partners.business.book.Purchasing
import com.garlato.landador.sdk.data.partners.business.book.interactor.Purchase
import com.garlato.landador.sdk.data.partners.business.book.mapper.evtechvad.PurchasingMapperEvTechVad
import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.EvTechVadBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.base.evtechvad.BasePurchaseEvTechVad
import com.garlato.landador.sdk.data.partners.business.ticket.source.justride.JustrideTicketSource
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.tao.AuthenticateJustride
import com.garlato.landador.sdk.data.partners.core.ParamError
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.engine.toolbox.extension.isEmailValid
import com.garlato.landador.sdk.engine.toolbox.io.Result

internal class PurchaseEvTechVad(
    evTechVadBookSource: EvTechVadBookSource,
    private val justrideTicketSource: JustrideTicketSource,
    private val monCompteAccountSource: MonCompteAccountSource,
    purchasingMapperEvTechVad: PurchasingMapperEvTechVad
) : BasePurchaseEvTechVad(
    evTechVadBookSource, purchasingMapperEvTechVad
) {
    override suspend fun execute(params: Purchase.Params): Result<Purchasing> {

        // 1/ Validate email
        var email = params.emailOrJourney
        // Errors are gathered in a list so they go back together under one return code; blank and
        // invalid are separate branches, so at most one email error is added.
        val listOfParamErrors: MutableList<ParamError> = mutableListOf()
        // A blank value yields EMPTY_EMAIL and never reaches the format check.
        if (email.isBlank()) {
            listOfParamErrors.add(ParamError.EMPTY_EMAIL)
        } else {
            if (!email.isEmailValid()) {
                listOfParamErrors.add(ParamError.INVALID_EMAIL)
            }
        }

        // When it's the case return errors
        if (listOfParamErrors.isNotEmpty()) {
            return buildFailure(ReturnCode.EV_TECH_VAD_PURCHASE_ERROR, listOfParamErrors)
        }

        // 2/ Check anonymous or not
        var firstname = ""
        var lastname = ""
        // Anonymous users get fixed placeholder names instead of the stored profile values.
        if (monCompteAccountSource.isAnonymous()) {
            firstname = "Madame"
            lastname = "Monsieur"
        } else {
            // Retrieve shared prefs
            firstname = monCompteAccountSource.prefs.getString("sharedPrefsGarlatoFirstname", false) as String
            lastname = monCompteAccountSource.prefs.getString("sharedPrefsGarlatoLastname", false) as String
        }

        // 3/ Authenticate against JustRide Ticketing Engine before launching payment
        val authenticateJustride = AuthenticateJustride(justrideTicketSource)
        // A new AuthenticateJustride is built from the injected ticket source on every purchase.
        val justRideAuthenticationResult = authenticateJustride.execute()

        if (justRideAuthenticationResult.hasFailed()) {
            return buildFailure(justRideAuthenticationResult.failure())
        }

        // 4/ Launch EV TECH VAD purchase
        val launchPaymentResult = evTechVadBookSource.launchPayment(
            email,
            firstname,
            lastname
        )

        // A payment launch failure stops the flow before any payment-means content is requested.
        if (launchPaymentResult.hasFailed()) {
            return buildFailure(launchPaymentResult.failure())
        }

        // 5/ Retrieve payment means
        val fetchPaymentMeansContentResult = evTechVadBookSource.fetchPaymentMeansContent()

        if (fetchPaymentMeansContentResult.hasFailed()) {
            return buildFailure(fetchPaymentMeansContentResult.failure())
        }

        // 6/ Transform payment means content into a Purchasing object
        val htmlString = fetchPaymentMeansContentResult.get()
        // The mapper comes from the base class and turns the raw payment-means HTML into the
        // Purchasing returned to the caller.
        val purchasing = this.purchasingMapperEvTechVad.transform(htmlString)

        return Result.success(purchasing)
    }
}
