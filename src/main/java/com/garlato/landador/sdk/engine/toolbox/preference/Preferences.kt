/*
 * Keeps a registry of named SharedPreferences files, each wrapped in a Wrap that reads and writes
 * plain values and values encrypted with a per-file key and a nonce stored in that same file. init
 * checks the keys, opens the file and registers a Wrap, and of looks it up later, so init must run
 * first for each filename. Encrypted reads call decrypt with the current key and nonce. When that
 * fails its tag check, they try decryptLegacy with the legacy key and rewrite the value in the
 * current format. Most failures are logged through DebugTracer and give null or no write instead
 * of an exception.
 */
package com.garlato.landador.sdk.engine.toolbox.preference

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import com.google.gson.Gson
import com.garlato.landador.sdk.engine.toolbox.DebugTracer
import com.garlato.landador.sdk.engine.toolbox.extension.decrypt
import com.garlato.landador.sdk.engine.toolbox.extension.decryptLegacy
import com.garlato.landador.sdk.engine.toolbox.extension.encrypt
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import javax.crypto.AEADBadTagException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

/**
 * This class provides a way to manage preferences with the possibility to use encryption.
 *
 */
object Preferences {
    /**
     * Reserved key in every file: the Wrap keeps its Base64-encoded nonce here in clear text, next
     * to the caller's own keys.
     */
    private const val NONCE_KEY: String = "nonce"
    /**
     * Number of random bytes generated for a new file's nonce.
     */
    private const val NONCE_LENGTH: Int = 12
    /**
     * Required length in characters of the current key; the legacy key may also be 16 or 24
     * characters long.
     */
    private const val CIPHER_KEY_SIZE: Int = 32

    /**
     * Filename to Wrap registry; calling init again with the same filename replaces the earlier
     * entry.
     */
    private val sharedPrefsList: MutableMap<String, Wrap> = mutableMapOf()
    /**
     * Shared by every Wrap for the JSON conversion in getObject and putObject.
     */
    private var gson: Gson = Gson()

    /**
     * Initialize a new preference file. Filename should be unique.
     */
    @JvmStatic
    @JvmOverloads
    fun init(context: Context, filename: String, cipherKey: String, cipherLegacyKey: String = cipherKey): Preferences.Wrap {
        if (cipherKey.length != CIPHER_KEY_SIZE) {
            throw RuntimeException("Cipher key should be $CIPHER_KEY_SIZE characters long.")
        }
        // The legacy key defaults to cipherKey, so a valid 32-character current key always passes
        // this check when no legacy key is given.
        if (listOf(16, 24, CIPHER_KEY_SIZE).contains(cipherLegacyKey.length).not()) {
            throw RuntimeException("Cipher key Legacy should be 16, 24 or $CIPHER_KEY_SIZE characters long.")
        }
        val sharedPreferences = context.getSharedPreferences(filename, Context.MODE_PRIVATE)
        // Constructing the Wrap reads or creates the file's nonce at once.
        sharedPrefsList[filename] = Wrap(sharedPreferences, cipherKey, cipherLegacyKey)
        return of(filename)
    }

    /**
     * Get the Preferences for the requested filename or throw an exception.
     *
     */
    @JvmStatic
    fun of(filename: String): Preferences.Wrap {
        return sharedPrefsList[filename] ?: throw RuntimeException("Preferences for $filename does not exist.")
    }

    /**
     * This class is responsible to write/read in clear mode or with encryption.
     *
     */
    class Wrap(private val sharedPreferences: SharedPreferences, private val cipherKey: String, private val cipherLegacyKey: String) {
        /**
         * Fixed for the life of the file, so values encrypted in this file decrypt only with this
         * same nonce.
         */
        private val nonce: ByteArray

