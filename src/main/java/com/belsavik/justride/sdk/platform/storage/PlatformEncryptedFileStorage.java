/*
 * Reads and writes files under a named folder of the app's files directory and seals each one with
 * AES-GCM under a single 256-bit key. The key is kept Base64-encoded in private SharedPreferences
 * named after the same folder. A stored file is a 12-byte IV followed by the ciphertext and its
 * 128-bit tag: saveFileContents builds that layout and getFileContents splits it back. Both return
 * a Result instead of throwing. A missing file gives a null value with no error, and a failure
 * gives an Error that names the file and the exception message.
 */
package com.belsavik.justride.sdk.platform.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.belsavik.justride.sdk.error.Error;

import java.io.File;
import java.nio.file.Files;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Files of the SDK under the app's files folder, encrypted with AES-GCM under a key made for this
 * installation. A missing file reads as null.
 */
public class PlatformEncryptedFileStorage {

    private final File root;
    private final SharedPreferences keys;

    public PlatformEncryptedFileStorage(Context context, String name) {
        root = new File(context.getFilesDir(), name);
        keys = context.getSharedPreferences(name + "_storage", Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored key, or on first use generates one and saves it; apply writes to disk
     * later, but the in-memory preferences already hold the key for the next call.
     */
    private SecretKey key() throws Exception {
        String stored = keys.getString("key", null);
        if (stored != null) return new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(256);
        SecretKey key = generator.generateKey();
        keys.edit().putString("key", Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP)).apply();
        return key;
    }

    public Result getFileContents(String folder, String name) {
        File file = new File(new File(root, folder), name);
        if (!file.exists()) return new Result(null, null);
        try {
            byte[] stored = Files.readAllBytes(file.toPath());
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The first 12 bytes are the IV and the rest is ciphertext plus tag, so a shorter or
            // altered file fails here or in doFinal and yields an Error.
            cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, stored, 0, 12));
            return new Result(cipher.doFinal(stored, 12, stored.length - 12), null);
        } catch (Exception e) {
            return new Result(null, new Error("storage", 1, "cannot read " + name + ": " + e.getMessage(), null));
        }
    }

    public Result saveFileContents(String folder, String name, byte[] contents) {
        try {
            File dir = new File(root, folder);
            dir.mkdirs();
            // A new random IV for every write keeps nonces from repeating under the one key.
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key(), new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(contents);
            byte[] out = new byte[12 + sealed.length];
            System.arraycopy(iv, 0, out, 0, 12);
            System.arraycopy(sealed, 0, out, 12, sealed.length);
            Files.write(new File(dir, name).toPath(), out);
            return new Result(null, null);
        } catch (Exception e) {
            return new Result(null, new Error("storage", 2, "cannot write " + name + ": " + e.getMessage(), null));
        }
    }

    public void deleteFile(String folder, String name) {
        // The boolean from File.delete is not checked, so a missing file raises no error.
        new File(new File(root, folder), name).delete();
    }
}
