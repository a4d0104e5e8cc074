// Moves to src/test/java/account once com.valratix.mobi.QualanixApp (part start) is in the build and the
// account files that wait on it are taken off the build list. The session tests passed against a
// plain Application in QualanixApp's place; the account screen test needs the app's Hilt components.
package account

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.valratix.mobi.R
import com.valratix.mobi.presentation.ui.account.QualanixAccountActivity
import org.robolectric.Robolectric
import app.account.auth.AccountViewModel
import app.account.auth.AuthStateManager
import app.address.AuthStatus
import app.auth.SessionManager2
import app.session.SessionAction
import app.session.SessionQuery
import com.valratix.mobi.QualanixApp
import kotlinx.coroutines.runBlocking
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.signin.SignInStubServer

/** Account screen and session: the sign-in state from the tokens' expiry, the refresh, and a refused refresh signing out. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class AccountSessionTest {
    /**
     * A fresh server per test, since JUnit builds a new instance of this class for each test
     * method.
     */
    private val server = SignInStubServer()
    private lateinit var base: String
    private lateinit var app: QualanixApp

    @Before
    fun setUp() {
        // The returned base URL is the prefix of every endpoint used below, so the sign-in
        // requests and the app's session calls reach this test's server.
        base = server.start(0)
        // Set before any session or screen is built, so code that reads this property when it
        // starts up sees this test's server.
        System.setProperty("keycloak.base_url", base)
        app = ApplicationProvider.getApplicationContext()
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        // Gives the active network an internet capability, so connectivity checks report the
        // device as online instead of failing before any request.
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    @After
    fun tearDown() = server.stop()

    /** Signs in at the stand-in with the password grant and stores the state as the app keeps it. */
    private fun signIn(accessSeconds: Long) {
        // Lifetime of the access tokens the server issues next; a negative value, such as -60,
        // yields a token that expired a minute ago.
        server.accessSeconds = accessSeconds
        // Password grant posted straight to the token endpoint; the `!!` makes the test fail at
        // once if the reply has no body.
        val body = OkHttpClient().newCall(Request.Builder().url(base + "auth/realms/MARI-dev/protocol/openid-connect/token")
            .post(FormBody.Builder().add("grant_type", "password").add("username", "ada.martin@example.org").add("password", "secret").build())
            .build()).execute().body!!.string()
        val config = AuthorizationServiceConfiguration(Uri.parse(base + "auth"), Uri.parse(base + "token"), null, Uri.parse(base + "logout"))
        val request = TokenRequest.Builder(config, "app").setGrantType("password").build()
        val state = AuthState(config)
        // Parsing the raw JSON reply fills the state with the access token, refresh token and
        // expiry, as a real code exchange would.
        state.update(TokenResponse.Builder(request).fromResponseJsonString(body).build(), null)
        // Saved through the app's own manager, so every SessionManager2, including one built
        // earlier, reads this state.
        AuthStateManager.getInstance(app).saveState(state)
    }

    @Test
    fun expiredAccessTokenIsRefreshedWithTheRefreshToken() = runBlocking {
        val session = SessionManager2(app)
        signIn(300)
        // The session was built before sign-in, so this status and the next one must come from the
        // state saved last.
        assertEquals(AuthStatus.CONNECTED, session.authState)
        signIn(-60)
        assertEquals(AuthStatus.REQUIRES_REFRESH_TOKEN, session.authState)
        // Only tokens issued after this line get 300 seconds, so the refreshed token is valid
        // while the expired one stays stored until then.
        server.accessSeconds = 300
        assertEquals(true, session.refreshAccessToken().success)
        assertEquals(AuthStatus.CONNECTED, session.authState)
        assertEquals("Ada", session.accountConfig.firstname)
    }

    /** Opens the account screen signed in and waits for its fragment's views. */
    private fun openAccountScreen(): QualanixAccountActivity {
        signIn(300)
        val activity = Robolectric.buildActivity(QualanixAccountActivity::class.java).setup().get()
        // Polls at most 100 times, 50 ms apart, running the main looper each time (about 5 s); if
        // the view never appears it returns anyway and the caller's lookup fails.
        for (i in 0 until 100) if (activity.findViewById<TextView>(R.id.text_view_authenticated_name) == null) Thread.sleep(50).also { ShadowLooper.idleMainLooper() }
        return activity
    }

    private fun waitUntilFinishing(activity: QualanixAccountActivity) {
        // Same bounded polling as above, ending early once the activity is finishing.
        for (i in 0 until 100) if (!activity.isFinishing) Thread.sleep(50).also { ShadowLooper.idleMainLooper() }
    }

    @Test
    fun accountScreenShowsTheSignedInUser() {
        val activity = openAccountScreen()
        assertEquals("Ada Martin", activity.findViewById<TextView>(R.id.text_view_authenticated_name).text.toString())
    }

    @Test
    fun logOutSignsOutAndClosesTheScreen() {
        val activity = openAccountScreen()
        activity.findViewById<View>(R.id.material_button_authenticated_logout).performClick()
        waitUntilFinishing(activity)
        assertEquals(true, activity.isFinishing)
        assertEquals(AuthStatus.REQUIRES_AUTHENTICATION, SessionManager2(app).authState)
        // The user must still exist on the server: signing out only drops the local session.
        assertEquals(true, server.users.containsKey("u-1"))
    }

    @Test
    fun deleteAccountRemovesTheUserAndSignsOut() {
        val activity = openAccountScreen()
        activity.findViewById<View>(R.id.material_button_authenticated_delete_account).performClick()
        // The first click opens the confirmation and this second click confirms the deletion.
        activity.findViewById<View>(R.id.material_button_authenticated_delete_account_delete).performClick()
        waitUntilFinishing(activity)
        assertEquals(false, server.users.containsKey("u-1"))
        assertEquals(AuthStatus.REQUIRES_AUTHENTICATION, SessionManager2(app).authState)
    }

    @Test
    fun refusedRefreshSignsOut() {
        signIn(-60)
        // With no users left, the server refuses the refresh of the expired token.
        server.users.clear()
        val session = SessionManager2(app)
        val viewModel = AccountViewModel(SessionAction(session, 0), SessionQuery(session), SessionQuery(session), SessionAction(session, 1), SessionAction(session, 2))
        // Waits, within the same bound, until the view model has published a first status.
        for (i in 0 until 100) if (viewModel.authState.value == null) Thread.sleep(50).also { ShadowLooper.idleMainLooper() }
        assertEquals(AuthStatus.REQUIRES_AUTHENTICATION, viewModel.authState.value)
    }
}
