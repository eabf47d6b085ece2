/*
 * Declares what a cipher suite must offer: CBC encryption taking a separate key and IV, CBC
 * decryption taking both joined in one string, a text digest, and public-key encryption.
 */
package com.sdk.crypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public interface CryptoProvider {
    String encryptCbcIv(String key, String iv, String content);

    String decryptCbcIv(String keyAndIv, String tEncrypt);

    String digest(String content);

    String encryptAsymmetric(String encKey, String content) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;

}
