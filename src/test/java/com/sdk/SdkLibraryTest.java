/*
 * Tests that call the com.sdk crypto, signing, query, rate-limit and cache classes directly, with
 * Robolectric supplying an Android Context. The plan code, the GM flag and the SecurityPlan
 * singleton are static state shared by every test, so plan() sets all three and then rebuilds the
 * singleton, and resetPlan() puts back plan "A" with GM off after each test. The expected values
 * come from JDK or Bouncy Castle primitives run side by side with the SDK call, so each check
 * compares the SDK against a reference result.
 */
package com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sdk.base.module.manager.SDKManager;
import com.sdk.cache.ExpiringCache;
import com.sdk.crypto.DefaultCryptoProvider;
import com.sdk.crypto.Sm2CryptoProvider;
import com.sdk.http.HttpRequest;
import com.sdk.plan.PlanConfig;
import com.sdk.rsa.RsaKeys;
import com.sdk.storage.StorageUtils;
import com.sdk.util.AccessLimiter;
import com.sdk.util.RequestSigner;
import com.sdk.util.SecurityPlan;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Security;
import java.util.Base64;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Hex;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The vendored com.sdk internals called as a library. */
@RunWith(RobolectricTestRunner.class)
public class SdkLibraryTest {

    /**
     * Sixteen ASCII characters give a 16-byte key, the size that both AES-128 and SM4 need.
     */
    private static final String KEY = "0123456789abcdef";
    /**
     * KEY + IV is the 32-character form that decryptCbcIv takes, with the key first and the IV
     * second.
     */
    private static final String IV = "fedcba9876543210";

    /**
     * Without this reset, a GM plan set by one test would carry over into the next test through
     * the static fields.
     */
    @After
    public void resetPlan() {
        PlanConfig.planCode = "A";
        SDKManager.supportGM = false;
        SecurityPlan.instance = null;
    }

    /**
     * Clearing instance before getInstance makes the singleton read the new code and flag;
     * otherwise the first plan built would be returned every time.
     */
    private static SecurityPlan plan(String code, boolean gm) {
        PlanConfig.planCode = code;
        SDKManager.supportGM = gm;
        SecurityPlan.instance = null;
        return SecurityPlan.getInstance();
    }

    private static String hex(byte[] bytes) {
        return Hex.toHexString(bytes);
    }

    /**
     * Returning "no error" instead of null means a call that fails to throw gets a clean assertion
     * failure from startsWith, not a NullPointerException.
     */
    private static String errorOf(Callable<?> call) {
        try {
            call.call();
        } catch (Exception e) {
            return e.getMessage();
        }
        return "no error";
    }

    @Test
    public void planPicksProviderAndSignerHashesKeptParams() throws Exception {
        // The empty, null, literal "null", "sign", "_t" and "file" entries are all missing from
        // the expected signed text, so the signer drops them.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("z", "2 3");
        params.put("a", 1);
        params.put("b", "");
        params.put("c", null);
        params.put("d", "null");
        params.put("sign", "s");
        params.put("_t", "x");
        params.put("file", "f");
        // The expected text is the base URL, the path, "?" and the kept pairs in TreeMap order,
        // with values not URL-encoded ("2 3" keeps its space).
        byte[] signed = "https://h.example/api?a=1&z=2 3".getBytes(StandardCharsets.UTF_8);

        assertTrue(plan("A", true).cryptoProvider instanceof DefaultCryptoProvider);
        assertEquals(hex(MessageDigest.getInstance("SHA-256").digest(signed)),
                RequestSigner.buildSign("https://h.example", "/api", params));
        // With no parameters the "?" is still appended, so "H" and "/p" hash as "H/p?".
        assertEquals(hex(MessageDigest.getInstance("SHA-256").digest("H/p?".getBytes(StandardCharsets.UTF_8))),
                RequestSigner.buildSign("H", "/p", new TreeMap<>()));

        // Removing BC first shows that building a GM plan registers the Bouncy Castle provider
        // again.
        Security.removeProvider("BC");
        SecurityPlan gm = plan("C", true);
        assertTrue(gm.cryptoProvider instanceof Sm2CryptoProvider);
        assertNotNull(Security.getProvider("BC"));
        // A second getInstance without a reset returns the same cached plan.
        assertEquals(gm, SecurityPlan.getInstance());
        SM3Digest sm3 = new SM3Digest();
        sm3.update(signed, 0, signed.length);
        byte[] out = new byte[32];
        sm3.doFinal(out, 0);
        // The GM signer gives upper-case SM3 hex, while the default signer gives lower-case
        // SHA-256 hex.
        assertEquals(hex(out).toUpperCase(), RequestSigner.buildSign("https://h.example", "/api", params));

        // A GM plan on a device without GM falls back to the default provider.
        plan("E", false);
        assertEquals(hex(MessageDigest.getInstance("SHA-256").digest(signed)),
                RequestSigner.buildSign("https://h.example", "/api", params));
    }

