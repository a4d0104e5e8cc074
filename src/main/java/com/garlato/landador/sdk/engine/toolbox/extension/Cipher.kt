/*
 * Encrypts and decrypts strings with AES, turning a text key into key bytes and giving or taking
 * Base64 text. The legacy pair uses the bare "AES" transformation with no nonce. encrypt and
 * decrypt use GCM with a caller-supplied nonce and a 128-bit tag, so a value decrypts only with
 * the same key and nonce that encrypted it. Plaintext is UTF-8 encoded before encryption and
 * decoded as UTF-8 after.
 */
package com.garlato.landador.sdk.engine.toolbox.extension

import android.os.Build
import android.util.Base64
import java.nio.charset.StandardCharsets
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

const val ALGORITHM = "AES"
const val ALGORITHM_MODES_PADDINGS = "AES/GCM/NoPadding"
const val ALGORITHM_MODES_PADDINGS_256 = "AES_256/GCM/NoPadding"
/**
 * Tag length in bits, so each ciphertext is 16 bytes longer than its plaintext: for example,
 * "hello" (5 bytes) becomes 21 bytes before Base64.
 */
const val AUTHENTICATION_TAG_LENGTH = 128

fun String.decryptLegacy(cipherKey: String): String {
    val cipher = Cipher.getInstance(ALGORITHM)
    // The key is the string's UTF-8 bytes, so it must encode to 16, 24 or 32 bytes or init throws.
    val keyToSpec = SecretKeySpec(cipherKey.toByteArray(), ALGORITHM)
    cipher.init(Cipher.DECRYPT_MODE, keyToSpec)
    return String(cipher.doFinal(Base64.decode(this, Base64.DEFAULT)), StandardCharsets.UTF_8)
}

@Deprecated("use encrypt instead")
fun String.encryptLegacy(cipherKey: String): String {
    val cipher = Cipher.getInstance(ALGORITHM)
    val keyToSpec = SecretKeySpec(cipherKey.toByteArray(), ALGORITHM)
    cipher.init(Cipher.ENCRYPT_MODE, keyToSpec)
    return Base64.encodeToString(cipher.doFinal(this.toByteArray(StandardCharsets.UTF_8)), Base64.DEFAULT)
}

fun String.decrypt(cipherKey: String, nonce: ByteArray): String {

    // API 26 and above get the AES_256 transformation, which accepts only a 32-byte key. Older
    // versions take any AES key length.
    val algo = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> ALGORITHM_MODES_PADDINGS_256
        else -> ALGORITHM_MODES_PADDINGS
    }

    val cipher = Cipher.getInstance(algo)
    val keyToSpec = SecretKeySpec(cipherKey.toByteArray(), ALGORITHM)
    cipher.init(Cipher.DECRYPT_MODE, keyToSpec, GCMParameterSpec(AUTHENTICATION_TAG_LENGTH, nonce))
    // doFinal checks the tag and throws if the key, nonce or data differ from what encrypt used.
    return String(cipher.doFinal(Base64.decode(this, Base64.DEFAULT)), StandardCharsets.UTF_8)
}

fun String.encrypt(cipherKey: String, nonce: ByteArray): String {
    val algo = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> ALGORITHM_MODES_PADDINGS_256
        else -> ALGORITHM_MODES_PADDINGS
    }

    val cipher = Cipher.getInstance(algo)
    val keyToSpec = SecretKeySpec(cipherKey.toByteArray(), ALGORITHM)
    cipher.init(Cipher.ENCRYPT_MODE, keyToSpec, GCMParameterSpec(AUTHENTICATION_TAG_LENGTH, nonce))
    return Base64.encodeToString(cipher.doFinal(this.toByteArray(StandardCharsets.UTF_8)), Base64.DEFAULT)
}
