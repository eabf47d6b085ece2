/*
 * Plain result holder filled before onSuccess: one unchecked getter and setter per field, so a
 * field never set reads as null, or 0 for resultCode.
 */
package cc.selvozo.linkaccount.callback;

/**
 * A successful carrier result handed to TokenResultListener.onSuccess.
 */
public class TokenResult {

    private int resultCode;
    /**
     * Held as a String code, not the int operatorType that AccessCodeEntry uses.
     */
    private String operatorType;
    private String platform;
    /**
     * ExampleActivity prints this, so expect null there unless the app is cache-white.
     */
    private String mobile;
    private String accessToken;
    private String gwAuth;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /** "CM", "CU", "CT" or "XX". */
    public String getOperatorType() {
        return operatorType;
    }

    public void setOperatorType(String operatorType) {
        this.operatorType = operatorType;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /** The number, only for cache-white apps; otherwise null. */
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /** "token#appId", for abilities 1 and 2. */
    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getGwAuth() {
        return gwAuth;
    }

    public void setGwAuth(String gwAuth) {
        this.gwAuth = gwAuth;
    }
}
