/*
 * Holds one HTTP request's method, URL, retry count, handler, callback, parameters, files and
 * headers, and turns a parameter map into a URL query string. Because the parameters are a
 * TreeMap, the query string lists keys in sorted order.
 */
package com.sdk.http;

import com.sdk.base.framework.utils.log.LogUtils;
import com.sdk.callback.RequestCallback;
import com.sdk.config.SdkConfig;
import com.sdk.network.handler.RequestHandler;
import com.sdk.util.StringUtil;

import java.io.File;
import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * http请求
 */
public class HttpRequest<T> implements Serializable {

    private static final long serialVersionUID = -8869881146515387822L;

    public static final String TAG = HttpRequest.class.getName();
    public static final Boolean DEBUG = SdkConfig.DEBUG;

    /**
     * Defaults to the string form of the GET constant.
     */
    public String method = HttpConstants.Method.GET + ""; // 请求方式
    public String url; // 请求地址链接
    public int retryCount = 0; // 重试次数

    public RequestHandler handler;
    public RequestCallback<T> callback;

    public TreeMap<String, Object> params; // 请求参数
    public ArrayList<File> files; // 文件列表
    public HashMap<String, Object> headers; // 请求头

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public RequestCallback<T> getCallback() {
        return callback;
    }

    /**
     * 构建请求参数
     */
    public String buildQueryString(TreeMap<String, Object> mapParam) throws Exception {
        StringBuilder strQueryString = null;
        if (mapParam != null) {
            try {
                strQueryString = new StringBuilder();
                for (Map.Entry<String, Object> entry : mapParam.entrySet()) {
                    String strKey = entry.getKey();
                    Object objValue = entry.getValue();
                    // Entries with a null value or an empty key are skipped, so they never appear
                    // in the output.
                    if (objValue != null && StringUtil.isNotEmpty(strKey)) {
                        // Only values are URL-encoded and keys are appended as they are. For
                        // example, a map with a mapped to "x y" and b mapped to 2 yields
                        // a=x+y&b=2.
                        String strText = URLEncoder.encode(objValue.toString(), "UTF-8"); // 参数值进行URL编码
                        strQueryString.append(strKey).append("=").append(strText).append("&");
                    }
                }
                // 去掉末尾的&
                if (strQueryString.length() > 0) {
                    // This drops the trailing ampersand. If every entry was skipped, the builder
                    // stays empty and an empty string is returned.
                    strQueryString.deleteCharAt(strQueryString.length() - 1);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, e.getMessage(), DEBUG);
                // Any failure is logged and rethrown as a plain Exception with a fixed message,
                // and the original exception is not attached as its cause.
                throw new Exception("http请求参数出错");
            }
        }
        // A null map yields null, which is distinct from the empty string returned for a map with
        // no usable entries.
        return strQueryString == null ? null : strQueryString.toString();
    }
}
