/*
 * Turns a Base64 string holding an X.509-encoded public key into an RSA PublicKey, for the default
 * provider's asymmetric encryption.
 */
package com.sdk.rsa;

import com.sdk.base.framework.utils.log.LogUtils;
import com.sdk.config.SdkConstants;
import com.sdk.util.Base64Utils;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

public class RsaKeys {
    //debug开关
    public static Boolean debugEnabled = SdkConstants.debugEnabled;

    /**
     * 标签
     */
    public static final String TAG = "a";

    /**
     * 格式化公钥
     *
     * @param publicKeyStr 公钥字符串
     * @return 公钥
     */
    public static PublicKey parsePublicKey(String publicKeyStr) {
        // Any failure, such as bad Base64 or a key that is not RSA, is logged under TAG and gives
        // null, so callers must expect a null key.
        PublicKey publicKey = null;
        try {
            byte[] keyBytes = Base64Utils.decode(publicKeyStr);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            publicKey = keyFactory.generatePublic(keySpec);
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString(), debugEnabled);
        }
        return publicKey;
    }
}