        init {
            // This must be the plain read, because nonce is not yet assigned and only the
            // encrypted branches of getString and putString touch it.
            val nonceString = this.getString(NONCE_KEY)
            this.nonce = when (nonceString) {
                null -> {
                    // First use of this file: a new random nonce is stored with a plain putString,
                    // for the same reason the read above is plain.
                    val salt = ByteArray(NONCE_LENGTH)
                    SecureRandom().nextBytes(salt)
                    this.putString(NONCE_KEY, Base64.encodeToString(salt, Base64.DEFAULT))
                    salt
                }
                else -> Base64.decode(nonceString, Base64.DEFAULT)
            }
        }

        fun getBoolean(key: String): Boolean {
            // A missing key reads as false, the same as a stored false.
            return sharedPreferences.getBoolean(key, false)
        }

        fun getInt(key: String): Int {
            // A missing key reads as -1, the same as a stored -1.
            return sharedPreferences.getInt(key, -1)
        }

        fun getFloat(key: String): Float {
            // A missing key reads as -1f, the same as a stored -1f.
            return sharedPreferences.getFloat(key, -1f)
        }

        /**
         * Get a object of the given class with the matching json string.
         *
         */
        fun <T> getObject(key: String, classOfT: Class<T>): T? {
            // The raw stored string is read here and decrypted below only when needed.
            val value = this.getString(key, false)
            if (value.isNullOrEmpty()) {
                return null
            }
            // putObject's fallback stores unencrypted JSON, recognized here by a leading brace.
            // For example {"a":1} is parsed directly, while any other text is decrypted first.
            if (value.startsWith("{")) {
                return gson.fromJson(value, classOfT)
            }
            return try {
                // A Gson parse error is also caught by the generic catch below and yields null.
                gson.fromJson(value.decrypt(this.cipherKey, this.nonce), classOfT)
            } catch (badTagException: AEADBadTagException) {
                try {
                    // Reached only when the current-format tag check fails. The legacy result is
                    // written back encrypted with the current key and nonce, so the next read
                    // takes the decrypt path.
                    val legacyValue = value.decryptLegacy(this.cipherLegacyKey)
                    /**
                     * The nonce is not used.
                     * Migrate value.
                     */
                    this.putString(key, legacyValue, true)
                    gson.fromJson(legacyValue, classOfT)
                } catch (exception: Exception) {
                    DebugTracer.error("Unable to access to encrypted object", exception)
                    null
                }
            } catch (exception: Exception) {
                // Covers any other decrypt or parse failure, which skips the legacy attempt.
                DebugTracer.error("Unable to access to encrypted object", exception)
                null
            }
        }

        /**
         * Get a string value for the given key.
         *
         */
        @JvmOverloads
        fun getString(key: String, isEncrypted: Boolean = false): String? {
            // An empty stored string is treated the same as a missing key.
            val value = sharedPreferences.getString(key, null)
            if (value.isNullOrEmpty()) {
                return null
            }
            if (isEncrypted.not()) {
                return value
            }

            return try {
                value.decrypt(this.cipherKey, this.nonce)
            } catch (badTagException: AEADBadTagException) {
                try {
                    // Reached only on a failed tag check; a successful legacy read is re-encrypted
                    // in the current format under the same key.
                    val legacyValue = value.decryptLegacy(cipherLegacyKey)
                    /**
                     * The nonce is not used.
                     * Migrate value.
                     */
                    this.putString(key, legacyValue, true)
                    legacyValue
                } catch (exception: Exception) {
                    DebugTracer.error("Unable to access to encrypted value for $key", exception)
                    null
                }
            } catch (exception: Exception) {
                // Any other decrypt error returns null without trying the legacy key.
                DebugTracer.error("Unable to access to encrypted value for $key", exception)
                null
            }
        }

