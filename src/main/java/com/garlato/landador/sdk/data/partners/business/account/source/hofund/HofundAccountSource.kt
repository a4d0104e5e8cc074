/*
 * Wraps the account REST service in suspend calls that each return a Result. init builds the
 * Retrofit service from HofundConfiguration and must run before any request or providerUrl, since
 * baseUrl and accountRestService start uninitialised. Each request method first checks
 * connectivity, then builds a request object and sends it. A successful response becomes a
 * HofundUser, a non-success response becomes a failure with a method-specific ReturnCode, and a
 * thrown error becomes a call failure. Outgoing attribute maps have the bookmark entry moved under
 * a suffixed key, returned users have it moved back, and prefs holds the installation id,
 * anonymous password and login flags.
 */
package com.garlato.landador.sdk.data.partners.business.account.source.hofund

import android.content.Context
import com.garlato.landador.sdk.data.partners.business.account.interactor.AccountProviderUrl
import com.garlato.landador.sdk.data.partners.business.account.source.hofund.service.HofundAccountRestService
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.data.partners.core.base.BaseSource
import com.garlato.landador.sdk.data.partners.core.buildCallFailure
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.data.partners.core.configuration.HofundConfiguration
import com.garlato.landador.sdk.data.partners.core.generateRandomString
import com.garlato.landador.sdk.engine.toolbox.extension.hasNoNetworkConnectivity
import com.garlato.landador.sdk.engine.toolbox.io.Result
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import javax.inject.Inject
import javax.inject.Singleton

/**
 * One shared instance, so the baseUrl and service set by a single init call are seen by every
 * caller.
 */
