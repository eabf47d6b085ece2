package cc.selvozo.linkaccount.api.request;

import android.content.Context;
import android.net.Network;

import cc.selvozo.linkaccount.config.ErrorCodes;
import cc.selvozo.linkaccount.request.RequestPair;
import cc.selvozo.linkaccount.util.Logger;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Blocking HTTP client: POSTs a JSON body as UTF-8 application/json and returns the reply as an
 * ApiResponse. Never call it on the main thread. No exception escapes: a timeout gives
 * ErrorCodes.SERVER_TIMEOUT_CODE, any other failure RequestPair.ERROR_CODE_GENERAL.
 */
public class RequestBase {
    /** Reply buffers are shared by every client. */
    private static final BytePool POOL = new BytePool(64 * 1024);

    public RequestBase(Context context) {
    }

    /**
     * Sends over the default network. The tag is not used; debug logs url, body and reply.
     */
    public ApiResponse send(JSONObject body, String url, String tag, int timeoutMs, boolean debug) {
        return post(null, url, body, timeoutMs, debug);
    }

    /**
     * Sends over network when it is not null, otherwise over the default network.
     */
    public ApiResponse send(Network network, String url, JSONObject body, String tag, int timeoutMs) {
        return post(network, url, body, timeoutMs, Logger.isDebug());
    }

    private ApiResponse post(Network network, String url, JSONObject body, int timeoutMs, boolean debug) {
        HttpURLConnection conn = null;
        try {
            String data = body == null ? "{}" : body.toString();
            if (debug) {
                Logger.logDebug("POST " + url + " " + data);
            }
            URL target = new URL(url);
            conn = (HttpURLConnection) (network != null ? network.openConnection(target) : target.openConnection());
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
            conn.setFixedLengthStreamingMode(bytes.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(bytes);
            }
            int status = conn.getResponseCode();
            String reply = read(status >= 400 ? conn.getErrorStream() : conn.getInputStream(), conn.getContentLength());
            if (debug) {
                Logger.logDebug("reply " + status + " " + url + " " + reply);
            }
            return new ApiResponse(status, status == 200 ? "" : conn.getResponseMessage(), reply);
        } catch (SocketTimeoutException e) {
            Logger.logDebug("timeout " + url + " " + e);
            return new ApiResponse(ErrorCodes.SERVER_TIMEOUT_CODE, String.valueOf(e), null);
        } catch (Exception e) {
            Logger.logDebug("failed " + url + " " + e);
            return new ApiResponse(RequestPair.ERROR_CODE_GENERAL, String.valueOf(e), null);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Reads the whole stream as UTF-8 through pooled buffers; a null stream gives "".
     */
    private static String read(InputStream in, int contentLength) throws IOException {
        if (in == null) {
            return "";
        }
        PooledOutputStream out = new PooledOutputStream(POOL, contentLength);
        byte[] buffer = POOL.acquire(1024);
        try {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoded before close(), which hands the stream's buffer back to the pool.
            return out.toString("UTF-8");
        } finally {
            POOL.release(buffer);
            out.close();
            in.close();
        }
    }
}