        /**
         * Get a list of string value for the given key.
         *
         */
        @JvmOverloads
        fun getStringSet(key: String, isEncrypted: Boolean = false): Set<String>? {
            // An empty stored set returns null, the same as a missing key.
            val value = sharedPreferences.getStringSet(key, null)
            if (value.isNullOrEmpty()) {
                return null
            }
            if (isEncrypted.not()) {
                return value
            }
            return try {
                // If any one element fails its tag check, the whole set is decrypted with
                // decryptLegacy, so all elements must share one format.
                value.map { it.decrypt(this.cipherKey, this.nonce) }.toSet()
            } catch (badTagException: AEADBadTagException) {
                try {
                    val legacyValue = value.map { it.decryptLegacy(cipherLegacyKey) }.toSet()
                    /**
                     * The nonce is not used.
                     * Migrate value.
                     */
                    this.putStringSet(key, legacyValue, true)
                    // The set is returned after putStringSet has written it back in the current
                    // format.
                    legacyValue
                } catch (exception: Exception) {
                    DebugTracer.error("Unable to access to encrypted value for $key", exception)
                    null
                }
            } catch (exception: Exception) {
                DebugTracer.error("Unable to access to encrypted value for $key", exception)
                null
            }
        }

        fun putBoolean(key: String, value: Boolean) {
            // apply() updates the in-memory values at once and writes them to disk asynchronously.
            sharedPreferences.edit()?.putBoolean(key, value)?.apply() as Unit
        }

        fun putFloat(key: String, value: Float) {
            sharedPreferences.edit()?.putFloat(key, value)?.apply() as Unit
        }

        fun putInt(key: String, value: Int) {
            sharedPreferences.edit()?.putInt(key, value)?.apply() as Unit
        }

        /**
         * Write an Object encrypted in json format.
         *
         */
        fun putObject(key: String, value: Any) {
            try {
                // Stored as encrypted JSON that getObject reads back through decrypt.
                sharedPreferences.edit()?.putString(key, gson.toJson(value).encrypt(this.cipherKey, this.nonce))?.apply()
            } catch (exception: Exception) {
                DebugTracer.warn("Unable to write encrypted user info. Writing it clear...", exception)
                // The clear JSON written here is what getObject later detects by its leading
                // brace.
                sharedPreferences.edit()?.putString(key, gson.toJson(value))?.apply()
            }
        }

        /**
         * Write a string value, optionally encrypted.
         *
         */
        @JvmOverloads
        fun putString(key: String, value: String, encrypted: Boolean = false) {
            if (encrypted.not()) {
                // Plain values are stored as given, which is what the nonce setup in the init
                // block relies on.
                sharedPreferences.edit()?.putString(key, value)?.apply()
                return
            }
            try {
                sharedPreferences.edit()?.putString(key, value.encrypt(this.cipherKey, this.nonce))?.apply()
            } catch (exception: Exception) {
                // On failure nothing is written, so an earlier value for this key stays in place.
                DebugTracer.error("Unable to write encrypted value for $key", exception)
            }
        }

        /**
         * Write a list of string, optionally encrypted.
         *
         */
        @JvmOverloads
        @Throws(
            InvalidAlgorithmParameterException::class,
            InvalidKeyException::class,
            NoSuchAlgorithmException::class,
            BadPaddingException::class,
            IllegalBlockSizeException::class,
            NoSuchPaddingException::class
        )
        fun putStringSet(key: String, value: Set<String>, encrypted: Boolean = false) {
            if (encrypted.not()) {
                sharedPreferences.edit()?.putStringSet(key, value)?.apply()
                return
            }
            val encryptedValue: MutableSet<String> = mutableSetOf()
            // Encryption runs outside the try, so its exceptions reach the caller, as the Throws
            // list declares; only the write itself is guarded.
            value.forEach { encryptedValue.add(it.encrypt(this.cipherKey, this.nonce)) }
            try {
                sharedPreferences.edit()?.putStringSet(key, encryptedValue)?.apply()
            } catch (exception: Exception) {
                DebugTracer.error("Unable to write encrypted value for $key", exception)
            }
        }

        fun remove(key: String): Unit? {
            // The safe-call chain gives Unit, or null if edit() yields null.
            return sharedPreferences.edit()?.remove(key)?.apply()
        }
    }
}