@Singleton
class HofundAccountSource @Inject constructor(
	private val context: Context,
	private val okHttpClient: OkHttpClient
) : BaseSource() {

	/**
	 * Set only in init; reading it earlier, including through providerUrl, throws
	 * UninitializedPropertyAccessException.
	 */
	private lateinit var baseUrl: String
	private lateinit var accountRestService: HofundAccountRestService

	/**
	 * Plain attribute key that callers and returned users use for the bookmark value.
	 */
	private val bookmarkPrefix: String = "bookmark"

	val isAnonymous: Boolean
		get() = prefs.getBoolean("hofundIsAnonymous")

	val isLogged: Boolean
		get() {
			// Logged in means a stored id exists and is not empty; a null or "" value both count
			// as logged out.
			val hofundId = prefs.getString("hofundId", true)
			return !(hofundId == null || hofundId.isEmpty())
		}

	/**
	 * Recomputed on every read, so a changed bookmarkKey takes effect at once; for a key "fr" this
	 * yields "_fr", and an empty key yields "".
	 */
	private val bookmarkSuffix: String
		get() = if (HofundConfiguration.getInstance().bookmarkKey.isNotEmpty()) {
			"_${HofundConfiguration.getInstance().bookmarkKey}"
		} else ""

	fun init() {
		val configuration = HofundConfiguration.getInstance()
		// An explicit configuration url wins over the per-environment default.
		val env = configuration.url ?: when (configuration.env) {
			HofundConfiguration.Env.DEV -> "https://account-dev.example:8443/accountapi"
			HofundConfiguration.Env.CUSTOMER -> "https://account-customer.example/accountapi"
			HofundConfiguration.Env.PREPROD -> "https://account-preprod.example:8000/accountapi"
			HofundConfiguration.Env.PROD -> "https://account.example:8000/accountapi"
		}
		// Retrofit requires a base URL ending in "/"; for network "n" this gives "<env>/v1/n/",
		// which providerUrl and the service paths are appended to.
		baseUrl = "$env/v1/${configuration.network}/"

		accountRestService = Retrofit.Builder()
			.client(okHttpClient)
			.baseUrl(baseUrl)
			.addConverterFactory(GsonConverterFactory.create())
			.build()
			.create(HofundAccountRestService::class.java)
	}

	suspend fun createAnonymous(password: String? = null): Result<HofundUser> {
		// With no connectivity the call returns NO_NETWORK without sending anything; every request
		// method starts this way.
		if (context.hasNoNetworkConnectivity()) return buildFailure(ReturnCode.NO_NETWORK)

		val hofundCreateAnonymous = HofundCreateAnonymous()
		hofundCreateAnonymous.applicationId = HofundConfiguration.getInstance().applicationId
		// Reuses the stored installation id, or creates and stores a new one on first use.
		hofundCreateAnonymous.installationId = getInstallationId()
		hofundCreateAnonymous.password = password

		return try {
			val response = accountRestService.createAnonymous(hofundCreateAnonymous)
			if (response.isSuccessful) {
				// Keep the server generated password when none was given
				if (password.isNullOrBlank()) {
					// A null body or missing password stores an empty string.
					val pwd = response.body()?.password ?: ""
					prefs.putString("hofundPassword", pwd, true)
				}

				// A null body makes the cast to HofundUser throw, which the catch below turns into
				// a call failure; the same holds for every success branch here.
				Result.success(response.body()?.withoutBookmarkSuffixInjection() as HofundUser)
			} else buildFailure(ReturnCode.HOFUND_CREATE_ANONYMOUS, response.errorBody())
		} catch (e: Throwable) {
			// Exceptions from the request or from handling its body all end up here.
			e.buildCallFailure()
		}
	}

	suspend fun create(
		firstname: String?,
		lastname: String?,
		email: String?,
		password: String?,
		attributes: MutableMap<String, Any>
	): Result<HofundUser> {
		if (context.hasNoNetworkConnectivity()) return buildFailure(ReturnCode.NO_NETWORK)

		val user = HofundUser().apply {
			// The email doubles as the username.
			username = email
			this.firstName = firstname
			this.lastName = lastname
			this.email = email
			this.password = password
			// Rewrites the caller's map in place and sends that same map.
			this.attributes = attributes.withBookmarkSuffixInjection()
		}

		return try {
			val response = accountRestService.create(user)

			if (response.isSuccessful) {
				Result.success(response.body()?.withoutBookmarkSuffixInjection() as HofundUser)
			} else buildFailure(ReturnCode.HOFUND_CREATE, response.errorBody())
		} catch (e: Throwable) {
			e.buildCallFailure()
		}
	}

	suspend fun delete(id: String): Result<Nothing> {
		if (context.hasNoNetworkConnectivity()) return buildFailure(ReturnCode.NO_NETWORK)

		return try {
			val response = accountRestService.delete(id)

			if (response.isSuccessful) {
				// Success carries no value.
				Result.success()
			} else buildFailure(ReturnCode.HOFUND_DELETE, response.errorBody())
		} catch (e: Throwable) {
			e.buildCallFailure()
		}
	}

	suspend fun fetchByAccessToken(accessToken: String?): Result<HofundUser> {
		if (context.hasNoNetworkConnectivity()) return buildFailure(ReturnCode.NO_NETWORK)

		val hofundAccount = HofundToken().apply {
			// Only the access token is sent; the other token fields stay unset.
			this.accessToken = accessToken
		}

		return try {
			val response = accountRestService.getInfo(hofundAccount)

			if (response.isSuccessful) {
				Result.success(response.body()?.withoutBookmarkSuffixInjection() as HofundUser)
			} else buildFailure(ReturnCode.HOFUND_FETCH, response.errorBody())
		} catch (e: Throwable) {
			e.buildCallFailure()
		}
	}

	/**
	 * Shares the request with refreshToken and differs only in the failure code for non-401
	 * errors.
	 */
	suspend fun fetchByRefreshToken(refreshToken: String?): Result<HofundUser> =
		internalGetByRefreshToken(true, refreshToken)

	suspend fun forgotPassword(email: String): Result<Nothing> {
		if (context.hasNoNetworkConnectivity()) return buildFailure(ReturnCode.NO_NETWORK)

		return try {
			val response = accountRestService.forgotPassword(email)

			if (response.isSuccessful) {
				Result.success()
			} else buildFailure(ReturnCode.HOFUND_FORGOT_PASSWORD, response.errorBody())
		} catch (e: Throwable) {
			e.buildCallFailure()
		}
	}

	suspend fun login(username: String?, password: String?): Result<HofundUser> {
		if (context.hasNoNetworkConnectivity()) return buildFailure(ReturnCode.NO_NETWORK)

		val hofundLogin = HofundLogin().apply {
			this.username = username
			this.password = password
		}

		return try {
			val response = accountRestService.login(hofundLogin)

			if (response.isSuccessful) {
				Result.success(response.body()?.withoutBookmarkSuffixInjection() as HofundUser)
			} else {
				// Reads the error body text into the failure; the inner return leaves login
				// directly, and a read error becomes BAD_PARSING_RESPONSE instead.
				response.errorBody()?.let { errorBody ->
					return try {
						buildFailure(ReturnCode.HOFUND_AUTHENTICATE, errorBody.string())
					} catch (e: Exception) {
						buildFailure(ReturnCode.BAD_PARSING_RESPONSE, e.message)
					}
				}
				// Reached only when there is no error body, so the raw response is reported.
				buildFailure(ReturnCode.HOFUND_AUTHENTICATE, response.raw())
			}
		} catch (e: Throwable) {
			e.buildCallFailure()
		}
	}

	/**
	 * Needs init first; provider value "p" and appId "a" give
	 * "<baseUrl>loginprovider/p/android/a".
	 */
	fun providerUrl(provider: AccountProviderUrl.Provider, appId: String): String =
		"${baseUrl}loginprovider/${provider.value}/android/$appId"

	suspend fun refreshToken(refreshToken: String?): Result<HofundUser> =
		internalGetByRefreshToken(false, refreshToken)

	suspend fun transform(
		id: String?,
		firstname: String?,
		lastname: String?,
		email: String?,
		password: String?,
		attributes: MutableMap<String, Any>,
		accessToken: String?,
		refreshToken: String?,
		tokenType: String?,
		idToken: String?
	): Result<HofundUser> {
		if (context.hasNoNetworkConnectivity()) return buildFailure(ReturnCode.NO_NETWORK)

		val hofundAccount = HofundToken().apply {
			this.accessToken = accessToken
			this.refreshToken = refreshToken
			this.tokenType = tokenType
			this.idToken = idToken
		}

		val hofundUser = HofundUser().apply {
			this.id = id
			this.firstName = firstname
			this.lastName = lastname
			this.email = email
			this.password = password
			this.attributes = attributes.withBookmarkSuffixInjection()
			this.token = hofundAccount
		}

		return try {
			val response = accountRestService.transform(hofundUser)

			if (response.isSuccessful) {
				// After a successful transform the installation id is dropped, so the next
				// createAnonymous generates a fresh one.
				resetInstallationId()

				Result.success(response.body()?.withoutBookmarkSuffixInjection() as HofundUser)
			} else buildFailure(ReturnCode.HOFUND_TRANSFORM, response.errorBody())
		} catch (e: Throwable) {
			e.buildCallFailure()
		}
	}

	suspend fun update(
		id: String?,
		firstname: String?,
		lastname: String?,
		email: String?,
		accessToken: String?,
		refreshToken: String?,
		tokenType: String?,
		idToken: String?,
		attributes: MutableMap<String, Any>
	): Result<HofundUser> {
		if (context.hasNoNetworkConnectivity()) return buildFailure(ReturnCode.NO_NETWORK)

		val hofundUser = HofundUser().apply {
			// Names and email are sent only when all three are non-null; otherwise only attributes
			// and token go out.
			if (firstname != null && lastname != null && email != null) {
				this.firstName = firstname
				this.lastName = lastname
				this.email = email
			}
			this.attributes = attributes.withBookmarkSuffixInjection()
		}

		val hofundAccount = HofundToken().apply {
			this.accessToken = accessToken
			this.refreshToken = refreshToken
			this.tokenType = tokenType
			this.idToken = idToken
		}

		hofundUser.token = hofundAccount

		return try {
			val response = accountRestService.update(id, hofundUser)

			if (response.isSuccessful) {
				Result.success(response.body()?.withoutBookmarkSuffixInjection() as HofundUser)
			} else buildFailure(ReturnCode.HOFUND_UPDATE, response.errorBody())
		} catch (e: Throwable) {
			e.buildCallFailure()
		}
	}

	suspend fun updatePassword(
		id: String?,
		oldPassword: String?,
		password: String?,
		accessToken: String?,
		refreshToken: String?,
		tokenType: String?,
		idToken: String?
	): Result<HofundUser> {
		if (context.hasNoNetworkConnectivity()) return buildFailure(ReturnCode.NO_NETWORK)

		val hofundUser = HofundUser().apply {
			// The current password travels in password and the new one in newPassword.
			this.password = oldPassword
			this.newPassword = password
		}

		val hofundAccount = HofundToken().apply {
			this.accessToken = accessToken
			this.refreshToken = refreshToken
			this.tokenType = tokenType
			this.idToken = idToken
		}

		hofundUser.token = hofundAccount

		return try {
			val response = accountRestService.updatePassword(id, hofundUser)

			if (response.isSuccessful) {
				Result.success(response.body()?.withoutBookmarkSuffixInjection() as HofundUser)
			} else buildFailure(ReturnCode.HOFUND_UPDATE_PASSWORD, response.errorBody())
		} catch (e: Throwable) {
			e.buildCallFailure()
		}
	}

	private suspend fun internalGetByRefreshToken(
		isFetchCall: Boolean,
		refreshToken: String?
	): Result<HofundUser> {
		if (context.hasNoNetworkConnectivity()) return buildFailure(ReturnCode.NO_NETWORK)

		val hofundAccount = HofundToken().apply {
			this.refreshToken = refreshToken
		}

		return try {
			val response = accountRestService.getByRefreshToken(hofundAccount)

			if (response.isSuccessful) {
				Result.success(response.body()?.withoutBookmarkSuffixInjection() as HofundUser)
			} else if (response.code() == 401) {
				buildFailure(ReturnCode.HOFUND_EXPIRED_TOKEN, response.errorBody())
			} else if (isFetchCall) {
				buildFailure(ReturnCode.HOFUND_FETCH, response.errorBody())
			} else {
				buildFailure(ReturnCode.HOFUND_REFRESH_TOKEN, response.errorBody())
			}
		} catch (e: Throwable) {
			e.buildCallFailure()
		}
	}

	private fun resetInstallationId() {
		// Uses the same key that getInstallationId reads and writes.
		prefs.remove("hofundApplicationId")
	}

	private fun getInstallationId(): String {
		val id = prefs.getString("hofundApplicationId", false)
		// A missing or blank stored id is replaced with a newly generated one.
		return if (!id.isNullOrBlank()) {
			id
		} else {
			val newId = generateInstallationId()
			prefs.putString("hofundApplicationId", newId, false)
			newId
		}
	}

	/**
	 * The id takes the form "<current millis>-<16 random characters>".
	 */
	private fun generateInstallationId() = "${System.currentTimeMillis()}-${generateRandomString(16)}"

	// Stores the bookmark attribute under the key suffixed with the configured bookmark key
	private fun MutableMap<String, Any>.withBookmarkSuffixInjection(): MutableMap<String, Any> {
		// Acts only when the plain key is present and a suffix is configured; with suffix "_fr",
		// {"bookmark": v} becomes {"bookmark_fr": v}, replacing any existing "bookmark_fr" entry.
		if (this.containsKey(bookmarkPrefix) && bookmarkSuffix.isNotEmpty()) {
			put("$bookmarkPrefix$bookmarkSuffix", this[bookmarkPrefix] as Any)
			remove(bookmarkPrefix)
		}
		return this
	}

	// Moves the suffixed bookmark attribute back under the plain bookmark key
	private fun HofundUser.withoutBookmarkSuffixInjection(): HofundUser {
		// The reverse of the injection: with suffix "_fr", {"bookmark_fr": v} becomes {"bookmark":
		// v}; a null attributes map or an empty suffix leaves the user unchanged.
		if (this.attributes?.containsKey("$bookmarkPrefix$bookmarkSuffix") == true &&
			bookmarkSuffix.isNotEmpty()
		) {
			this.attributes?.put(bookmarkPrefix, this.attributes?.get("$bookmarkPrefix$bookmarkSuffix") as Any)
			this.attributes?.remove("$bookmarkPrefix$bookmarkSuffix")
		}
		// Returns the same user instance, changed in place.
		return this
	}
}
