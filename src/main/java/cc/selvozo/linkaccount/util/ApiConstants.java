/*
 * Maps SDK constants to the strings the backend expects. Each of the three enums stores its string
 * in its constructor and returns it unchanged from its getter. ApiPath gives request paths,
 * ReportField gives report body keys, and LinkKey gives advertising-id keys.
 */
package cc.selvozo.linkaccount.util;

/**
 * Request paths and body keys shared by the SDK's requests and its backend.
 * <p>
 * Every path starts with "/", and none contains the DOMAIN_IP or CONFIG_INFO path: Request.getUrl
 * and LinkAccount's response handler tell those two apart with contains().
 */
public final class ApiConstants {

    private ApiConstants() {
    }

    /**
     * TOKEN.getPath() gives "/api/v1/token", which TokenRequest passes to the Request constructor.
     * CONFIG_STATUS and CONFIG_VERIFY share the "/api/v1/config/" prefix but do not contain
     * "/api/v1/config/info", so the contains() checks keep them apart.
     */
    public enum ApiPath {
        DOMAIN_IP("/api/v1/domain-ip"),
        CONFIG_INFO("/api/v1/config/info"),
        CONFIG_STATUS("/api/v1/config/status"),
        CONFIG_VERIFY("/api/v1/config/verify"),
        ACCURATE_INFO("/api/v1/accurate-info"),
        GAL("/api/v1/gal"),
        LC("/api/v1/lc"),
        TOKEN("/api/v1/token"),
        VERIFY("/api/v1/verify"),
        INSTALL_LOG("/api/v1/log/install"),
        OPERATOR_ERROR_LOG("/api/v1/log/operator"),
        BIZ_REPORT("/api/v1/log/report");

        private final String path;

        ApiPath(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

    /**
     * VerifyRequest reads LOG_TYPE's key "log_type" from its body, and falls back to -1 when the
     * key is absent.
     */
    public enum ReportField {
        APP_KEY("app_key"),
        LOG_TYPE("log_type"),
        CONTENT("content"),
        PLATFORM("platform"),
        PACKAGE_NAME("package_name"),
        SIGN_MD5("sign_md5"),
        BRAND("brand"),
        MODEL("model"),
        IMEI("imei"),
        ANDROID_ID("android_id"),
        DOMAIN("domain"),
        TYPE("type"),
        ACCESS_TYPE("access_type"),
        ACCESS_TOKEN("access_token"),
        MOBILE("mobile"),
        INSENSITIVE_NUMBER("insensitive_number"),
        OAID("oaid");

        private final String key;

        ReportField(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * These constant names use mixed case, so name() differs from the wire key. Use getKey() when
     * sending.
     */
    public enum LinkKey {
        GoogleAdvertisingID("google_advertising_id"),
        LATVal("lat_val");

        private final String key;

        LinkKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }
}
