/*
 * Defines the SDK's integer result codes and turns them into Chinese user-facing messages and JSON
 * error payloads. buildErrorJson looks a code up through getErrorMessage and packs the code, that
 * message and the caller's original message under key names held in LinkConstants.
 * getErrorCodeForAbility turns a LinkConstants RESULT_* value into the matching failure code. The
 * regular codes run from 10000 to 10019, with SERVER_TIMEOUT_CODE (-111), NON_USER_ERROR_CODE
 * (9001) and CUSTOM_ERROR_CODE (6666) outside that block.
 */
package cc.selvozo.linkaccount.config;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorCodes {

    /* 服务器超时响应码 */
    public static final int SERVER_TIMEOUT_CODE = -111;

    /**
     * Has no case in getErrorMessage, so its message falls to the default "异常信息".
     */
    public static final int CUSTOM_ERROR_CODE = 6666;

    /* 未知错误 */
    public static final int ERROR_UNKNOWN = 10000;

    /* sdk未初始化 */
    public static final int ERROR_SDK_NOT_INITIALIZED = 10001;

    /* 未检测到网络访问权限 */
    public static final int ERROR_NETWORK_PERMISSION_MISSING = 10002;

    /* 初始化失败 */
    public static final int ERROR_INIT_FAILED = 10003;

    /* LinkedAccount Key无效 */
    public static final int ERROR_KEY_INVALID = 10004;

    /* 预取号失败 */
    public static final int ERROR_PRE_GET_NUMBER_FAILED = 10005;

    /* 一键登录Token失败 */
    public static final int ERROR_ONE_CLICK_TOKEN_FAILED = 10006;

    /* 获取号码校验信息失败 */
    public static final int ERROR_VERIFY_TOKEN_FAILED = 10007;

    /* 监听未初始化 */
    public static final int ERROR_LISTENER_NOT_INITIALIZED = 10008;

    /* JSON格式化数据异常 */
    public static final int ERROR_JSON_FORMAT = 10009;

    /* 用户取消 */
    public static final int ERROR_USER_CANCELLED = 10010;

    /* 预取号未调用 */
    public static final int ERROR_PRE_GET_NUMBER_REQUIRED = 10011;

    /* 用户切换到其他方式 */
    public static final int ERROR_USER_SWITCHED_METHOD = 10012;

    /* 方法未找到 */
    public static final int ERROR_METHOD_NOT_FOUND = 10013;

    /* READ_PHONE_STATE权限未获取*/
    public static final int ERROR_READ_PHONE_STATE_DENIED = 10014;

    /* SIM卡未就绪 */
    public static final int ERROR_SIM_NOT_READY = 10015;

    /* 关键信息颜色和背景色一致 */
    public static final int ERROR_COLOR_SAME_AS_BACKGROUND = 10016;

    /* Wifi网络不能使用一键登录功能 */
    public static final int ERROR_WIFI_ONE_CLICK_UNSUPPORTED = 10017;

    /* 未连接网络 */
    public static final int ERROR_NOT_CONNECTED = 10018;

    /* 蜂窝网络开关未开启 */
    public static final int ERROR_MOBILE_DATA_OFF = 10019;

    /* 非用户级异常 */
    public static final int NON_USER_ERROR_CODE = 9001;

    /**
     * 构建错误信息JSON
     */
    public static String buildErrorJson(int errorCode, String originMsg) {
        // The message comes only from the code table while originMsg is stored beside it, so an
        // unlisted code such as 6666 still yields the default message plus the caller's text.
        String errorMsg = getErrorMessage(errorCode);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(LinkConstants.KEY_RESULT_CODE, errorCode);
            jsonObject.put(LinkConstants.KEY_ERROR_MSG, errorMsg);
            // With a null originMsg, Android's JSONObject.put removes the key instead of storing
            // null, so the result then holds only resultCode and errorMsg.
            jsonObject.put(LinkConstants.KEY_ORIGIN_MSG, originMsg);
        } catch (JSONException exception) {
            // A failure is only logged; whatever keys were added so far are still serialized and
            // returned.
            exception.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 错误提示
     */
    public static String getErrorMessage(int resultCode) {
        // A pure lookup with no side effects; any code not listed, including negative codes other
        // than -111, gets the generic default text.
        switch (resultCode) {
            case ERROR_UNKNOWN:
                return "未知错误";
            case ERROR_SDK_NOT_INITIALIZED:
                return "SDK未初始化";
            case ERROR_NETWORK_PERMISSION_MISSING:
                return "未检测到网络访问权限";
            case ERROR_INIT_FAILED:
                return "初始化失败";
            case ERROR_KEY_INVALID:
                return "LinkedAccount Key无效";
            case ERROR_PRE_GET_NUMBER_FAILED:
                return "预取号失败";
            case ERROR_ONE_CLICK_TOKEN_FAILED:
                return "一键登录Token失败";
            case ERROR_VERIFY_TOKEN_FAILED:
                return "号码校验Token获取失败";
            case ERROR_LISTENER_NOT_INITIALIZED:
                return "监听未初始化";
            case ERROR_JSON_FORMAT:
                return "JSON格式化数据异常";
            case ERROR_USER_CANCELLED:
                return "用户取消";
            case ERROR_PRE_GET_NUMBER_REQUIRED:
                return "请先调用预取号接口";
            case ERROR_USER_SWITCHED_METHOD:
                return "用户切换到其他方式";
            case ERROR_METHOD_NOT_FOUND:
                return "未找到相应方法";
            case ERROR_READ_PHONE_STATE_DENIED:
                return "用户未授权READ_PHONE_STATE";
            case ERROR_SIM_NOT_READY:
                return "SIM卡未安装或未就绪";
            case ERROR_COLOR_SAME_AS_BACKGROUND:
                return "关键信息颜色不可与背景色一致";
            case ERROR_WIFI_ONE_CLICK_UNSUPPORTED:
                return  "Wifi网络无法使用一键登录功能";
            case ERROR_NOT_CONNECTED:
                return "未连接网络";
            case ERROR_MOBILE_DATA_OFF:
                return "蜂窝网络开关未开启";
            case NON_USER_ERROR_CODE:
                return "非用户级异常信息";
            // The -111 timeout code is matched here like the others, so buildErrorJson(-111, msg)
            // carries the check-your-network message.
            case SERVER_TIMEOUT_CODE:
                return "请求服务器超时,请检查您的网络状况";
            default:
                return "异常信息";
        }
    }

    /**
     * Maps a step result to the failure code for that step: RESULT_ONE (1) gives 10006, RESULT_TWO
     * (2) gives 10007, RESULT_NONE (0) gives 10005.
     */
    public static int getErrorCodeForAbility(int ability) {
        switch (ability) {
            case LinkConstants.RESULT_ONE:
                return ERROR_ONE_CLICK_TOKEN_FAILED;
            case LinkConstants.RESULT_TWO:
                return ERROR_VERIFY_TOKEN_FAILED;
            case LinkConstants.RESULT_NONE:
                return ERROR_PRE_GET_NUMBER_FAILED;
            // Any other value, such as RESULT_THREE (3), falls back to ERROR_UNKNOWN (10000).
            default:
                return ERROR_UNKNOWN;
        }
    }

}
