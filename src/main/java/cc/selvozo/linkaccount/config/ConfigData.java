/*
 * Carries the values read from a config-info response: the app key, the ct channel and a
 * credential set per carrier prefix. Every field is a String set through its own unchecked setter,
 * so null or empty values are stored as given and an unset field stays null.
 */
package cc.selvozo.linkaccount.config;

/**
 * The carrier credentials and channel read from a config-info response.
 */
public class ConfigData {

    private String appKey;
    private String ctChannel;
    /**
     * cm and cmth each hold an id and key pair.
     */
    private String cmAppId;
    private String cmAppKey;
    private String cmthAppId;
    private String cmthAppKey;
    /**
     * The ct pair is an id and a secret, unlike the cm pairs' id and key.
     */
    private String ctAppId;
    private String ctAppSecret;
    /**
     * cu needs four values: client id, client secret, api key and public key.
     */
    private String cuClientId;
    private String cuClientSecret;
    private String cuApiKey;
    private String cuPublicKey;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setCtChannel(String ctChannel) {
        this.ctChannel = ctChannel;
    }

    public void setCmAppId(String cmAppId) {
        this.cmAppId = cmAppId;
    }

    public void setCmAppKey(String cmAppKey) {
        this.cmAppKey = cmAppKey;
    }

    public void setCmthAppId(String cmthAppId) {
        this.cmthAppId = cmthAppId;
    }

    public void setCmthAppKey(String cmthAppKey) {
        this.cmthAppKey = cmthAppKey;
    }

    public void setCtAppId(String ctAppId) {
        this.ctAppId = ctAppId;
    }

    public void setCtAppSecret(String ctAppSecret) {
        this.ctAppSecret = ctAppSecret;
    }

    public void setCuClientId(String cuClientId) {
        this.cuClientId = cuClientId;
    }

    public void setCuClientSecret(String cuClientSecret) {
        this.cuClientSecret = cuClientSecret;
    }

    public void setCuApiKey(String cuApiKey) {
        this.cuApiKey = cuApiKey;
    }

    public void setCuPublicKey(String cuPublicKey) {
        this.cuPublicKey = cuPublicKey;
    }
}
