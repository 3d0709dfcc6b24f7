/*
 * Keeps one secret string in memory, only in encrypted form, under an AES key that each instance
 * generates for itself at construction. store encrypts the secret and keeps the bytes, and
 * retrieve decrypts them. matches encrypts the candidate and compares the bytes with the stored
 * ones. All instances share one static Cipher, which each call re-initializes with the instance's
 * key before use. The key is never exported, so only the instance that wrote the bytes can read
 * them back.
 */
package com.brinotia.scell.model.desktopspecific;

import com.brinotia.scell.model.service.secret.SecretStore;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AesSecretStore implements SecretStore {
    private static final Logger LOG = LoggerFactory.getLogger(AesSecretStore.class);

    private static final String ALGORITHM = "AES";
    private static final int KEY_SIZE = 256;

    /**
     * Stays null if the platform cannot supply an AES cipher; the error is only logged.
     */
    private static Cipher cipher;

    static {
        try {
            cipher = Cipher.getInstance(ALGORITHM);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            LOG.error(e.getMessage(), e);
        }
    }

    private final SecretKey key;
    /**
     * null means no secret is held; hasValue, matches and retrieve all test for this.
     */
    private byte[] encrypted;

    public AesSecretStore() {
        encrypted = null;
        key = generateKey();
    }

    private static SecretKey generateKey() {
        SecureRandom secureRandom = new SecureRandom();
        KeyGenerator generator = null;
        try {
            generator = KeyGenerator.getInstance(ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            LOG.error(e.getMessage(), e);
        }
        // The assert is checked only when assertions are enabled; otherwise a missing generator
        // fails on the next line.
        assert generator != null;
        generator.init(KEY_SIZE, secureRandom);
        return generator.generateKey();
    }

    private static byte[] encrypt(String secretText, SecretKey key) {
        byte[] res = null;
        try {
            cipher.init(Cipher.ENCRYPT_MODE, key);
            res = cipher.doFinal(secretText.getBytes(StandardCharsets.UTF_8));
        } catch (InvalidKeyException | IllegalBlockSizeException | BadPaddingException e) {
            LOG.error(e.getMessage(), e);
        }
        // null on failure, which store then records as no secret.
        return res;
    }

    private static String decrypt(byte[] encryptedSecret, SecretKey key) {
        try {
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(encryptedSecret), StandardCharsets.UTF_8);
        } catch (InvalidKeyException | IllegalBlockSizeException | BadPaddingException e) {
            LOG.error(e.getMessage(), e);
        }
        // A decryption failure gives an empty string, whereas retrieve gives null when no secret
        // is held.
        return "";
    }

    @Override
    public void store(String secret) {
        // A null or empty secret clears the store instead of being encrypted.
        if (secret == null || secret.isEmpty()) {
            encrypted = null;
        } else {
            encrypted = encrypt(secret, key);
        }
    }

    @Override
    public boolean matches(String candidate) {
        if (!hasValue()) {
            return false;
        }
        // Relies on equal text under the same key encrypting to equal bytes, so the stored secret
        // is never decrypted here.
        return Arrays.equals(encrypt(candidate, key), encrypted);
    }

    @Override
    public String retrieve() {
        if (!hasValue()) {
            return null;
        }
        return decrypt(encrypted, key);
    }

    @Override
    public boolean hasValue() {
        return encrypted != null;
    }
}
