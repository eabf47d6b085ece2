package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import cc.selvozo.linkaccount.util.AesCrypto;
import cc.selvozo.linkaccount.util.ApiConstants.ApiPath;
import cc.selvozo.linkaccount.util.ApiConstants.ReportField;
import cc.selvozo.linkaccount.util.HashUtils;

/**
 * Stand-in for the SDK's backend: one HTTPS server on port 443 of the router's address in the hosts file (127.0.0.1), answering for the router
 * (router.example), the account hosts (service.example, account.example) and the network probe
 * (sdk-host.example); stubs/hosts points those names here. Every answer is computed from the
 * request and the registered app keys in stubs/server/apps.json: the domain-ip lookup, config
 * status (config_version against the app's), config info (the app's carrier credentials, dal and
 * ctChannel), config verify (package_name in the app's white list), an accurate id hashed from
 * the key, number and device fields, the token check (the carrier code decodes to the number)
 * and the GAL config. Reports and logs are recorded (encrypted content decrypted) for tests.
 * An unknown or missing app key gets HTTP 403.
 */
public final class BackendServer {

    /** One POST received: its path, app key (null if none), JSON body and decrypted content. */
    public record Record(String path, String appKey, JSONObject body, String content) {
    }

    private static final String[] HOSTS = {"router.example", "service.example", "account.example", "sdk-host.example"};
    private static final List<Record> RECORDS = new CopyOnWriteArrayList<>();
    private static BackendServer instance;

    private final HttpsServer server;
    private final JSONObject apps;

