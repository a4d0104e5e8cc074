/*
 * Talks to the MonCompte account service and keeps the session state in prefs and in memory. init
 * must run first: it sets baseUrl and builds restService, and both the REST calls and the SOAP
 * path read them. OAuth requests go through token(), SOAP operations go through soap(), and
 * fetchUserInfo calls the profile endpoint directly. Each of these returns a NO_NETWORK failure
 * before any request and turns a thrown error into a call failure. Successful calls update the
 * anonymous flag, the saved credentials or the cached user, and updatePassword and updateInfo
 * fetch the user first to get the technical id they send.
 */
package com.garlato.landador.sdk.data.partners.business.account.source.moncompte

import android.content.Context
import com.google.gson.Gson
import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.rest.MonCompteAuth
import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.rest.MonCompteRestService
import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.rest.MonCompteUser
import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.soap.CreateAccountResponse
import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.soap.CreateAnonymousAccountResponse
import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.soap.ErrorResponse
import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.soap.Report
import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.soap.ResetPasswordResponse
import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.soap.UpdatePasswordResponse
import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.soap.generateCreateAccountRequest
import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.soap.generateCreateAnonymousAccount
import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.soap.generateResetPasswordRequest
import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.soap.generateTransformAccountRequest
import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.soap.generateUpdateInfoAccountRequest
import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.soap.generateUpdatePasswordRequest
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.data.partners.core.base.BaseSource
import com.garlato.landador.sdk.data.partners.core.basicAuth
import com.garlato.landador.sdk.data.partners.core.bearerAuth
import com.garlato.landador.sdk.data.partners.core.buildCallFailure
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.data.partners.core.configuration.MonCompteConfiguration
import com.garlato.landador.sdk.engine.toolbox.extension.hasNoNetworkConnectivity
import com.garlato.landador.sdk.engine.toolbox.io.FailureCode
import com.garlato.landador.sdk.engine.toolbox.io.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.simpleframework.xml.core.Persister
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.StringWriter
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The MonCompte account service: OAuth tokens and the profile over REST, account creation and
 * changes over SOAP. The session (tokens, user) lives in the SDK's encrypted preferences.
 */
