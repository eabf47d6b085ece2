/*
 * Central table of shared constants: network, state, operator and result type codes, JSON and
 * broadcast key names, intent actions, timeouts, flag values and host names. ErrorCodes reads the
 * RESULT_* values and the resultCode, errorMsg and originMsg keys from here, so renaming a key
 * changes the JSON those methods produce. The only behavior is operatorCodeOf, which turns a
 * numeric operator type into a two-letter operator code string.
 */
package cc.selvozo.linkaccount.config;

public class LinkConstants {

    /**
     * A String rather than an int, so it must be compared with equals against text values.
     */
    public static final String VERSION_ONE = "1";

    /* 网络类型 - 无信号 */
    public static final int NETWORK_TYPE_NONE = 0;

    /* 网络类型 - 移动数据 */
    public static final int NETWORK_TYPE_MOBILE = 1;

    /* 网络类型 - Wi-Fi */
    public static final int NETWORK_TYPE_WIFI = 2;

    /* 网络类型 - 以太网 */
    public static final int NETWORK_TYPE_ETHERNET = 3;

    /* 状态类型 - 未知 */
    public static final int STATE_NONE = 0;

    /* 状态类型 - 一 */
    public static final int STATE_ONE = 1;

    /* 状态类型 - 二 */
    public static final int STATE_TWO = 2;

    /* 状态类型 - 三 */
    public static final int STATE_THREE = 3;

    /* 运营商类型 - 未知 */
    public static final String OPERATOR_UNKNOWN = "XX";

    /* 运营商类型 - 移动 */
    public static final String OPERATOR_CM = "CM";

    /* 运营商类型 - 联通 */
    public static final String OPERATOR_CU = "CU";

    /* 运营商类型 - 电信 */
    public static final String OPERATOR_CT = "CT";

    /* 执行结果 - 无 */
    public static final int RESULT_NONE = 0;

    /* 执行结果 - 一 */
    public static final int RESULT_ONE = 1;

    /* 执行结果 - 二 */
    public static final int RESULT_TWO = 2;

    /* 执行结果 - 三 */
    public static final int RESULT_THREE = 3;

    /* 未知类型 */
    public static final String UNKNOWN_LABEL = "未知";

    /* 流量类型 */
    public static final String DATA_TRAFFIC_LABEL = "数据流量";

    /* Wi-Fi标签 */
    public static final String WIFI_ONLY_LABEL = "纯WiFi";

    /* Wi-Fi+流量 */
    public static final String DATA_AND_WIFI_LABEL = "流量+WiFi";

    /* 登录页Action */
    public static final String LOGIN_ACTION = "cc.linkedme.linkaccount.LOGIN_ACTION";

    /* 页面跳转Action */
    public static final String MAIN_ACTION = "cc.linkedme.linkaccount.MAIN_ACTION";

    /* 卡状态改变Action */
    public static final String SIM_STATE_CHANGED_ACTION = "android.intent.action.SIM_STATE_CHANGED";

    /* 数据订阅切换Action */
    public static final String DEFAULT_DATA_SUBSCRIPTION_ACTION = "android.intent.action.ACTION_DEFAULT_DATA_SUBSCRIPTION_CHANGED";

    /* code */
    public static final String KEY_CODE = "code";

    /* broad1 */
    public static final String KEY_BROAD_ARG1 = "broad_arg1";

    /* broad2 */
    public static final String KEY_BROAD_ARG2 = "broad_arg2";

    /* broad_object */
    public static final String KEY_BROAD_OBJECT = "broad_object";

    /* result */
    public static final String KEY_RESULT = "result";

    /* 手机号 */
    public static final String KEY_MOBILE = "mobile";

    /* 号码 */
    public static final String KEY_NUMBER = "number";

    /* 运营商 */
    public static final String KEY_OPERATOR_TYPE_EXTRA = "operatorType";

    /* 超时时间 */
    public static final String KEY_TIMEOUT = "timeout";

    /* 默认超时 */
    public static final int DEFAULT_TIMEOUT_MS = 5000;

    /* 预取号超时时间 */
    public static final int PRE_GET_TIMEOUT_MS = 5000;

    /* 错误码 */
    public static final String KEY_RESULT_CODE = "resultCode";

    /* access token */
    public static final String KEY_ACCESS_TOKEN = "accessToken";

    /* 系统 */
    public static final String KEY_OS = "os";

    /* 运营商 */
    public static final String KEY_OPERATOR_TYPE  = "operatorType";

    /* gwAuth */
    public static final String KEY_GW_AUTH = "gwAuth";

    /* 错误信息 */
    public static final String KEY_ERROR_MSG = "errorMsg";

    /* 原始错误信息 */
    public static final String KEY_ORIGIN_MSG = "originMsg";

    /**
     * Named by value alone, like the other STEP_*, FLAG_*, MAX_* and MIN_* constants below;
     * changing a value changes every comparison that uses it.
     */
    public static final int STEP_THREE = 3;

    public static final int STEP_ONE = 1;

    public static final int STEP_ZERO = 0;

    public static final int STEP_NEGATIVE_ONE = -1;

    /**
     * These int flags parallel the "0" and "1" strings FLAG_FALSE_STRING and FLAG_TRUE_STRING;
     * keep the two forms apart when comparing, since an Integer never equals a String.
     */
    public static final int FLAG_ZERO = 0;

    public static final int FLAG_ONE = 1;

    public static final int FLAG_TWO = 2;

    /* 启用 */
    public static final String FLAG_TRUE_STRING = "1";

    /* 禁用 */
    public static final String FLAG_FALSE_STRING = "0";

    /* 官方域名 */
    public static final String HOST_ACCOUNT = "login-service.example";

    /* 备份域名 */
    public static final String HOST_ACCOUNT_BACKUP = "login-service.example";

    /**
     * A compile-time constant, so Java inlines it at each use and a new value reaches only code
     * compiled against it.
     */
    public static final boolean ENABLED_FLAG = true;

    /* 用户点击返回键 */
    public static final String ACTION_BACK = "linkaccount_back";

    /* 关闭授权页 */
    public static final String ACTION_CLOSE = "linkaccount_close";

    /* 应用无效 */
    public static final String APP_INVALID_LABEL = "应用无效";

    public static final int MAX_SIX = 6;

    public static final int MAX_SEVEN = 7;

    public static final int MIN_ONE = 1;

    public static final int MIN_TWO = 2;

    public static final int MAX_TWENTY = 20;

    /**
     * Turns a numeric operator type into its code: 1 gives "CM", 2 gives "CU", 3 gives "CT"; the
     * cases are literals, not the STATE_* or RESULT_* constants, so renumbering those leaves this
     * mapping unchanged.
     */
    public static String operatorCodeOf(int operatorType) {
        switch (operatorType) {
            case 1:
                return OPERATOR_CM;
            case 2:
                return OPERATOR_CU;
            case 3:
                return OPERATOR_CT;
            // Anything else, such as 0 or a negative type, returns OPERATOR_UNKNOWN ("XX"), so the
            // result is never null.
            default:
                return OPERATOR_UNKNOWN;
        }
    }

}