    private BackendServer(SSLContext ssl) throws Exception {
        apps = new JSONObject(Files.readString(Path.of("stubs/server/apps.json")));
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(HOSTS[0]), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server once and makes this JVM's HttpsURLConnection trust its certificate. */
    public static synchronized BackendServer start() {
        if (instance == null) {
            try {
                SSLContext ssl = sslContext();
                instance = new BackendServer(ssl);
                HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
        return instance;
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.server.stop(0);
            instance = null;
        }
    }

    public static List<Record> records() {
        return List.copyOf(RECORDS);
    }

    public static void clearRecords() {
        RECORDS.clear();
    }

    /** A fresh self-signed certificate for the four host names, used as key and trust anchor (JDK providers). */
    private static SSLContext sslContext() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
        gen.initialize(2048);
        KeyPair pair = gen.generateKeyPair();
        X500Name name = new X500Name("CN=backend stand-in");
        long now = System.currentTimeMillis();
        GeneralName[] sans = Arrays.stream(HOSTS).map(h -> new GeneralName(GeneralName.dNSName, h)).toArray(GeneralName[]::new);
        X509Certificate cert = new JcaX509CertificateConverter().setProvider("SUN").getCertificate(
                new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now), new Date(now - 86400000L),
                        new Date(now + 365 * 86400000L), name, pair.getPublic())
                        .addExtension(Extension.subjectAlternativeName, false, new GeneralNames(sans))
                        .build(new JcaContentSignerBuilder("SHA256withRSA").setProvider("SunRsaSign").build(pair.getPrivate())));
        char[] pass = "backend".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12", "SUN");
        store.load(null, null);
        store.setKeyEntry("server", pair.getPrivate(), pass, new Certificate[]{cert});
        store.setCertificateEntry("ca", cert);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(store, pass);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
        tmf.init(store);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return ssl;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod())) {
                reply(ex, "/".equals(path) ? 200 : 404, "");
                return;
            }
            ApiPath api = Arrays.stream(ApiPath.values()).filter(a -> a.getPath().equals(path)).findFirst().orElse(null);
            if (api == null || api == ApiPath.LC) {
                reply(ex, 404, "");
                return;
            }
            JSONObject body = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String content = body.has(ReportField.CONTENT.getKey())
                    ? AesCrypto.decrypt(body.optString(ReportField.CONTENT.getKey()), HashUtils.getAesKey()) : null;
            String key = body.optString(ReportField.APP_KEY.getKey(), "");
            if (key.isEmpty() && content != null) {
                // The report record is tab separated; its fourth field is the app key.
                String[] fields = content.split("\t");
                key = fields.length > 3 ? fields[3] : "";
            }
            RECORDS.add(new Record(path, key.isEmpty() ? null : key, body, content));
            JSONObject app = apps.optJSONObject(key);
            if (app == null && api != ApiPath.INSTALL_LOG) {
                reply(ex, 403, wrap(403, "unknown app key", null).toString());
                return;
            }
            reply(ex, 200, answer(api, key, app, body).toString());
        } catch (JSONException e) {
            reply(ex, 400, "");
        } finally {
            ex.close();
        }
    }

    private static JSONObject answer(ApiPath api, String key, JSONObject app, JSONObject body) throws JSONException {
        switch (api) {
            case DOMAIN_IP:
                return new JSONObject().put("ip", app.getString("host")).put("work", 1);
            case CONFIG_STATUS:
                return ok(new JSONObject().put("status", body.optInt("config_version", -1) == app.getInt("configVersion") ? 0 : 1));
            case CONFIG_INFO:
                // Each carrier section goes as a nested JSON string; dal stays an object.
                JSONObject config = new JSONObject(app, new String[]{"configVersion", "dal", "ctChannel"}).put("appKey", key);
                for (String carrier : new String[]{"cmcc", "cmth", "ctcc", "cucc"}) {
                    config.put(carrier, app.getJSONObject(carrier).toString());
                }
                return ok(config);
            case CONFIG_VERIFY:
                JSONArray packages = app.getJSONArray("packages");
                boolean listed = false;
                for (int i = 0; i < packages.length(); i++) {
                    listed |= packages.getString(i).equals(body.optString(ReportField.PACKAGE_NAME.getKey()));
                }
                return ok(listed);
            case ACCURATE_INFO:
                StringBuilder seed = new StringBuilder(key);
                for (ReportField f : new ReportField[]{ReportField.INSENSITIVE_NUMBER, ReportField.BRAND, ReportField.MODEL,
                        ReportField.IMEI, ReportField.ANDROID_ID, ReportField.OAID}) {
                    seed.append('|').append(body.optString(f.getKey()));
                }
                return ok(new JSONObject().put("accurate_id", sha256Hex(seed.toString()).substring(0, 32)));
            case TOKEN:
                String mobile = tokenMobile(app, body.optString(ReportField.ACCESS_TOKEN.getKey()));
                return mobile == null ? wrap(401, "invalid access token", null) : ok(new JSONObject().put("mobile", mobile));
            case GAL:
                return ok(app.getJSONObject("galConfig"));
            default: // VERIFY and the three logs: recorded only
                return ok(new JSONObject());
        }
    }

    /**
     * The token is "code#appId", the code Base64 URL-safe of "appId|number|millis". Returns the
     * number when the code's appId matches and is one of the app's carrier ids, else null.
     */
    private static String tokenMobile(JSONObject app, String token) throws JSONException {
        int hash = token.lastIndexOf('#');
        if (hash < 0) {
            return null;
        }
        String appId = token.substring(hash + 1);
        String[] fields;
        try {
            fields = new String(Base64.getUrlDecoder().decode(token.substring(0, hash)), StandardCharsets.UTF_8).split("\\|");
        } catch (IllegalArgumentException e) {
            return null;
        }
        JSONObject cucc = app.getJSONObject("cucc");
        List<String> ids = List.of(app.getJSONObject("cmcc").getString("appId"), app.getJSONObject("cmth").getString("appId"),
                cucc.getString("clientId"), cucc.getString("onlineApiKey"), app.getJSONObject("ctcc").getString("appId"));
        boolean good = fields.length == 3 && !appId.isEmpty() && fields[0].equals(appId) && ids.contains(appId) && !fields[1].isEmpty();
        return good ? fields[1] : null;
    }

    private static JSONObject ok(Object body) throws JSONException {
        return wrap(200, "ok", body);
    }

    private static JSONObject wrap(int code, String msg, Object body) {
        try {
            JSONObject json = new JSONObject().put("header", new JSONObject().put("code", code).put("msg", msg));
            return body == null ? json : json.put("body", body);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sha256Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void reply(HttpExchange ex, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
