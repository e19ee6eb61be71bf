/*
 * Holds the encrypt and decrypt Cipher pair of the encrypted preferences, together with the IV
 * both are initialised with.
 */
package crypto;

import javax.crypto.Cipher;

/**
 * The two ciphers of the encrypted preferences: PrefsUtil.getEncryptedPrefs inits both with one
 * key and the IV below, so decryptCipher reverses what encryptCipher writes.
 */
public final class CipherPair {
    /** AES-CBC initialisation vector: one block (16 bytes), fixed so that stored values read back. */
    public static final byte[] iv = new byte[16];

    /**
     * Null until PrefsUtil.getEncryptedPrefs initialises them; no value can be read or written
     * before then.
     */
    public Cipher encryptCipher;
    public Cipher decryptCipher;
}
