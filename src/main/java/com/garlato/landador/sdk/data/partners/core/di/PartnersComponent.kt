/*
 * Declares the Dagger graph for the partners SDK layer. Dagger generates an implementation that
 * builds objects from PartnersModule and fills the @Inject members of Partners and of the account,
 * book, NFC and ticket interactors when each is passed to its inject overload. PartnersModule
 * takes a Context in its constructor, so the generated builder must be given a module instance
 * before build(). A target must go through its overload before its injected members are read. All
 * targets injected by one component instance share that component's singletons.
 */
package com.garlato.landador.sdk.data.partners.core.di

import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.account.interactor.AccountProviderUrl
import com.garlato.landador.sdk.data.partners.business.account.interactor.Authenticate
import com.garlato.landador.sdk.data.partners.business.account.interactor.CreateAccount
import com.garlato.landador.sdk.data.partners.business.account.interactor.FetchUserInfo
import com.garlato.landador.sdk.data.partners.business.account.interactor.IsAnonymous
import com.garlato.landador.sdk.data.partners.business.account.interactor.IsLogged
import com.garlato.landador.sdk.data.partners.business.account.interactor.Logout
import com.garlato.landador.sdk.data.partners.business.account.interactor.ResetPassword
import com.garlato.landador.sdk.data.partners.business.account.interactor.SetOldAccount
import com.garlato.landador.sdk.data.partners.business.account.interactor.UpdateInfo
import com.garlato.landador.sdk.data.partners.business.account.interactor.UpdatePassword
import com.garlato.landador.sdk.data.partners.business.account.interactor.User
import com.garlato.landador.sdk.data.partners.business.book.interactor.AddToCart
import com.garlato.landador.sdk.data.partners.business.book.interactor.BindBookService
import com.garlato.landador.sdk.data.partners.business.book.interactor.BookServiceIsBound
import com.garlato.landador.sdk.data.partners.business.book.interactor.Cart
import com.garlato.landador.sdk.data.partners.business.book.interactor.CartTotalPrice
import com.garlato.landador.sdk.data.partners.business.book.interactor.CartTotalVat
import com.garlato.landador.sdk.data.partners.business.book.interactor.DropCart
import com.garlato.landador.sdk.data.partners.business.book.interactor.EditInCart
import com.garlato.landador.sdk.data.partners.business.book.interactor.GetOffers
import com.garlato.landador.sdk.data.partners.business.book.interactor.GetOrders
import com.garlato.landador.sdk.data.partners.business.book.interactor.GetTicketPrices
import com.garlato.landador.sdk.data.partners.business.book.interactor.HasOffersTimedOut
import com.garlato.landador.sdk.data.partners.business.book.interactor.OfferDetails
import com.garlato.landador.sdk.data.partners.business.book.interactor.PaymentBaseUrl
import com.garlato.landador.sdk.data.partners.business.book.interactor.Purchase
import com.garlato.landador.sdk.data.partners.business.book.interactor.RemoveFromCart
import com.garlato.landador.sdk.data.partners.business.book.interactor.ResetShopData
import com.garlato.landador.sdk.data.partners.business.book.interactor.UnbindBookService
import com.garlato.landador.sdk.data.partners.business.book.interactor.ValidateCart
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.BindNfcService
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.CheckEligibility
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.InstallCardlet
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.IsCardletInstalled
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.IsNfcAgentInstalled
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.IsNfcEnabled
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.OpenStore
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.PrepareCardletInstallation
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.RegisterInstallBroadcast
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.ShouldCheckEligibility
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.UnbindNfcService
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.UnregisterInstallBroadcast
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.DownloadRemoteProfile
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.FetchWalletContents
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.GetCardContent
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.GetCardInformation
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.GetLoadingSessionId
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.GetSeTarget
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.HasValidTickets
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.RemoveLoadingSessionId
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.SetLoadingSessionId
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.ShowWallet
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.SyncWallet
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.UploadProductIntoSe

import dagger.Component

import javax.inject.Singleton

@Component(modules = [PartnersModule::class])
@Singleton
interface PartnersComponent {