    @Test
    public void defaultProviderAesShaAndRsa() throws Exception {
        DefaultCryptoProvider provider = new DefaultCryptoProvider();
        String message = "number=13812345678&t=1";
        // The result is Base64 of AES/CBC/PKCS5Padding output, so a plain JDK cipher with the same
        // key and IV must decrypt it.
        String cipherText = provider.encryptCbcIv(KEY, IV, message);
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(), "AES"), new IvParameterSpec(IV.getBytes()));
        assertEquals(message, new String(aes.doFinal(Base64.getDecoder().decode(cipherText)), StandardCharsets.UTF_8));
        assertEquals(message, provider.decryptCbcIv(KEY + IV, cipherText));
        // A 5-character key cannot form a 16-byte AES key, and the provider returns null for it.
        assertNull(provider.encryptCbcIv("short", IV, message));
        // A message of only spaces is treated as empty and also gives null.
        assertNull(provider.encryptCbcIv(KEY, IV, "  "));

        // This is the standard SHA-256 of "abc" in lower-case hex; an empty string gives null.
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", provider.digest("abc"));
        assertNull(provider.digest(""));

        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        // The MIME encoder wraps lines every 76 characters, so this checks that encryptAsymmetric
        // accepts line-broken Base64 keys.
        String publicKey = Base64.getMimeEncoder().encodeToString(pair.getPublic().getEncoded());
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        String sealed = provider.encryptAsymmetric(publicKey, KEY + IV);
        // The sealed text has to open with RSA/ECB/PKCS1Padding and the matching private key.
        assertEquals(KEY + IV, new String(rsa.doFinal(Base64.getDecoder().decode(sealed)), StandardCharsets.UTF_8));
    }

    @Test
    public void rsaKeysGiveNullForBadInput() throws Exception {
        // Each case is checked to return null rather than throw: text that is not Base64, Base64
        // that is not a key, and a valid EC key.
        assertNull(RsaKeys.parsePublicKey("not base64 !!"));
        assertNull(RsaKeys.parsePublicKey(Base64.getEncoder().encodeToString("abc".getBytes())));
        KeyPairGenerator ec = KeyPairGenerator.getInstance("EC");
        ec.initialize(256);
        assertNull(RsaKeys.parsePublicKey(Base64.getEncoder().encodeToString(ec.generateKeyPair().getPublic().getEncoded())));
    }

    @Test
    public void sm2ProviderSm4Sm3Sm2AndKeyErrors() throws Exception {
        Sm2CryptoProvider provider = new Sm2CryptoProvider();
        String message = "number=13812345678&t=1";
        String cipherText = provider.encryptCbcIv(KEY, IV, message);
        Cipher sm4 = Cipher.getInstance("SM4/CBC/PKCS5Padding", new BouncyCastleProvider());
        sm4.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(), "SM4"), new IvParameterSpec(IV.getBytes()));
        assertEquals(message, new String(sm4.doFinal(Base64.getDecoder().decode(cipherText)), StandardCharsets.UTF_8));
        assertEquals(message, provider.decryptCbcIv(KEY + IV, cipherText));

        // SM3 of "abc", returned in upper-case hex.
        assertEquals("66C7F0F462EEEDD9D1F2D46BDC10E4E24167C4875CF2F7A2297DA02B8F4BA8E0", provider.digest("abc"));

        X9ECParameters curve = GMNamedCurves.getByName("sm2p256v1");
        ECDomainParameters domain = new ECDomainParameters(curve.getCurve(), curve.getG(), curve.getN(), curve.getH());
        ECKeyPairGenerator generator = new ECKeyPairGenerator();
        generator.init(new ECKeyGenerationParameters(domain, new SecureRandom()));
        AsymmetricCipherKeyPair pair = generator.generateKeyPair();
        // Uncompressed encoding gives 65 bytes: a 0x04 prefix, then the 32-byte X and the 32-byte
        // Y.
        byte[] point = ((ECPublicKeyParameters) pair.getPublic()).getQ().getEncoded(false);
        String publicKey = Base64.getEncoder().encodeToString(point);
        byte[] sealed = Base64.getDecoder().decode(provider.encryptAsymmetric(publicKey, message));
        // The engine has to use the C1C3C2 order for the provider's ciphertext to decrypt.
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        engine.init(false, pair.getPrivate());
        assertEquals(message, new String(engine.processBlock(sealed, 0, sealed.length), StandardCharsets.UTF_8));

        // An empty message is refused with code E10415.
        assertTrue(errorOf(() -> provider.encryptAsymmetric(publicKey, "")).startsWith("E10415"));
        byte[] shortKey = new byte[64];
        // Keeping only the first 64 of the 65 bytes gives the wrong key length, which is refused
        // with E10417.
        System.arraycopy(point, 0, shortKey, 0, 64);
        assertTrue(errorOf(() -> provider.encryptAsymmetric(Base64.getEncoder().encodeToString(shortKey), message))
                .startsWith("E10417"));
        byte[] compressed = point.clone();
        // Prefix 2 marks a compressed point while the length stays 65, which is refused with
        // E10403.
        compressed[0] = 2;
        assertTrue(errorOf(() -> provider.encryptAsymmetric(Base64.getEncoder().encodeToString(compressed), message))
                .startsWith("E10403"));
        byte[] offCurve = point.clone();
        // Flipping the low bit of the last Y byte moves the point off the curve, which is refused
        // with E10416.
        offCurve[64] ^= 1;
        assertTrue(errorOf(() -> provider.encryptAsymmetric(Base64.getEncoder().encodeToString(offCurve), message))
                .startsWith("E10416"));
    }

    @Test
    public void queryStringSortsEncodesValuesAndSkipsEmptyKeys() throws Exception {
        HttpRequest<String> request = new HttpRequest<>();
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("b", 2);
        // The expected output shows form encoding of values only: a space becomes "+", "&" and "="
        // are escaped, and 中 becomes its three UTF-8 bytes.
        params.put("a", "x y&z=中");
        // An empty key is skipped and a null value is skipped, but an empty value is kept as
        // "k[]=" with the key left unencoded.
        params.put("", "gone");
        params.put("n", null);
        params.put("k[]", "");
        assertEquals("a=x+y%26z%3D%E4%B8%AD&b=2&k[]=", request.buildQueryString(params));
        params.clear();
        params.put("", "gone");
        // When every entry is skipped the result is "", while a null map gives null.
        assertEquals("", request.buildQueryString(params));
        assertNull(request.buildQueryString(null));
    }

    @Test
    public void accessLimiterCountsWithinTenMinuteWindow() {
        Context context = RuntimeEnvironment.getApplication();
        int allowed = 0;
        // The cap of 100 ends the loop even if the limiter never refuses.
        while (AccessLimiter.isAccessAllowed(context) && allowed < 100) {
            AccessLimiter.recordAccess(context);
            allowed++;
        }
        // The limiter allows exactly 52 recorded accesses inside one window.
        assertEquals(52, allowed);
        long now = System.currentTimeMillis();
        // A window that started 9 minutes ago is still open, so access stays refused.
        StorageUtils.putLong(context, "access_limit_time", now - 9 * 60 * 1000);
        assertFalse(AccessLimiter.isAccessAllowed(context));

        // A window that started 10 minutes and 1 second ago has expired; the next check allows
        // access, sets the count to 0 and restarts the window at the current time.
        StorageUtils.putLong(context, "access_limit_time", now - 10 * 60 * 1000 - 1000);
        assertTrue(AccessLimiter.isAccessAllowed(context));
        assertEquals(Long.valueOf(0), StorageUtils.getLong(context, "access_limit_count"));
        assertTrue(StorageUtils.getLong(context, "access_limit_time") >= now);
        assertTrue(AccessLimiter.isAccessAllowed(context));
    }

    @Test
    public void expiringCacheForgetsExpiredKeys() {
        // Each value is an expiry time in epoch milliseconds, and entries whose time has passed
        // read as absent.
        ExpiringCache<String, Long> cache = new ExpiringCache<>(8, 0.75f);
        long now = System.currentTimeMillis();
        cache.put("live", now + 60_000);
        cache.put("old", now - 1);
        assertTrue(cache.containsKey("live"));
        assertEquals(now + 60_000, cache.get("live"));
        assertNull(cache.get("old"));
        // Reading the expired key also removes it, which is why size() reports 1.
        assertFalse(cache.containsKey("old"));
        assertEquals(1, cache.size());
        // The assertion expects null from put even though "live" held an earlier value; after the
        // entry's time is set to the past, it reads as gone and the cache is empty.
        assertNull(cache.put("live", now - 1));
        assertNull(cache.get("live"));
        assertTrue(cache.isEmpty());
    }
}
