/*
 * Encrypts and decrypts strings with one AES-256 key per install, generated on first use and kept
 * Base64-encoded in a private preferences file named after the class. getInstance builds the key
 * once and shares it. encrypt draws a random IV, seals the UTF-8 text with GCM and puts the IV in
 * front; decrypt splits that back and verifies the tag. Both sides bind the optional aad.
 */
package security;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM with a key made on first use and kept in the app's private storage.
 * A string is Base64(iv | ciphertext | tag); a changed or foreign one fails to decrypt.
 */
public class SecureStorage {
    private static final int IV_BYTES = 12;
    private static SecureStorage instance;
    private final SecretKey key;

    private SecureStorage(Context context) throws GeneralSecurityException {
        SharedPreferences prefs = context.getSharedPreferences(SecureStorage.class.getName(), Context.MODE_PRIVATE);
        String stored = prefs.getString("key", null);
        // With no stored key this is the first use, so one is generated and saved; afterwards the
        // saved bytes are rebuilt into a key, so strings from earlier runs still decrypt.
        if (stored == null) {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256);
            key = generator.generateKey();
            prefs.edit().putString("key", Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP)).apply();
        } else {
            key = new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
        }
    }

    /**
     * Synchronized so only one instance is ever built and one key saved; the context of the first
     * call is the only one used.
     */
    public static synchronized SecureStorage getInstance(Context context) throws GeneralSecurityException {
        if (instance == null) {
            instance = new SecureStorage(context);
        }
        return instance;
    }

    /** aad: data bound to the text without being encrypted (may be null). */
    public String encrypt(String text, String aad) throws GeneralSecurityException {
        byte[] iv = new byte[IV_BYTES];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = cipher(Cipher.ENCRYPT_MODE, iv, aad);
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        // The layout is the IV followed by the ciphertext with its 16-byte tag; for example, the
        // 5-byte text hello gives 12 + 5 + 16 = 33 bytes, which is 44 Base64 characters.
        return Base64.encodeToString(ByteBuffer.allocate(IV_BYTES + sealed.length).put(iv).put(sealed).array(), Base64.NO_WRAP);
    }

    public String decrypt(String encrypted, String aad) throws GeneralSecurityException {
        byte[] data = Base64.decode(encrypted, Base64.NO_WRAP);
        Cipher cipher = cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(data, IV_BYTES), aad);
        // A changed byte, another key or a different aad makes doFinal throw AEADBadTagException
        // instead of returning text.
        return new String(cipher.doFinal(data, IV_BYTES, data.length - IV_BYTES), StandardCharsets.UTF_8);
    }

    private Cipher cipher(int mode, byte[] iv, String aad) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, key, new GCMParameterSpec(128, iv));
        if (aad != null) {
            cipher.updateAAD(aad.getBytes(StandardCharsets.UTF_8));
        }
        return cipher;
    }
}
