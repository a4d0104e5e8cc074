/*
 * Builds, for a given partner customer, the workflow object that carries out one account operation
 * such as sign-in, logout, password change or reading the user. Callers pass a Hofund customer, a
 * MonCompte customer or both, and each method tests the Hofund value first and the MonCompte value
 * second, then builds a new workflow from the matching package. The factory keeps no state of its
 * own beyond the injected sources and mappers, and every workflow it builds shares those same
 * objects. Only accountProviderUrl and setOldAccount take one non-null customer, and they never
 * reach the exception path.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow

import com.garlato.landador.sdk.data.partners.business.account.mapper.UserHofundMapper
import com.garlato.landador.sdk.data.partners.business.account.mapper.UserMonCompteMapper
import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundAccountSource
import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.MonCompteAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.hellogo.AccountProviderUrlHofund
import com.garlato.landador.sdk.data.partners.business.account.workflow.hellogo.AuthenticateHofund
import com.garlato.landador.sdk.data.partners.business.account.workflow.hellogo.CreateAccountHofund
import com.garlato.landador.sdk.data.partners.business.account.workflow.hellogo.FetchUserInfoHofund
import com.garlato.landador.sdk.data.partners.business.account.workflow.hellogo.IsAnonymousHofund
import com.garlato.landador.sdk.data.partners.business.account.workflow.hellogo.IsLoggedHofund
import com.garlato.landador.sdk.data.partners.business.account.workflow.hellogo.LogoutHofund
import com.garlato.landador.sdk.data.partners.business.account.workflow.hellogo.ResetPasswordHofund
import com.garlato.landador.sdk.data.partners.business.account.workflow.hellogo.UpdateHofund
import com.garlato.landador.sdk.data.partners.business.account.workflow.hellogo.UpdatePasswordHofund
import com.garlato.landador.sdk.data.partners.business.account.workflow.hellogo.UserHofund
import com.garlato.landador.sdk.data.partners.business.account.workflow.qualanix.AuthenticateMonCompte
import com.garlato.landador.sdk.data.partners.business.account.workflow.qualanix.CreateAccountMonCompte
import com.garlato.landador.sdk.data.partners.business.account.workflow.qualanix.FetchUserInfoMonCompte
import com.garlato.landador.sdk.data.partners.business.account.workflow.qualanix.IsAnonymousMonCompte
import com.garlato.landador.sdk.data.partners.business.account.workflow.qualanix.IsLoggedMonCompte
import com.garlato.landador.sdk.data.partners.business.account.workflow.qualanix.LogoutMonCompte
import com.garlato.landador.sdk.data.partners.business.account.workflow.qualanix.ResetPasswordMonCompte
import com.garlato.landador.sdk.data.partners.business.account.workflow.qualanix.SetOldAccountMonCompte
import com.garlato.landador.sdk.data.partners.business.account.workflow.qualanix.UpdateMonCompte
import com.garlato.landador.sdk.data.partners.business.account.workflow.qualanix.UpdatePasswordMonCompte
import com.garlato.landador.sdk.data.partners.business.account.workflow.qualanix.UserMonCompte
import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.EvTechVadBookSource
import com.garlato.landador.sdk.data.partners.business.ticket.source.justride.JustrideTicketSource
import com.garlato.landador.sdk.data.partners.core.NoWorkflowForCustomerException
import com.garlato.landador.sdk.data.partners.core.configuration.HofundConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.HofundConfiguration.Customer.HELLO_GO
import com.garlato.landador.sdk.data.partners.core.configuration.HofundConfiguration.Customer.KNL
import com.garlato.landador.sdk.data.partners.core.configuration.HofundConfiguration.Customer.SYTRAL
import com.garlato.landador.sdk.data.partners.core.configuration.MonCompteConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.MonCompteConfiguration.Customer.QUALANIX
import com.garlato.landador.sdk.data.partners.core.configuration.MonCompteConfiguration.Customer.TAO

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Scoped as a singleton, so the six dependencies handed to workflows are the same objects on every
 * call. The workflows themselves are not cached: each method call returns a new instance. The
 * Justride ticket source is used only by the KNL and TAO logouts, and the EvTech book source only
 * by the TAO logout.
 */
