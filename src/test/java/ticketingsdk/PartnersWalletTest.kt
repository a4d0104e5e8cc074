package ticketingsdk

import android.app.Application
import com.garlato.landador.sdk.data.partners.business.account.interactor.CreateAccount
import com.garlato.landador.sdk.data.partners.business.ticket.Wallet
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.FetchWalletContents
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.ShowWallet
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The wallet calls of the tickets job through Partners (tao: MonCompte account, JustRide wallet). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PartnersWalletTest {

    @Test
    fun signsTheAccountInToTheWalletAndReadsIt() {
        val partners = Sdk.partners("tao.pconfig")
        assertFalse(Sdk.await<Void> { partners.createAccount(CreateAccount.Params().apply { attach(it) }) }.hasFailed())
        // The wallet back-end knows the account by the MonCompte session the SDK signs in with.
        Sdk.wallet!!.addAccount(partners.user()!!.portalTechnicalId, partners.prefs.getString("sharedPrefsGarlatoAccessToken", true), 1)

        val wallet = Sdk.await<Wallet> { partners.fetchWalletContents(FetchWalletContents.Params().apply { attach(it) }) }
        // The assertion message carries the failure text only when the call failed.
        assertFalse(if (wallet.hasFailed()) wallet.failure().toString() else "", wallet.hasFailed())
        assertEquals(0, wallet.get().availableTickets!!.size)
        // An empty wallet means hasValidTickets is false.
        assertFalse(partners.hasValidTickets())
        assertFalse(Sdk.await<Void> { partners.showWallet(ShowWallet.Params().apply { attach(it) }) }.hasFailed())
    }

    @Test
    fun walletOpenedBeforeAnyAccountFailsWithoutCrashing() {
        // No account is created here, so the wallet read has no token to refresh and fails with
        // the refresh-token code.
        val partners = Sdk.partners("knl.pconfig")
        val wallet = Sdk.await<Wallet> { partners.fetchWalletContents(FetchWalletContents.Params().apply { attach(it) }) }
        assertEquals(ReturnCode.HOFUND_REFRESH_TOKEN, wallet.failure().code)
    }
}