    fun inject(landadorPartners: Partners)
    /**
     * The overloads from AccountProviderUrl to User cover the account interactors. The same
     * pattern repeats below for the book, NFC and ticket interactors, and each type needs its own
     * overload to be injectable.
     */
    fun inject(accountProviderUrl: AccountProviderUrl)
    fun inject(authenticate: Authenticate)
    fun inject(createAccount: CreateAccount)
    fun inject(fetchUserInfo: FetchUserInfo)
    fun inject(isAnonymous: IsAnonymous)
    /**
     * Parameter names play no part in Dagger's choice. Here isConnected, and below
     * bookServiceIsBinded, are typed IsLogged and BookServiceIsBound, and only those types decide
     * which overload runs.
     */
    fun inject(isConnected: IsLogged)
    fun inject(logout: Logout)
    fun inject(resetPassword: ResetPassword)
    fun inject(setOldAccount: SetOldAccount)
    fun inject(updateInfo: UpdateInfo)
    fun inject(updatePassword: UpdatePassword)
    fun inject(user: User)
    /**
     * Book interactors start here. Cart, offer, order and payment objects injected through one
     * component receive the same singleton instance for any scoped dependency they request.
     */
    fun inject(addToCart: AddToCart)
    fun inject(bindBookService: BindBookService)
    fun inject(bookServiceIsBinded: BookServiceIsBound)
    fun inject(cart: Cart)
    fun inject(cartTotalPrice: CartTotalPrice)
    fun inject(cartTotalVat: CartTotalVat)
    fun inject(dropCart: DropCart)
    fun inject(editInCart: EditInCart)
    fun inject(getOffers: GetOffers)
    fun inject(getOrders: GetOrders)
    fun inject(getTicketPrices: GetTicketPrices)
    fun inject(hasOffersTimedOut: HasOffersTimedOut)
    fun inject(offerDetails: OfferDetails)
    fun inject(paymentBaseUrl: PaymentBaseUrl)
    fun inject(purchase: Purchase)
    fun inject(removeFromCart: RemoveFromCart)
    fun inject(resetShopData: ResetShopData)
    fun inject(unbindBookService: UnbindBookService)
    fun inject(validateCart: ValidateCart)
    /**
     * NFC interactors start here. Like every overload in this interface, each returns Unit, so
     * nothing can be chained from an injection call.
     */
    fun inject(bindNfcService: BindNfcService)
    fun inject(checkEligibility: CheckEligibility)
    fun inject(installCardlet: InstallCardlet)
    fun inject(isCardletInstalled: IsCardletInstalled)
    fun inject(isNfcAgentInstalled: IsNfcAgentInstalled)
    fun inject(isNfcEnabled: IsNfcEnabled)
    fun inject(openStore: OpenStore)
    fun inject(prepareCardletInstallation: PrepareCardletInstallation)
    fun inject(registerInstallBroadcast: RegisterInstallBroadcast)
    fun inject(shouldCheckEligibility: ShouldCheckEligibility)
    fun inject(unbindNfcService: UnbindNfcService)
    fun inject(unregisterInstallBroadcast: UnregisterInstallBroadcast)
    /**
     * Ticket and wallet interactors start here. They share the scoped HTTP client and Gson with
     * the book and account interactors when injected by the same component.
     */
    fun inject(downloadRemoteProfile: DownloadRemoteProfile)
    fun inject(fetchWalletContents: FetchWalletContents)
    fun inject(getCardContent: GetCardContent)
    fun inject(getCardInformation: GetCardInformation)
    fun inject(getLoadingSessionId: GetLoadingSessionId)
    fun inject(getSeTarget: GetSeTarget)
    fun inject(hasValidTickets: HasValidTickets)
    fun inject(removeLoadingSessionId: RemoveLoadingSessionId)
    fun inject(setLoadingSessionId: SetLoadingSessionId)
    fun inject(showWallet: ShowWallet)
    fun inject(syncWallet: SyncWallet)
    fun inject(uploadProductIntoSe: UploadProductIntoSe)

}