@Singleton
class AccountWorkflowFactory @Inject constructor(
    private val monCompteAccountSource: MonCompteAccountSource,
    private val hofundAccountSource: HofundAccountSource,
    private val justrideTicketSource: JustrideTicketSource,
    private val evTechVadBookSource: EvTechVadBookSource,
    private val userHofundMapper: UserHofundMapper,
    private val userMonCompteMapper: UserMonCompteMapper
) {

    /**
     * Only Hofund customers have this operation. The when has no else branch, so it compiles only
     * while these three cases cover every Customer value. Adding a value to
     * HofundConfiguration.Customer stops the build here until a branch is added, and so no
     * exception is declared.
     */
    fun accountProviderUrl(
        hofundCustomer: HofundConfiguration.Customer
    ): AccountProviderUrlWorkflow = when (hofundCustomer) {
        // The hellogo and qualanix classes are imported. The knl, sytral and tao classes have the
        // same simple names, so they are written with their full package to avoid a clash.
        HELLO_GO -> AccountProviderUrlHofund(hofundAccountSource)
        // KNL and SYTRAL get the same hofundAccountSource instance as HELLO_GO; the customer is
        // told apart only by which class is built.
        KNL -> com.garlato.landador.sdk.data.partners.business.account.workflow.knl.AccountProviderUrlHofund(
            hofundAccountSource
        )
        SYTRAL -> com.garlato.landador.sdk.data.partners.business.account.workflow.sytral.AccountProviderUrlHofund(
            hofundAccountSource
        )
    }

    /**
     * Branches are tried from top to bottom, Hofund first. The three Hofund branches cover every
     * Hofund value (see accountProviderUrl), so any non-null hofundCustomer wins, and
     * monCompteCustomer is looked at only when hofundCustomer is null. Example: authenticate(KNL,
     * TAO) returns the knl AuthenticateHofund, authenticate(monCompteCustomer = TAO) returns the
     * tao AuthenticateMonCompte, and authenticate() with both arguments null throws.
     */
    @Throws(NoWorkflowForCustomerException::class)
    fun authenticate(
        hofundCustomer: HofundConfiguration.Customer? = null,
        monCompteCustomer: MonCompteConfiguration.Customer? = null
    ): AuthenticateWorkflow = when {
        hofundCustomer == HELLO_GO -> AuthenticateHofund(hofundAccountSource)
        hofundCustomer == KNL -> com.garlato.landador.sdk.data.partners.business.account.workflow.knl.AuthenticateHofund(
            hofundAccountSource
        )
        hofundCustomer == SYTRAL -> com.garlato.landador.sdk.data.partners.business.account.workflow.sytral.AuthenticateHofund(
            hofundAccountSource
        )
        // MonCompte branches receive monCompteAccountSource, never the Hofund source, so which
        // backend a workflow talks to is fixed by the branch chosen here.
        monCompteCustomer == QUALANIX -> AuthenticateMonCompte(monCompteAccountSource)
        monCompteCustomer == TAO -> com.garlato.landador.sdk.data.partners.business.account.workflow.tao.AuthenticateMonCompte(
            monCompteAccountSource
        )
        else -> throw NoWorkflowForCustomerException()
    }

    /**
     * Same dispatch and precedence as authenticate. Each branch passes only the account source of
     * its own backend.
     */
    @Throws(NoWorkflowForCustomerException::class)
    fun createAccount(
        hofundCustomer: HofundConfiguration.Customer? = null,
        monCompteCustomer: MonCompteConfiguration.Customer? = null
    ): CreateAccountWorkflow = when {
        hofundCustomer == HELLO_GO -> CreateAccountHofund(hofundAccountSource)
        hofundCustomer == KNL -> com.garlato.landador.sdk.data.partners.business.account.workflow.knl.CreateAccountHofund(
            hofundAccountSource
        )
        hofundCustomer == SYTRAL -> com.garlato.landador.sdk.data.partners.business.account.workflow.sytral.CreateAccountHofund(
            hofundAccountSource
        )
        monCompteCustomer == QUALANIX -> CreateAccountMonCompte(monCompteAccountSource)
        monCompteCustomer == TAO -> com.garlato.landador.sdk.data.partners.business.account.workflow.tao.CreateAccountMonCompte(
            monCompteAccountSource
        )
        else -> throw NoWorkflowForCustomerException()
    }

    /**
     * Besides the account source, each branch also receives the mapper that goes with that source:
     * Hofund workflows get userHofundMapper and MonCompte workflows get userMonCompteMapper. Keep
     * each mapper paired with its own source when adding a customer.
     */
    @Throws(NoWorkflowForCustomerException::class)
    fun fetchUserInfo(
        hofundCustomer: HofundConfiguration.Customer? = null,
        monCompteCustomer: MonCompteConfiguration.Customer? = null
    ): FetchUserInfoWorkflow = when {
        hofundCustomer == HELLO_GO -> FetchUserInfoHofund(hofundAccountSource, userHofundMapper)
        hofundCustomer == KNL -> com.garlato.landador.sdk.data.partners.business.account.workflow.knl.FetchUserInfoHofund(
            hofundAccountSource, userHofundMapper
        )
        hofundCustomer == SYTRAL -> com.garlato.landador.sdk.data.partners.business.account.workflow.sytral.FetchUserInfoHofund(
            hofundAccountSource, userHofundMapper
        )
        monCompteCustomer == QUALANIX -> FetchUserInfoMonCompte(monCompteAccountSource, userMonCompteMapper)
        monCompteCustomer == TAO -> com.garlato.landador.sdk.data.partners.business.account.workflow.tao.FetchUserInfoMonCompte(
            monCompteAccountSource, userMonCompteMapper
        )
        else -> throw NoWorkflowForCustomerException()
    }

    /**
     * Same order of checks as authenticate: a non-null Hofund customer decides the result, and the
     * exception comes only when both arguments are null.
     */
    @Throws(NoWorkflowForCustomerException::class)
    fun isAnonymous(
        hofundCustomer: HofundConfiguration.Customer? = null,
        monCompteCustomer: MonCompteConfiguration.Customer? = null
    ): IsAnonymousWorkflow = when {
        hofundCustomer == HELLO_GO -> IsAnonymousHofund(hofundAccountSource)
        hofundCustomer == KNL -> com.garlato.landador.sdk.data.partners.business.account.workflow.knl.IsAnonymousHofund(
            hofundAccountSource
        )
        hofundCustomer == SYTRAL -> com.garlato.landador.sdk.data.partners.business.account.workflow.sytral.IsAnonymousHofund(
            hofundAccountSource
        )
        monCompteCustomer == QUALANIX -> IsAnonymousMonCompte(monCompteAccountSource)
        monCompteCustomer == TAO -> com.garlato.landador.sdk.data.partners.business.account.workflow.tao.IsAnonymousMonCompte(
            monCompteAccountSource
        )
        else -> throw NoWorkflowForCustomerException()
    }

    /**
     * Follows the authenticate pattern exactly, with one account source per branch. Passing both
     * customers yields the Hofund workflow.
     */
    @Throws(NoWorkflowForCustomerException::class)
    fun isLogged(
        hofundCustomer: HofundConfiguration.Customer? = null,
        monCompteCustomer: MonCompteConfiguration.Customer? = null
    ): IsLoggedWorkflow = when {
        hofundCustomer == HELLO_GO -> IsLoggedHofund(hofundAccountSource)
        hofundCustomer == KNL -> com.garlato.landador.sdk.data.partners.business.account.workflow.knl.IsLoggedHofund(
            hofundAccountSource
        )
        hofundCustomer == SYTRAL -> com.garlato.landador.sdk.data.partners.business.account.workflow.sytral.IsLoggedHofund(
            hofundAccountSource
        )
        monCompteCustomer == QUALANIX -> IsLoggedMonCompte(monCompteAccountSource)
        monCompteCustomer == TAO -> com.garlato.landador.sdk.data.partners.business.account.workflow.tao.IsLoggedMonCompte(
            monCompteAccountSource
        )
        else -> throw NoWorkflowForCustomerException()
    }

    /**
     * The logout workflows need different dependencies for each customer. So, unlike the other
     * methods, the constructor arguments below change from branch to branch instead of all taking
     * one account source.
     */
    @Throws(NoWorkflowForCustomerException::class)
    fun logout(
        hofundCustomer: HofundConfiguration.Customer? = null,
        monCompteCustomer: MonCompteConfiguration.Customer? = null
    ): LogoutWorkflow = when {
        // Unlike the qualanix and tao logouts, this one is built without the Hofund account source.
        hofundCustomer == HELLO_GO -> LogoutHofund()
        // The KNL logout is given the Justride ticket source and no account source.
        hofundCustomer == KNL -> com.garlato.landador.sdk.data.partners.business.account.workflow.knl.LogoutHofund(
            justrideTicketSource
        )
        // Built with no arguments, like the HELLO_GO logout above.
        hofundCustomer == SYTRAL -> com.garlato.landador.sdk.data.partners.business.account.workflow.sytral.LogoutHofund()
        // The qualanix logout gets only the account source, while the tao one below also gets the
        // book and ticket sources.
        monCompteCustomer == QUALANIX -> LogoutMonCompte(monCompteAccountSource)
        // Arguments are passed by position: book source, ticket source, then account source. Any
        // change must keep to the parameter order of the tao constructor.
        monCompteCustomer == TAO -> com.garlato.landador.sdk.data.partners.business.account.workflow.tao.LogoutMonCompte(
            evTechVadBookSource,
            justrideTicketSource,
            monCompteAccountSource
        )
        else -> throw NoWorkflowForCustomerException()
    }

    /**
     * Same dispatch and precedence as authenticate. Both the Hofund and the MonCompte branches
     * take only their account source.
     */
    @Throws(NoWorkflowForCustomerException::class)
    fun resetPassword(
        hofundCustomer: HofundConfiguration.Customer? = null,
        monCompteCustomer: MonCompteConfiguration.Customer? = null
    ): ResetPasswordWorkflow = when {
        hofundCustomer == HELLO_GO -> ResetPasswordHofund(hofundAccountSource)
        hofundCustomer == KNL -> com.garlato.landador.sdk.data.partners.business.account.workflow.knl.ResetPasswordHofund(
            hofundAccountSource
        )
        hofundCustomer == SYTRAL -> com.garlato.landador.sdk.data.partners.business.account.workflow.sytral.ResetPasswordHofund(
            hofundAccountSource
        )
        monCompteCustomer == QUALANIX -> ResetPasswordMonCompte(monCompteAccountSource)
        monCompteCustomer == TAO -> com.garlato.landador.sdk.data.partners.business.account.workflow.tao.ResetPasswordMonCompte(
            monCompteAccountSource
        )
        else -> throw NoWorkflowForCustomerException()
    }

    /**
     * Only MonCompte customers have this operation. As in accountProviderUrl, the when is
     * exhaustive without an else. QUALANIX and TAO therefore cover every
     * MonCompteConfiguration.Customer value, no exception is declared, and a new customer value
     * stops compilation here.
     */
    fun setOldAccount(
        monCompteCustomer: MonCompteConfiguration.Customer
    ): SetOldAccountWorkflow = when (monCompteCustomer) {
        QUALANIX -> SetOldAccountMonCompte(monCompteAccountSource)
        TAO -> com.garlato.landador.sdk.data.partners.business.account.workflow.tao.SetOldAccountMonCompte(
            monCompteAccountSource
        )
    }

    /**
     * Same dispatch as authenticate. A Hofund customer takes precedence, and the exception comes
     * only when both arguments are null.
     */
    @Throws(NoWorkflowForCustomerException::class)
    fun updateInfo(
        hofundCustomer: HofundConfiguration.Customer? = null,
        monCompteCustomer: MonCompteConfiguration.Customer? = null
    ): UpdateWorkflow = when {
        hofundCustomer == HELLO_GO -> UpdateHofund(hofundAccountSource)
        hofundCustomer == KNL -> com.garlato.landador.sdk.data.partners.business.account.workflow.knl.UpdateHofund(
            hofundAccountSource
        )
        hofundCustomer == SYTRAL -> com.garlato.landador.sdk.data.partners.business.account.workflow.sytral.UpdateHofund(
            hofundAccountSource
        )
        monCompteCustomer == QUALANIX -> UpdateMonCompte(monCompteAccountSource)
        monCompteCustomer == TAO -> com.garlato.landador.sdk.data.partners.business.account.workflow.tao.UpdateMonCompte(
            monCompteAccountSource
        )
        else -> throw NoWorkflowForCustomerException()
    }

    /**
     * Same pattern again: each branch gets the account source of its backend, and nulls in both
     * arguments throw.
     */
    @Throws(NoWorkflowForCustomerException::class)
    fun updatePassword(
        hofundCustomer: HofundConfiguration.Customer? = null,
        monCompteCustomer: MonCompteConfiguration.Customer? = null
    ): UpdatePasswordWorkflow = when {
        hofundCustomer == HELLO_GO -> UpdatePasswordHofund(hofundAccountSource)
        hofundCustomer == KNL -> com.garlato.landador.sdk.data.partners.business.account.workflow.knl.UpdatePasswordHofund(
            hofundAccountSource
        )
        hofundCustomer == SYTRAL -> com.garlato.landador.sdk.data.partners.business.account.workflow.sytral.UpdatePasswordHofund(
            hofundAccountSource
        )
        monCompteCustomer == QUALANIX -> UpdatePasswordMonCompte(monCompteAccountSource)
        monCompteCustomer == TAO -> com.garlato.landador.sdk.data.partners.business.account.workflow.tao.UpdatePasswordMonCompte(
            monCompteAccountSource
        )
        else -> throw NoWorkflowForCustomerException()
    }

    /**
     * Here the Hofund branches are built from the mapper alone, with no account source. The
     * MonCompte branches get both monCompteAccountSource and userMonCompteMapper, in that order.
     */
    @Throws(NoWorkflowForCustomerException::class)
    fun user(
        hofundCustomer: HofundConfiguration.Customer? = null,
        monCompteCustomer: MonCompteConfiguration.Customer? = null
    ): UserWorkflow = when {
        hofundCustomer == HELLO_GO -> UserHofund(userHofundMapper)
        hofundCustomer == KNL -> com.garlato.landador.sdk.data.partners.business.account.workflow.knl.UserHofund(
            userHofundMapper
        )
        hofundCustomer == SYTRAL -> com.garlato.landador.sdk.data.partners.business.account.workflow.sytral.UserHofund(
            userHofundMapper
        )
        // Source first, then mapper, for both MonCompte customers. Calling user() with no
        // arguments throws, like the other nullable-argument methods.
        monCompteCustomer == QUALANIX -> UserMonCompte(monCompteAccountSource, userMonCompteMapper)
        monCompteCustomer == TAO -> com.garlato.landador.sdk.data.partners.business.account.workflow.tao.UserMonCompte(
            monCompteAccountSource,
            userMonCompteMapper
        )
        else -> throw NoWorkflowForCustomerException()
    }
}
