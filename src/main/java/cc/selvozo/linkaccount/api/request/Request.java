/*
 * Base for API calls, holding a request path, a JSON post body and the shared LinkAccountPrefs.
 * Subclasses supply execution, prerequisite and retry checks, and the response and error
 * callbacks. getUrl builds the address from the path, sending domain-IP paths to the router URL
 * and the rest over https to the account host. toWrappedJson saves the post body and path under
 * two keys, and fromJson reads them back and passes them to create, which maps the path to a
 * concrete subclass. markStart and getElapsedTime time a call.
 */
package cc.selvozo.linkaccount.api.request;

import android.content.Context;
import android.content.pm.PackageManager;

import cc.selvozo.linkaccount.LinkAccount;
import cc.selvozo.linkaccount.config.LinkAccountPrefs;
import cc.selvozo.linkaccount.request.ConfigInfoRequest;
import cc.selvozo.linkaccount.request.ConfigVerifyRequest;
import cc.selvozo.linkaccount.request.DomainIpRequest;
import cc.selvozo.linkaccount.request.GalRequest;
import cc.selvozo.linkaccount.request.LocationRequest;
import cc.selvozo.linkaccount.request.TokenRequest;
import cc.selvozo.linkaccount.request.VerifyRequest;
import cc.selvozo.linkaccount.util.ApiConstants;
import cc.selvozo.linkaccount.util.SdkConfig;

import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.INTERNET;

public abstract class Request {
    public String requestPath;
    public LinkAccountPrefs appConfig;
    public boolean ready = false;
    /**
     * Zero means markStart has not run, and getElapsedTime then returns 0.
     */
    public long startTime = 0;
    public boolean requestResult;

    public JSONObject post;
    public boolean adIdsDisabled = false;

    /**
     * post is kept as passed and may be null; fromJson passes null when the post key is absent.
     */
    public Request(String requestPath, JSONObject post, Context context) {
        this.requestPath = requestPath;
        this.post = post;
        appConfig = LinkAccountPrefs.getInstance(context);
    }

    public Request(Context context, String requestPath) {
        this.requestPath = requestPath;
        appConfig = LinkAccountPrefs.getInstance(context);
        post = new JSONObject();
    }

    public static final String POST_KEY = "REQ_POST";
    public static final String POST_PATH_KEY = "REQ_POST_PATH";

    public abstract void execute();

    public abstract boolean checkPrerequisites(Context context);

    public abstract boolean shouldRetry();

    public abstract void onResponse(ApiResponse response, LinkAccount account);

    public abstract void onError(int errorCode, String message);

    public boolean needsAuth() {
        return false;
    }

    public boolean isCancelled() {
        return false;
    }

    public final String getRequestPath() {
        return requestPath;
    }

    public String getUrl() {
        // This uses contains, not equality, so any path holding the domain-IP path goes to the
        // router. The router URL is used as the whole prefix, with no scheme added.
        if (requestPath.contains(ApiConstants.ApiPath.DOMAIN_IP.getPath())) {
            return appConfig.getRouterUrl() + requestPath;
        }
        return "https://" + appConfig.getAccountHost() + requestPath;
    }

    public JSONObject getPayload() {
        return post;
    }

    public JSONObject getPostData() {
        return post;
    }

    public JSONObject getPost() {
        return post;
    }

    public void setPost(JSONObject post) {
        this.post = post;
    }

    /**
     * A JSONException from put is dropped, leaving post without the key.
     */
    public void putParam(String key, String value) {
        try {
            post.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    public JSONObject toWrappedJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(POST_KEY, post);
            obj.put(POST_PATH_KEY, requestPath);
            return obj;
        } catch (JSONException x) {
            return null;
        }
    }

    /**
     * Each key is read in its own try, so a bad post value still lets the path be read. An absent
     * or empty path yields null, as does a path that create does not know.
     */
    public static Request fromJson(JSONObject json, Context context) {
        JSONObject post = null;
        String path = "";
        try {
            if (json.has(POST_KEY)) {
                post = json.getJSONObject(POST_KEY);
            }
        } catch (JSONException ignored) {
        }
        try {
            if (json.has(POST_PATH_KEY)) {
                path = json.getString(POST_PATH_KEY);
            }
        } catch (JSONException ignored) {
        }
        if (path != null && path.length() > 0) {
            return create(path, post, context);
        }
        return null;
    }

    // factory method
    public static Request create(String requestPath, JSONObject post, Context context) {
        Request req = null;
        if (requestPath.equalsIgnoreCase(ApiConstants.ApiPath.CONFIG_INFO.getPath())) {
            req = new ConfigInfoRequest(context, post);
        } else if (requestPath.equalsIgnoreCase(ApiConstants.ApiPath.DOMAIN_IP.getPath())) {
            req = new DomainIpRequest(context, post);
        } else if (requestPath.equalsIgnoreCase(ApiConstants.ApiPath.LC.getPath())) {
            req = new LocationRequest(post, context);
        } else if (requestPath.equalsIgnoreCase(ApiConstants.ApiPath.GAL.getPath())) {
            req = new GalRequest(context, post);
        } else if (requestPath.equalsIgnoreCase(ApiConstants.ApiPath.TOKEN.getPath())) {
            req = new TokenRequest(context, post);
        } else if (requestPath.equalsIgnoreCase(ApiConstants.ApiPath.CONFIG_VERIFY.getPath())) {
            req = new ConfigVerifyRequest(context, post);
        } else if (requestPath.equalsIgnoreCase(ApiConstants.ApiPath.VERIFY.getPath())) {
            req = new VerifyRequest(context, post);
        }
        return req;
    }

    public void putDeviceAdInfo(SdkConfig config) {
        try {
            String androidId = config.getDeviceId();
            boolean trackingDisabled = config.isEmulator();
            // The device id goes under the GoogleAdvertisingID key and the emulator flag under
            // LATVal. Both are skipped when adIdsDisabled is set or post is null, and the id is
            // also skipped when it is null.
            if (!adIdsDisabled && androidId != null && getPost() != null) {
                getPost().put(ApiConstants.LinkKey.GoogleAdvertisingID.getKey(), androidId);

            }
            if (!adIdsDisabled && getPost() != null) {
                getPost().put(ApiConstants.LinkKey.LATVal.getKey(), trackingDisabled);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否拥有网络请求的权限
     */
    public boolean hasInternetPermission(Context context) {
        // Starting at -1, Android's PERMISSION_DENIED value, makes any exception from the check
        // count as not granted.
        int result = -1;
        try {
            result = context.checkCallingOrSelfPermission(INTERNET);
        } catch (Exception e) {
            // ignore
        }
        return result == PackageManager.PERMISSION_GRANTED;
    }

    public void markStart() {
        startTime = System.currentTimeMillis();
    }

    public long getElapsedTime() {
        long elapsed = 0;
        if (startTime > 0) {
            elapsed = System.currentTimeMillis() - startTime;
        }
        return elapsed;
    }

    /**
     * 判断是否准备好执行
     */
    public boolean isReady() {
        return ready;
    }

    public boolean isRetryable() {
        return false;
    }

    public boolean isSucceeded() {
        return requestResult;
    }

    public void setSucceeded(boolean result) {
        requestResult = result;
    }

}
