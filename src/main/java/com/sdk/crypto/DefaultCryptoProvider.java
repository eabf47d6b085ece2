/*
 * Implements the provider contract with standard JDK ciphers: AES-CBC with PKCS5 padding and
 * Base64 output, SHA-256 rendered as lowercase hex, and RSA with PKCS#1 padding under a Base64
 * X.509 key parsed by RsaKeys. Encryption and hashing log their failures and return null, while
 * decryption rethrows any failure wrapped in a checked exception through sneakyThrow. The methods
 * share no state.
 */
package com.sdk.crypto;

import com.sdk.logging.BaseLogger;
import com.sdk.text.StringUtils;
import com.sdk.rsa.RsaKeys;
import com.sdk.util.CodecUtils;
import com.sdk.util.CryptoLogConfig;
import com.sdk.util.HashLogConfig;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DefaultCryptoProvider implements CryptoProvider {

    /**
     * Key and IV must each be 16 characters, and their UTF-8 bytes become the AES key and IV, so
     * non-ASCII characters change the byte lengths the cipher checks. Blank content, a null key or
     * a wrong length is logged and returns null. A null ivStr throws NullPointerException inside
     * the try, which is also logged and returns null.
     */
    @Override
    public String encryptCbcIv(String key, String ivStr, String content) {
        String rt = null;
        try {
            if (content == null ||
                    content.length() == 0 ||
                    content.trim().length() == 0) {
                BaseLogger.logError(CryptoLogConfig.TAG, "EncryptCbcIv",
                        "encrypt content is null", CryptoLogConfig.debugEnabled);
                return null;
            } else if (key == null) {
                BaseLogger.logError(CryptoLogConfig.TAG, "EncryptCbcIv",
                        "encrypt key is null", CryptoLogConfig.debugEnabled);
                return null;
            } else if (key.length() != 16) {
                BaseLogger.logError(CryptoLogConfig.TAG, "EncryptCbcIv",
                        "encrypt key length error", CryptoLogConfig.debugEnabled);
                return null;
            } else if (ivStr.length() != 16) {
                BaseLogger.logError(CryptoLogConfig.TAG, "EncryptCbcIv",
                        "ivStr length error", CryptoLogConfig.debugEnabled);
                return null;
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec skey = new SecretKeySpec(key.getBytes("utf-8"), "AES");
            IvParameterSpec iv = new IvParameterSpec(ivStr.getBytes("utf-8"));
            cipher.init(Cipher.ENCRYPT_MODE, skey, iv);
            byte[] encryptedcontent = cipher.doFinal(content
                    .getBytes("utf-8"));
            // PKCS5 padding rounds the UTF-8 length up to the next multiple of 16 before Base64:
            // for example 5 bytes become 16, and 16 bytes become 32.
            rt = CodecUtils.encodeBase64(encryptedcontent);

        } catch (Exception e) {
            BaseLogger.logError(CryptoLogConfig.TAG, "EncryptCbcIv",
                    e.getMessage(), CryptoLogConfig.debugEnabled);
        }

        return rt;
    }

    /**
     * keyAndIv is the 16-character key followed by the IV, so 32 characters give a 16-character
     * IV. The substrings run before the try, so a null argument or one shorter than 16 characters
     * throws at once, unwrapped. Blank ciphertext returns null. Any other problem, such as bad
     * Base64 or bad padding from a mismatched key, is rethrown as a checked Exception wrapping the
     * cause.
     */
    @Override
    public String decryptCbcIv(String keyAndIv, String tEncrypt) {
        String key = keyAndIv.substring(0, 16);
        String iv = keyAndIv.substring(16);
        String result = null;
        byte[] decoderet = null;
        try {
            if (tEncrypt == null ||
                    tEncrypt.length() == 0 ||
                    tEncrypt.trim().length() == 0) {
                return null;
            } else if (key == null) {
                throw new Exception("decrypt key is null");
            } else if (key.length() != 16) {
                throw new Exception("decrypt key length error");
            } else if (iv.length() != 16) {
                throw new Exception(" iv decrypt key length error");
            }
            byte[] sEncrypt = CodecUtils.decodeBase64(tEncrypt);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec skey = new SecretKeySpec(key.getBytes("utf-8"), "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes("utf-8"));
            cipher.init(Cipher.DECRYPT_MODE, skey, ivSpec);

            decoderet = cipher.doFinal(sEncrypt);
            result = new String(decoderet, "utf-8");
        } catch (Exception e) {
            // sneakyThrow lets the checked wrapper escape although the method declares no
            // exceptions, so callers catching only RuntimeException will not intercept it.
            throw sneakyThrow(new Exception("decrypt errot", e));
        }

        return result;
    }

    /**
     * Empty content gives null. Bytes come from the platform default charset, so the same text can
     * hash differently where defaults differ.
     */
    @Override
    public String digest(String content) {
        String result = null;

        if (StringUtils.isEmpty(content)) {
            result = null;
        } else {
            try {

                // 得到SHA-256消息摘要
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                // 添加要进行计算摘要的信息
                md.update(content.getBytes(Charset.defaultCharset()));
                // 得到该摘要
                byte[] hash = md.digest();

                StringBuilder hs = new StringBuilder();
                String stmp;
                for (int i = 0; i < hash.length; i++) {
                    // Masking with 0xFF maps a signed byte to 0..255 so the hex is never negative.
                    // A value below 16, such as 0x0A, gives one digit and is padded to "0a",
                    // keeping the 32-byte hash at 64 characters.
                    stmp = Integer.toHexString(hash[i] & 0xFF);
                    if (stmp.length() == 1) {
                        hs.append("0").append(stmp);
                    } else {
                        hs.append(stmp);
                    }

                }
                return hs.toString();
            } catch (Exception e) {
                BaseLogger.logError(HashLogConfig.TAG, "encrypt",
                        e.getMessage(), HashLogConfig.debugEnabled);
            }
        }
        return result;
    }


    /**
     * If the key fails to parse, RsaKeys returns null, and that null reaches cipher.init. PKCS#1
     * padding caps the content at the key size in bytes minus 11, which is 245 bytes for a
     * 2048-bit key. Longer content makes doFinal throw IllegalBlockSizeException.
     */
    @Override
    public String encryptAsymmetric(String encKey, String content)
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        PublicKey publicKey = RsaKeys.parsePublicKey(encKey);
        // 对数据加密
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] encryByte = cipher.doFinal(content.getBytes(Charset.defaultCharset()));
        return CodecUtils.encodeBase64(encryByte);
    }

    // 不声明即抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics are erased, so the cast does nothing at runtime and the throwable is thrown
        // unchanged. The RuntimeException return type only lets callers write "throw
        // sneakyThrow(...)" so that flow analysis is satisfied.
        throw (T) thrown;
    }

}
