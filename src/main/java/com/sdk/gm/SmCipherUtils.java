/*
 * encrypt and decrypt share sm4, which builds a fresh SM4 CBC cipher with PKCS#7 padding on each
 * call, so calls share no cipher state. digest runs SM3 over the whole input at once.
 */
package com.sdk.gm;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/** SM4 and SM3 through BouncyCastle's lightweight API (the platform BC provider lacks SM4). */
public class SmCipherUtils {
    /** Mode 2: SM4 in CBC mode with PKCS#7 padding, the only mode supported. */
    private static final int MODE_CBC = 2;

    /**
     * A public, mutable static that all callers share.
     */
    public static EcKeyParser ecKeyParser = new EcKeyParser();

    /**
     * Padding always adds 1 to 16 bytes: 20 bytes of input give 32, and 32 give 48. SM4 takes a
     * 16-byte key and a 16-byte IV.
     */
    public static byte[] encrypt(byte[] data, byte[] key, byte[] iv, int mode) {
        return sm4(true, data, key, iv, mode);
    }

    /** Returns the plaintext with the padding removed. */
    public static byte[] decrypt(byte[] data, byte[] key, byte[] iv, int mode) {
        return sm4(false, data, key, iv, mode);
    }

    /** SM3 hash, 32 bytes. */
    public static byte[] digest(byte[] data) {
        SM3Digest sm3 = new SM3Digest();
        sm3.update(data, 0, data.length);
        byte[] out = new byte[sm3.getDigestSize()];
        sm3.doFinal(out, 0);
        return out;
    }

    private static byte[] sm4(boolean encrypt, byte[] data, byte[] key, byte[] iv, int mode) {
        // Any other mode throws before a cipher is built.
        if (mode != MODE_CBC) {
            throw new IllegalArgumentException("unsupported SM4 mode " + mode);
        }
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(
                CBCBlockCipher.newInstance(new SM4Engine()), new PKCS7Padding());
        cipher.init(encrypt, new ParametersWithIV(new KeyParameter(key), iv));
        // getOutputSize is an upper bound. On decryption doFinal strips the padding, so len ends
        // up smaller, and the copy below trims to it.
        byte[] out = new byte[cipher.getOutputSize(data.length)];
        int len = cipher.processBytes(data, 0, data.length, out, 0);
        try {
            len += cipher.doFinal(out, len);
        } catch (InvalidCipherTextException e) {
            throw new IllegalStateException("SM4 " + (encrypt ? "encrypt" : "decrypt") + " failed", e);
        }
        byte[] result = new byte[len];
        System.arraycopy(out, 0, result, 0, len);
        return result;
    }
}