@Singleton
class MonCompteAccountSource @Inject constructor(
    private val context: Context,
    private val gson: Gson
) : BaseSource() {

    /**
     * Serves both as the Retrofit base URL and as the prefix of the SOAP endpoint. For example, a
     * value ending in "/" such as "host/" gives "host/ws". Retrofit also requires the trailing
     * slash.
     */
    private lateinit var baseUrl: String
    private lateinit var restService: MonCompteRestService
    /**
     * One client for both REST and SOAP traffic, created here instead of being injected.
     */
    private val okHttpClient = OkHttpClient()
    /**
     * A Simple XML persister that writes SOAP questions and reads SOAP answers.
     */
    private val persister = Persister()

    /** The user fetched last, or null until then; saveUser also keeps it in the preferences. */
    @get:JvmName("user")
    var user: MonCompteUser? = null
        private set

    /**
     * An explicit configuration url wins. Only when it is null does env choose between the two
     * built-in hosts. Calling init again rebuilds restService from the current configuration.
     */
    fun init() {
        val configuration = MonCompteConfiguration.getInstance()
        baseUrl = configuration.url ?: when (configuration.env) {
            MonCompteConfiguration.Env.PREPROD -> "https://profile-preprod.example/"
            MonCompteConfiguration.Env.PROD -> "https://profile-prod.example/"
        }
        restService = Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(MonCompteRestService::class.java)
    }

    /**
     * Read from configuration on every access, so a changed customer applies to the next SOAP
     * request.
     */
    private val siSender: String
        get() = MonCompteConfiguration.getInstance().customer.name

    /**
     * Prefers the in-memory user and otherwise reads the stored one. The stored value is not
     * copied back into the user field, and the result is null when neither exists.
     */
    fun getUser(): MonCompteUser? = user ?: prefs.getObject("sharedPrefsGarlatoUserInfo", MonCompteUser::class.java)

    /**
     * Any non-blank stored access token counts as logged in; the token's age and validity are not
     * checked.
     */
    fun isLogged(): Boolean = !prefs.getString("sharedPrefsGarlatoAccessToken", true).isNullOrBlank()

    /** An account is anonymous until a nominative one is created or a user logs in with an email. */
    fun isAnonymous(): Boolean = prefs.getBoolean("sharedPrefsGarlatoIsAnonymous")

    fun setOldAccount(oldLogin: String, oldPassword: String) {
        prefs.putString("sharedPrefsGarlatoOldLogin", oldLogin, true)
        prefs.putString("sharedPrefsGarlatoOldEncryptedPassword", oldPassword, true)
    }

    /**
     * Credentials are written only after a successful token answer and only when saveInfo is true,
     * so a failed login keeps the earlier saved pair. The returned tokens are not stored here.
     */
    suspend fun authenticate(username: String, password: String, saveInfo: Boolean): Result<MonCompteAuth> =
        token(ReturnCode.MON_COMPTE_AUTHENTICATE) {
            restService.token(oAuth(), "password", username = username, password = password)
        }.also {
            if (!it.hasFailed() && saveInfo) {
                prefs.putString("sharedPrefsGarlatoUsername", username, true)
                prefs.putString("sharedPrefsGarlatoPwd", password, true)
            }
        }

    /** Gives a new access token for the refresh token. */
    suspend fun refreshAccessToken(refreshToken: String): Result<String> {
        // Sends the refresh_token grant to the same OAuth endpoint. A 400 or 401 comes back as
        // MON_COMPTE_INVALID_GRANT, through token().
        val result = token(ReturnCode.MON_COMPTE_REFRESH_TOKEN) {
            restService.token(oAuth(), "refresh_token", refreshToken = refreshToken)
        }
        // The body is read only when the call succeeded.
        val accessToken = if (result.hasFailed()) null else result.get().accessToken
        return when {
            result.hasFailed() -> buildFailure(result.failure())
            // A successful answer that lacks an access token still counts as a failure, reported
            // under the refresh code.
            accessToken.isNullOrBlank() -> buildFailure(ReturnCode.MON_COMPTE_REFRESH_TOKEN)
            else -> Result.success(accessToken)
        }
    }

    /**
     * On success the user field is updated even when saveUser is false. saveUser only decides
     * whether the user is also persisted.
     */
    suspend fun fetchUserInfo(accessToken: String, saveUser: Boolean): Result<MonCompteUser> {
        if (context.hasNoNetworkConnectivity()) return buildFailure(ReturnCode.NO_NETWORK)
        return try {
            val response = restService.userInfo(bearerAuth(accessToken))
            when {
                // 401 is checked before isSuccessful so an expired token gets its own retry code,
                // which lets a caller refresh the token and call again. Other non-2xx statuses map
                // to MON_COMPTE_FETCH.
                response.code() == 401 -> buildFailure(ReturnCode.MON_COMPTE_FETCH_DO_RETRY, response.raw())
                !response.isSuccessful -> buildFailure(ReturnCode.MON_COMPTE_FETCH, response.raw())
                else -> {
                    // A 2xx answer with no body counts as a parsing failure, and the cached user
                    // is left unchanged.
                    val fetched = response.body() ?: return buildFailure(ReturnCode.BAD_PARSING_RESPONSE, response.raw())
                    user = fetched
                    if (saveUser) prefs.putObject("sharedPrefsGarlatoUserInfo", fetched)
                    Result.success(fetched)
                }
            }
        } catch (e: Throwable) {
            e.buildCallFailure()
        }
    }

    /**
     * Local state is cleared first, so logout succeeds offline or with no token. Only the memory
     * user and the anonymous flag are cleared here; stored tokens are not.
     */
    suspend fun logout(accessToken: String?, refreshToken: String?): Result<Nothing> {
        user = null
        prefs.remove("sharedPrefsGarlatoIsAnonymous")
        if (accessToken.isNullOrBlank() || context.hasNoNetworkConnectivity()) return Result.success()
        return try {
            // Revokes the refresh token when there is one: with refresh "r" and access "a", "r" is
            // sent. The HTTP status is not inspected, so only a thrown error makes this fail.
            restService.revoke(oAuth(), refreshToken ?: accessToken)
            Result.success()
        } catch (e: Throwable) {
            e.buildCallFailure()
        }
    }

    suspend fun createAnonymousAccount(password: String): Result<CreateAnonymousAccountResponse> =
        soap(generateCreateAnonymousAccount(password, siSender), CreateAnonymousAccountResponse::class.java,
            ReturnCode.MON_COMPTE_CREATE_ANONYMOUS) { it.report }.also {
            // The anonymous flag becomes true only when the SOAP report code is "0".
            if (!it.hasFailed()) prefs.putBoolean("sharedPrefsGarlatoIsAnonymous", true)
        }

    suspend fun createNominativeAccount(
        firstname: String,
        lastname: String,
        email: String,
        password: String,
        birthdate: Date?,
        civility: MonCompteCivility
    ): Result<CreateAccountResponse> =
        soap(generateCreateAccountRequest(firstname, lastname, email, password, civility.value, birthdate, siSender),
            CreateAccountResponse::class.java, ReturnCode.MON_COMPTE_CREATE_NOMIVATIVE) { it.report }.also {
            // A successful nominative creation clears the anonymous state.
            if (!it.hasFailed()) prefs.putBoolean("sharedPrefsGarlatoIsAnonymous", false)
        }

    suspend fun transformAccount(
        firstname: String,
        lastname: String,
        email: String,
        password: String,
        anonymousEmail: String,
        anonymousPassword: String,
        birthdate: Date?,
        civility: MonCompteCivility
    ): Result<CreateAccountResponse> =
        soap(generateTransformAccountRequest(firstname, lastname, email, password, anonymousEmail, anonymousPassword,
            civility.value, birthdate, siSender), CreateAccountResponse::class.java, ReturnCode.MON_COMPTE_TRANSFORM) { it.report }.also {
            // Like creation, a successful transform marks the account as not anonymous.
            if (!it.hasFailed()) prefs.putBoolean("sharedPrefsGarlatoIsAnonymous", false)
        }

    /**
     * The parsed answer is discarded; the caller learns only success or failure.
     */
    suspend fun resetPassword(email: String): Result<Nothing> =
        soap(generateResetPasswordRequest(email, siSender), ResetPasswordResponse::class.java,
            ReturnCode.MON_COMPTE_RESET_PASSWORD) { it.report }.drop()

    /**
     * @param isRetry whether a failure may be retried once with a refreshed token
     */
    suspend fun updatePassword(
        accessToken: String,
        oldPassword: String,
        newPassword: String,
        isRetry: Boolean,
        isMigration: Boolean
    ): Result<Nothing> {
        // The id comes from a fresh fetchUserInfo, which also refreshes the cached user without
        // persisting it. Any fetch failure, including no network, is replaced by an update code,
        // and isRetry picks the retry variant.
        val technicalId = currentTechnicalId(accessToken)
            ?: return buildFailure(if (isRetry) ReturnCode.MON_COMPTE_UPDATE_PASSWORD_DO_RETRY else ReturnCode.MON_COMPTE_UPDATE_PASSWORD)
        return soap(generateUpdatePasswordRequest(oldPassword, newPassword, technicalId, siSender),
            UpdatePasswordResponse::class.java, ReturnCode.MON_COMPTE_UPDATE_PASSWORD) { it.report }.drop().also {
            // On success the saved password follows the change, except in a migration, where it
            // stays as it was.
            if (!it.hasFailed() && !isMigration) prefs.putString("sharedPrefsGarlatoPwd", newPassword, true)
        }
    }

    suspend fun updateInfo(
        accessToken: String,
        firstname: String,
        lastname: String,
        birthdate: Date?,
        civility: MonCompteCivility,
        isRetry: Boolean = false
    ): Result<Nothing> {
        // Same lookup as in updatePassword; with the default isRetry false, a failed lookup gives
        // MON_COMPTE_UPDATE.
        val technicalId = currentTechnicalId(accessToken)
            ?: return buildFailure(if (isRetry) ReturnCode.MON_COMPTE_UPDATE_DO_RETRY else ReturnCode.MON_COMPTE_UPDATE)
        return soap(generateUpdateInfoAccountRequest(technicalId, firstname, lastname, birthdate, civility.value, siSender),
            UpdatePasswordResponse::class.java, ReturnCode.MON_COMPTE_UPDATE) { it.report }.drop()
    }

    /**
     * Null when the fetch fails or when the user has no portal technical id.
     */
    private suspend fun currentTechnicalId(accessToken: String): String? {
        val fetched = fetchUserInfo(accessToken, false)
        return if (fetched.hasFailed()) null else fetched.get().portalTechnicalId
    }

    /**
     * OAuth calls use the OAuth client secret; SOAP calls use the separate WS secret in soap().
     */
    private fun oAuth() = basicAuth(MonCompteConfiguration.getInstance().encodedSecretClient64OAuth)

    private suspend fun token(code: FailureCode, call: suspend () -> retrofit2.Response<MonCompteAuth>): Result<MonCompteAuth> {
        if (context.hasNoNetworkConnectivity()) return buildFailure(ReturnCode.NO_NETWORK)
        return try {
            val response = call()
            val body = response.body()
            when {
                // Both 400 and 401 map to an invalid grant, ahead of the caller's own code. For
                // example, a 401 on refresh gives MON_COMPTE_INVALID_GRANT, not
                // MON_COMPTE_REFRESH_TOKEN.
                response.code() == 400 || response.code() == 401 -> buildFailure(ReturnCode.MON_COMPTE_INVALID_GRANT, response.raw())
                !response.isSuccessful -> buildFailure(code, response.raw())
                body == null -> buildFailure(ReturnCode.BAD_PARSING_RESPONSE, response.raw())
                else -> Result.success(body)
            }
        } catch (e: Throwable) {
            e.buildCallFailure()
        }
    }

    /**
     * Sends a question in a SOAP envelope and reads the answer. An answer whose report code is not
     * "0" is a failure carrying that report.
     */
    private suspend fun <T : Any> soap(question: Any, answerType: Class<T>, code: FailureCode, report: (T) -> Report?): Result<T> {
        if (context.hasNoNetworkConnectivity()) return buildFailure(ReturnCode.NO_NETWORK)
        return try {
            // The question object is written as XML and then placed inside the envelope's Body.
            val xml = StringWriter().also { persister.write(question, it) }.toString()
            val envelope = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">" +
                "<soapenv:Body>$xml</soapenv:Body></soapenv:Envelope>"
            val request = Request.Builder()
                .url("${baseUrl}ws")
                .header("Authorization", basicAuth(MonCompteConfiguration.getInstance().encodedSecretClient64WS))
                .post(envelope.toRequestBody("text/xml; charset=utf-8".toMediaType()))
                .build()
            // execute blocks, so it runs on the IO dispatcher; use closes the response, and a
            // missing body becomes an empty string.
            val body = withContext(Dispatchers.IO) {
                okHttpClient.newCall(request).execute().use { it.body?.string() ?: "" }
            }
            // Keeps only the text between the Body tags, which must use the soapenv prefix
            // exactly. If a tag is absent, substringAfter or substringBefore returns the text
            // unchanged, so the whole body is parsed.
            val answer = body.substringAfter("<soapenv:Body>").substringBefore("</soapenv:Body>")
            // A plain substring test on the whole answer, so that word anywhere in the answer
            // sends it to ErrorResponse parsing.
            if (answer.contains("Erreur")) {
                return buildFailure(code, persister.read(ErrorResponse::class.java, answer, false).report)
            }
            // Non-strict reading lets elements that answerType does not declare be skipped rather
            // than fail.
            val parsed = persister.read(answerType, answer, false)
            val answerReport = report(parsed)
            // Only the code "0" is success. For example, a report code "12" or a null report
            // yields a failure carrying that report.
            if (answerReport?.code == "0") Result.success(parsed) else buildFailure(code, answerReport)
        } catch (e: Throwable) {
            e.buildCallFailure()
        }
    }

    /**
     * Keeps a failure as it is and turns any success into a success without a value.
     */
    private fun <T> Result<T>.drop(): Result<Nothing> = if (hasFailed()) buildFailure(failure()) else Result.success()
}
