package ticketingsdk

import android.app.Application
import android.os.Looper
import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.engine.toolbox.io.Callback
import com.garlato.landador.sdk.engine.toolbox.io.Result
import com.valratix.mobi.R
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.partners.PartnerBackends
import stubs.wallet.WalletServer

/** Test helpers: a Partners configured from a shipped asset, and the wait for a callback. */
object Sdk {
    /** The port the shipped configuration assets point at. */
    private const val PORT = 18471

    fun app(): Application = RuntimeEnvironment.getApplication()

    /** The wallet stand-in of the last Partners: the wallet SDK's setting points at it. */
    var wallet: WalletServer? = null

    /** A fresh Partners loaded from the asset and initialised, with the back-ends running. */
    fun partners(asset: String): Partners {
        val backends = PartnerBackends.start(PORT)
        wallet?.stop()
        wallet = WalletServer(backends.baseUrl() + "/hofund/v1/knl/users/info")
        System.setProperty("justride.base_url", wallet!!.start(0))
        Partners.resetInstance()
        val app = app()
        return Partners.getInstance()
            .loadConfigurationFile(app, asset, app.getString(R.string.ticketingsdk_configuration_key))
            .also { it.init(app) }
    }

    /** Runs the call with a callback and waits (main looper idled) for its result. */
    fun <T> await(call: (Callback<T>) -> Unit): Result<T> {
        var got: Result<T>? = null
        call(object : Callback<T> {
            override fun onResult(result: Result<T>) {
                got = result
            }
        })
        val end = System.currentTimeMillis() + 20_000
        while (got == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return got ?: throw AssertionError("no result")
    }
}
