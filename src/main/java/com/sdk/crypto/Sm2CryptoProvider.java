/*
 * Implements the provider contract with the Chinese national algorithms: CBC work and hashing go
 * through SmCipherUtils, and public-key encryption runs the BouncyCastle SM2 engine. Strings
 * become bytes in the platform default charset. Base64 output has its line breaks stripped. Inputs
 * are not checked for null or blank values as the default provider does, so such failures
 * propagate to the caller.
 */
package com.sdk.crypto;

import android.util.Base64;

import com.sdk.util.CodecUtils;
import com.sdk.gm.CryptoException;
import com.sdk.gm.EcKeyParser;
import com.sdk.gm.ErrorCode;
import com.sdk.gm.SmCipherUtils;

import java.security.SecureRandom;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;

public class Sm2CryptoProvider implements CryptoProvider {

    /**
     * 返回Base64字符串
     */
    @Override
    public String encryptCbcIv(String key, String ivStr, String content) {
        byte[] bcontent = content.getBytes();
        byte[] bkey = key.getBytes();
        byte[] iv = ivStr.getBytes();
        byte[] cipherTextBytes = SmCipherUtils.encrypt(bcontent, bkey, iv, 2);
        // Base64.DEFAULT wraps lines every 76 characters and adds a trailing newline. Removing the
        // newlines gives a single-line string.
        return Base64.encodeToString(cipherTextBytes, Base64.DEFAULT).replaceAll("\n", "");
    }

    /**
     * keyAndIv is split as in the default provider: the first 16 characters are the key and the
     * rest is the IV, both taken as default-charset bytes.
     */
    @Override
    public String decryptCbcIv(String keyAndIv, String base64EncodeCipher) {
        byte[] cipherBytes = CodecUtils.decodeBase64(base64EncodeCipher);
        byte[] bkey = keyAndIv.substring(0, 16).getBytes();
        byte[] iv = keyAndIv.substring(16).getBytes();
        byte[] plainBytes = SmCipherUtils.decrypt(cipherBytes, bkey, iv, 2);
        return new String(plainBytes);
    }

    @Override
    public String digest(String content) {
        byte[] bcontent = content.getBytes();
        byte[] hash = SmCipherUtils.digest(bcontent);
        String sign = "";

        String stmp;
        for (int i = 0; i < hash.length; i++) {
            stmp = Integer.toHexString(hash[i] & 0xFF);
            if (stmp.length() == 1) {
                sign += "0" + stmp;
            } else {
                sign += stmp;
            }

        }
        // Unlike the default provider, the hex is uppercase, and empty content is hashed instead
        // of giving null.
        return sign.toUpperCase();
    }


    /**
     * encKey must be Base64 of a 65-byte uncompressed point, that is 0x04 followed by the 32-byte
     * X and Y coordinates. Each failed check throws its own ErrorCode.
     */
    @Override
    public String encryptAsymmetric(String encKey, String content) {
        try {
            byte[] bcontent = content.getBytes();
            byte[] publicKey = Base64.decode(encKey, Base64.DEFAULT);
            EcKeyParser ecKeyParser = SmCipherUtils.ecKeyParser;
            if (publicKey == null || bcontent == null) {
                throw new CryptoException(ErrorCode.E10400);
            }
            if (bcontent.length == 0) {
                throw new CryptoException(ErrorCode.E10415);
            }
            if (publicKey.length != 65) {
                throw new CryptoException(ErrorCode.E10417);
            }
            // 公钥须为非压缩格式(0x04开头)
            if (publicKey[0] != 4) {
                throw new CryptoException(ErrorCode.E10403);
            }
            ECPublicKeyParameters publicKeyParameters;
            try {
                publicKeyParameters = ecKeyParser.parsePublicKey(publicKey);
            } catch (Exception e) {
                throw new CryptoException(ErrorCode.E10416);
            }
            SM2Engine engine = new SM2Engine();
            engine.init(true, new ParametersWithRandom(publicKeyParameters, new SecureRandom()));
            byte[] bEcCipher;
            try {
                // In its default mode SM2Engine returns C1||C2||C3. C1 is the 65-byte point, C3 is
                // the 32-byte SM3 hash at the end, and C2 is as long as the content, so a valid
                // result is at least 97 bytes.
                byte[] c1c2c3 = engine.processBlock(bcontent, 0, bcontent.length);
                if (c1c2c3 == null || c1c2c3.length < 97) {
                    throw new CryptoException(ErrorCode.E10406);
                }
                // C1C2C3 重排为 C1C3C2
                bEcCipher = new byte[c1c2c3.length];
                System.arraycopy(c1c2c3, 0, bEcCipher, 0, 65);
                System.arraycopy(c1c2c3, c1c2c3.length - 32, bEcCipher, 65, 32);
                System.arraycopy(c1c2c3, 65, bEcCipher, 97, c1c2c3.length - 97);
            } catch (InvalidCipherTextException e) {
                throw new CryptoException(ErrorCode.E10200, e);
            }
            return Base64.encodeToString(bEcCipher, Base64.DEFAULT).replaceAll("\n", "");
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // 不声明即抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
