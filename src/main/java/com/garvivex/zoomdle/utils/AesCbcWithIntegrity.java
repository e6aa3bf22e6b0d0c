/*
 * Encrypts strings with AES-CBC and authenticates them with HMAC-SHA256, using two keys split from
 * one PBKDF2 derivation. Callers first get a SecretKeys from generateKeyFromPassword. encrypt then
 * gives a CipherTextIvMac whose toString text can be stored and later parsed back with its String
 * constructor. decryptString recomputes the MAC with the integrity key and decrypts only when it
 * matches.
 */
package com.garvivex.zoomdle.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of the payment cards saved on the device: AES-CBC with a random IV, then an
 * HMAC-SHA256 over IV and cipher text (encrypt-then-MAC), checked before any decryption.
 */
public class AesCbcWithIntegrity {

    private static final String CIPHER_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String CIPHER = "AES";
    private static final String HMAC_ALGORITHM = "HmacSHA256";
    private static final int AES_KEY_LENGTH_BITS = 128;
    private static final int HMAC_KEY_LENGTH_BITS = 256;
    private static final int IV_LENGTH_BYTES = 16;
    private static final String PBE_ALGORITHM = "PBKDF2WithHmacSHA1";
    private static final int PBE_ITERATION_COUNT = 10000;
    /**
     * NO_WRAP keeps each encoded part on a single line, so the stored text has no line breaks.
     */
    private static final int BASE64_FLAGS = Base64.NO_WRAP;

    /**
     * @return the pair of keys, one to encrypt, one to sign, derived (PBKDF2) from the password and salt:
     * the same for every run of the app
     */
    public static SecretKeys generateKeyFromPassword(String password, byte[] salt) throws GeneralSecurityException {
        // One PBKDF2 run asks for 384 bits (128 + 256), which is 48 bytes, and the result is split
        // into the two keys.
        PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray(), salt, PBE_ITERATION_COUNT,
                AES_KEY_LENGTH_BITS + HMAC_KEY_LENGTH_BITS);
        byte[] keyBytes = SecretKeyFactory.getInstance(PBE_ALGORITHM).generateSecret(keySpec).getEncoded();
        int aesKeyLength = AES_KEY_LENGTH_BITS / 8;
        // Bytes 0 to 15 become the AES key and bytes 16 to 47 the HMAC key, so the two keys never
        // overlap.
        return new SecretKeys(new SecretKeySpec(keyBytes, 0, aesKeyLength, CIPHER),
                new SecretKeySpec(keyBytes, aesKeyLength, keyBytes.length - aesKeyLength, HMAC_ALGORITHM));
    }

    public static CipherTextIvMac encrypt(String plaintext, SecretKeys secretKeys)
            throws UnsupportedEncodingException, GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH_BYTES];
        // A fresh random IV on each call makes equal plaintexts encrypt differently; the IV is
        // kept with the result because decryption needs it.
        new SecureRandom().nextBytes(iv);

        Cipher aesCipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        aesCipher.init(Cipher.ENCRYPT_MODE, secretKeys.confidentialityKey, new IvParameterSpec(iv));
        // PKCS5 padding always adds up to the next 16-byte block: 20 bytes of text give 32 bytes
        // of cipher text, and so do exactly 16.
        byte[] cipherText = aesCipher.doFinal(plaintext.getBytes("UTF-8"));

        return new CipherTextIvMac(cipherText, iv, mac(iv, cipherText, secretKeys.integrityKey));
    }

    public static String decryptString(CipherTextIvMac civ, SecretKeys secretKeys)
            throws UnsupportedEncodingException, GeneralSecurityException {
        byte[] expectedMac = mac(civ.iv, civ.cipherText, secretKeys.integrityKey);
        // A mismatch stops here, so nothing is decrypted unless its MAC matches; a wrong key fails
        // the same way as altered data.
        if (!MessageDigest.isEqual(expectedMac, civ.mac)) {
            throw new GeneralSecurityException("MAC check failed: the cipher text was altered or the key is wrong");
        }

        Cipher aesCipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        aesCipher.init(Cipher.DECRYPT_MODE, secretKeys.confidentialityKey, new IvParameterSpec(civ.iv));
        return new String(aesCipher.doFinal(civ.cipherText), "UTF-8");
    }

    private static byte[] mac(byte[] iv, byte[] cipherText, SecretKey integrityKey) throws GeneralSecurityException {
        Mac hmac = Mac.getInstance(HMAC_ALGORITHM);
        hmac.init(integrityKey);
        // Encrypt and check both use this method, so the IV is always hashed before the cipher
        // text on both sides.
        hmac.update(iv);
        return hmac.doFinal(cipherText);
    }

    /**
     * The key that encrypts and the key that signs.
     */
    public static class SecretKeys {
        private final SecretKey confidentialityKey;
        private final SecretKey integrityKey;

        private SecretKeys(SecretKey confidentialityKey, SecretKey integrityKey) {
            this.confidentialityKey = confidentialityKey;
            this.integrityKey = integrityKey;
        }
    }

    /**
     * Cipher text with its IV and MAC; kept as the text "iv:mac:cipherText" (each part in Base64).
     */
    public static class CipherTextIvMac {
        private final byte[] cipherText;
        private final byte[] iv;
        private final byte[] mac;

        private CipherTextIvMac(byte[] cipherText, byte[] iv, byte[] mac) {
            this.cipherText = cipherText;
            this.iv = iv;
            this.mac = mac;
        }

        /**
         * @param base64IvAndCiphertext the text made by {@link #toString()}
         */
        public CipherTextIvMac(String base64IvAndCiphertext) {
            // Base64 never produces ':', so a well-formed text splits into exactly three parts,
            // and any other count is rejected.
            String[] parts = base64IvAndCiphertext.split(":");
            if (parts.length != 3) {
                throw new IllegalArgumentException("Cannot parse iv:mac:cipherText");
            }
            iv = Base64.decode(parts[0], BASE64_FLAGS);
            mac = Base64.decode(parts[1], BASE64_FLAGS);
            cipherText = Base64.decode(parts[2], BASE64_FLAGS);
        }

        @Override
        public String toString() {
            return Base64.encodeToString(iv, BASE64_FLAGS) + ":"
                    + Base64.encodeToString(mac, BASE64_FLAGS) + ":"
                    + Base64.encodeToString(cipherText, BASE64_FLAGS);
        }
    }
}
