/*
 * Turns a response's numeric operatorType and networkType into codes plus display labels taken
 * from two fixed four-entry arrays. The rest is plain getters, setters and toString.
 */
package cc.selvozo.linkaccount.auth;

import org.json.JSONObject;

public class NetOperatorType {

    public int netType;
    public String netTypeValue;
    public int operatorType;
    public String operatorTypeValue;

    public NetOperatorType(JSONObject jsonObject){
        // Array index equals the numeric code, so codes 0 to 3 are covered, and index 0 is the
        // label used when a key is absent.
        String[] operatorLabels = new String[]{"未知","移动","联通","电信"};
        String[] netLabels = new String[]{"未知","数据流量","纯WiFi","流量+WiFi"};
        // optString returns ints as strings too, so both forms parse. A non-numeric value throws
        // NumberFormatException, and anything outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException. For example, operatorType 2 with networkType 1 gives
        // labels operatorLabels[2] and netLabels[1].
        this.operatorType = Integer.parseInt(jsonObject.optString("operatorType",String.valueOf(0)));
        this.netType = Integer.parseInt(jsonObject.optString("networkType",String.valueOf(0)));
        this.operatorTypeValue = operatorLabels[operatorType];
        this.netTypeValue = netLabels[netType];
    }

    public int getNetType() {
        return netType;
    }

    /**
     * Setters change one field only. Setting a code does not refresh its label, so code and label
     * can disagree afterwards.
     */
    public void setNetType(int netType) {
        this.netType = netType;
    }

    public int getOperatorType() {
        return operatorType;
    }

    public void setOperatorType(int operatorType) {
        this.operatorType = operatorType;
    }

    public String getNetTypeValue() {
        return netTypeValue;
    }

    public void setNetTypeValue(String netTypeValue) {
        this.netTypeValue = netTypeValue;
    }

    public String getOperatorTypeValue() {
        return operatorTypeValue;
    }

    public void setOperatorTypeValue(String operatorTypeValue) {
        this.operatorTypeValue = operatorTypeValue;
    }

    @Override
    public String toString() {
        return "NetOperatorType{" +
                "netType=" + netType +
                ", netTypeValue='" + netTypeValue + '\'' +
                ", operatorType=" + operatorType +
                ", operatorTypeValue='" + operatorTypeValue + '\'' +
                '}';
    }
}
