/*
 * Puts the inherited offer lookup behind a logged-in Hofund account. If the account source reports
 * no login, it first runs the account-creation workflow, then checks the login state again before
 * it hands off to BaseGetOffersHermaas. A failure from account creation is returned unchanged. A
 * creation that succeeds but still leaves no login becomes a failure that carries only a retry
 * reason.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.knl

import com.garlato.landador.sdk.data.partners.business.account.interactor.CreateAccount
import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.knl.CreateAccountHofund
import com.garlato.landador.sdk.data.partners.business.book.Product
import com.garlato.landador.sdk.data.partners.business.book.interactor.GetOffers
import com.garlato.landador.sdk.data.partners.business.book.mapper.hermaas.ProductMapperHermaas
import com.garlato.landador.sdk.data.partners.business.book.source.hermaas.HermaasBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.base.hermaas.BaseGetOffersHermaas
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.engine.toolbox.DebugTracer
import com.garlato.landador.sdk.engine.toolbox.io.Failure
import com.garlato.landador.sdk.engine.toolbox.io.Result

/**
 * Only hofundAccountSource is kept as a field here, because only this subclass reads it; the other
 * two arguments go straight to the base class.
 */
class GetOffersHermaas(hermaasBookSource: HermaasBookSource,
                       private val hofundAccountSource: HofundAccountSource,
                       productMapperHermaas: ProductMapperHermaas) : BaseGetOffersHermaas(hermaasBookSource, productMapperHermaas) {

    override suspend fun execute(params: GetOffers.Params): Result<List<Product>> {
        // When the user is already logged in, no account work is done and the base lookup runs
        // directly.
        if(hofundAccountSource.isLogged) {
            return super.execute(params)
        }
        else{
            // create hofund account
            val createHofundAccount = CreateAccountHofund(hofundAccountSource)
            // A new CreateAccountHofund is built on each call and run with default Params, so this
            // path carries no user-supplied account data.
            val createResponse = createHofundAccount.execute(CreateAccount.Params())
            // The creation failure is passed on as it is, so callers see the account error rather
            // than an offers error.
            if (createResponse.hasFailed()) {
                return buildFailure(createResponse.failure())
            }
            // check if create account has succeeded
            if(hofundAccountSource.isLogged) {
                return super.execute(params)
            }
            else{
                DebugTracer.error("create account success but hofundAccountSource.isLogged is false")
                // This failure sets only a reason and no code, unlike the pass-through failures
                // above.
                return buildFailure(Failure().apply { reason = "User not logged, try again" })
            }
        }
    }

}
