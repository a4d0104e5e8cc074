/*
 * Turns fixed Base64 ciphertexts into a plain login, a password and three service URLs by
 * DES-decrypting them with a fixed key, and caches each result in a static field. The three URL
 * getters choose one of three ciphertext constants by endpoint name ("prod", "preprod",
 * "preprod-cer"), while getAuth and getPassword take no argument. All decryption goes through
 * decrypt, which builds an 8-byte DES key through deriveDesKey and padToEightBytes; encrypt is its
 * inverse, and test exercises both.
 */
package ccm.spirtech.calypsocardmanager.back.cardprocessing.implementation.svdKEOLIS;

import android.util.Base64;

import com.spirtech.toolbox.spirtechmodule.utils.D;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class UrlsAndPasswordsUtil
{
	/**
	 * Base64 of DES ciphertext, read only through the switch cases of the three URL getters.
	 */
	private static final String K3 = "mU4CxtNSMBai6DIcP4TPmz0PpahoOGSPyEK4ks+gkVcoJWFOg1XML7S07/lu8NLP";
	private static final String K4 = "mU4CxtNSMBai6DIcP4TPmz0PpahoOGSPyEK4ks+gkVfGEuySTdduJZitKb3wvd10dJff8EYluIw=";
	private static final String K5 = "mU4CxtNSMBai6DIcP4TPmz0PpahoOGSPyEK4ks+gkVezWLABmpq3z5itKb3wvd10dJff8EYluIw=";
	private static final String K6 = "2/oKhKelgkNueIScCUOaPLo8r87OJDsVVeudI4qkqutogAkqZi2hzJABHw/OUg31ZlKXHMfudWg=";
	private static final String K7 = "mU4CxtNSMBai6DIcP4TPmz0PpahoOGSPyEK4ks+gkVfGEuySTdduJZitKb3wvd10dJff8EYluIw=";
	private static final String K8 = "2/oKhKelgkNueIScCUOaPLo8r87OJDsVVeudI4qkqutogAkqZi2hzGP891+n1cTjgD4fgFHU5pkA6wx3hVD6Pg==";
	private static final String K9 = "mU4CxtNSMBbjZtA7RbCAIKLoMhw/hM+bPQ+lqGg4ZI/IQriSz6CRVyglYU6DVcwvtLTv+W7w0s8=";
	private static final String K10 = "mU4CxtNSMBbjZtA7RbCAIKLoMhw/hM+bPQ+lqGg4ZI/IQriSz6CRV8YS7JJN124lmK0pvfC93XR0l9/wRiW4jA==";
	private static final String K11 = "mU4CxtNSMBbjZtA7RbCAIKLoMhw/hM+bPQ+lqGg4ZI/IQriSz6CRV7NYsAGamrfPmK0pvfC93XR0l9/wRiW4jA==";
	private static final String CRYPTED_LOGIN = "Z3KPuMQU4/Z4SHPGhAKNFg==";
	private static final String CRYPTED_PASSWORD = "hqfgC4+2JJ80wqc1zWybZBWE2/XJCufA";
	/**
	 * Lazy caches where null means not yet computed. Once any value is stored, including "" from
	 * an unknown endpoint or a failed decrypt, the getter returns it on every later call whatever
	 * endpoint is passed.
	 */
	private static String URL_WSDL = null;
	private static String URL_WSDL_USER = null;
	private static String URL_WSDL_UTIL = null;
	private static String LOGIN = null;
	private static String PASSWORD = null;
	static int logLevel = 6;

	public static void test()
	{
		// Round-trips two sample strings, each under its own key, and passes each ciphertext with
		// its decryption to D.c, so both can be compared with the input text.
		String vAction ="http://mticket.operator.example/FakeSelectionTitreRechargement";
		vAction = encrypt(vAction, "ACTION_KEY_PLACEHOLDER");
		String vMethod = "FakeSelectionTitreRechargement";
		vMethod = encrypt(vMethod, "METHOD_KEY_PLACEHOLDER");
		D.c("CIPEREDURLS",logLevel,"vAction = "+vAction+" dec "+decrypt(vAction,"ACTION_KEY_PLACEHOLDER")+" ");
		D.c("CIPEREDURLS",logLevel,"vMethod = "+vMethod+" dec "+decrypt(vMethod,"METHOD_KEY_PLACEHOLDER")+" ");
	}

	// DES needs an 8-byte key: longer keys are truncated, shorter ones padded with 0x01
	private static byte[] padToEightBytes(byte[] bytes)
	{
		// Example: the key "abc" gives 61 62 63 01 01 01 01 01, and a 10-byte key keeps only its
		// first 8 bytes.
		byte[] paddedBytes = new byte[8];
		for (int i = 0; i < 8; i++)
			if (i < bytes.length)
				paddedBytes[i] = bytes[i];
			else
				paddedBytes[i] = 0x01;
		return paddedBytes;
	}

	private static SecretKey deriveDesKey(String key) throws NoSuchAlgorithmException, InvalidKeySpecException
	{
		// String.getBytes() uses the platform default charset. Because encrypt and decrypt derive
		// the key the same way, they invert each other.
		byte[] bytes = key.getBytes();
		byte[] paddedKey = padToEightBytes(bytes);
		return new SecretKeySpec(paddedKey, "DES");
	}

	public static String decrypt(String encryptedText, String key)
	{
		try
		{
			SecretKey desKey = deriveDesKey(key);
			// The transformation "DES" leaves mode and padding to the provider default. encrypt
			// asks for the same string, so the two match.
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, desKey);
			// NO_WRAP matches the flag encrypt uses when encoding.
			byte[] encryptedBytes = Base64.decode(encryptedText, Base64.NO_WRAP);
			byte[] cipherText = cipher.doFinal(encryptedBytes);
			String decryptedText = new String(cipherText, "UTF-8");
			return decryptedText;
		}
		catch (Exception e)
		{
			// Any failure, such as bad Base64, a wrong key or bad padding, hands the exception to
			// D.x and returns "", so callers get an empty string rather than an exception.
			D.x("decrypt", UrlsAndPasswordsUtil.class, e);
			return "";
		}
	}

	public static String encrypt(String text, String key)
	{
		try
		{
			SecretKey desKey = deriveDesKey(key);
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.ENCRYPT_MODE, desKey);
			byte[] encryptedBytes = cipher.doFinal(text.getBytes("UTF-8"));
			String encryptedText = Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);
			return encryptedText;
		}
		catch (Exception e)
		{
			D.x("encrypt", UrlsAndPasswordsUtil.class, e);
			return "";
		}
	}

	public static String getAuth()
	{
		// Decrypted only once. A failed decrypt stores "", which is non-null, so it is not
		// retried.
		if (LOGIN == null)
			UrlsAndPasswordsUtil.
					LOGIN = decrypt(CRYPTED_LOGIN, "DES_KEY_PLACEHOLDER");
		return LOGIN;
	}

	public static String getPassword()
	{
		if (PASSWORD == null)
			UrlsAndPasswordsUtil.
					PASSWORD = decrypt(CRYPTED_PASSWORD, "DES_KEY_PLACEHOLDER");
		return PASSWORD;
	}

	public static String getUserWSDL(String endpoint)
	{
		if (URL_WSDL_USER != null)
			return URL_WSDL_USER;
		else
		{
			// Switching on a null String throws NullPointerException, so endpoint must not be null
			// on the first call.
			switch (endpoint)
			{
				case "prod":
					URL_WSDL_USER = decrypt(K7, "DES_KEY_PLACEHOLDER");
					break;
				case "preprod":
					URL_WSDL_USER = decrypt(K4, "DES_KEY_PLACEHOLDER");
					break;
				case "preprod-cer":
					URL_WSDL_USER = decrypt(K10, "DES_KEY_PLACEHOLDER");
					break;
				// Unknown names cache "" for the rest of the process.
				default:
					URL_WSDL_USER = "";

			}
			return URL_WSDL_USER;
		}
	}

	public static String getUtilWSDL(String endpoint)
	{
		if (URL_WSDL_UTIL != null)
			return URL_WSDL_UTIL;
		else
		{

			switch (endpoint)
			{
				case "prod":
					URL_WSDL_UTIL = decrypt(K5, "DES_KEY_PLACEHOLDER");
					break;
				case "preprod":
					URL_WSDL_UTIL = decrypt(K8, "DES_KEY_PLACEHOLDER");
					break;
				case "preprod-cer":
					URL_WSDL_UTIL = decrypt(K11, "DES_KEY_PLACEHOLDER");
					break;
				default:
					// Unknown names cache "", which later calls return.
					URL_WSDL_UTIL = "";
			}
			return URL_WSDL_UTIL;
		}
	}

	public static String getWSDL(String endpoint)
	{
		if (URL_WSDL != null)
			return URL_WSDL;
		else
		{

			switch (endpoint)
			{
				case "prod":
					URL_WSDL = decrypt(K3, "DES_KEY_PLACEHOLDER");
					break;
				case "preprod":
					URL_WSDL = decrypt(K6, "DES_KEY_PLACEHOLDER");
					break;
				case "preprod-cer":
					URL_WSDL = decrypt(K9, "DES_KEY_PLACEHOLDER");
					break;
				default:
					// Unknown names cache "", which later calls return.
					URL_WSDL = "";
			}
			return URL_WSDL;
		}
	}
}
