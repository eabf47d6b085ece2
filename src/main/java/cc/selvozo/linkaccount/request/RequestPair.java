/*
 * Couples a Request with its ApiResponse through public fields and plain accessors, and holds two
 * shared error codes used by the request classes in this package.
 */
package cc.selvozo.linkaccount.request;

import cc.selvozo.linkaccount.api.request.ApiResponse;
import cc.selvozo.linkaccount.api.request.Request;

public class RequestPair {
    public static final int ERROR_CODE_GENERAL = 10001;
    /**
     * Logged by every request's checkPrerequisites in this package when the internet permission is
     * missing.
     */
    public static final int ERROR_CODE_NOT_READY = 10002;
    public Request request;
    public ApiResponse response;

    public Request getRequest() {
        return request;
    }

    public void setRequest(Request serverRequest) {
        this.request = serverRequest;
    }


    public ApiResponse getResponse() {
        return response;
    }

    public void setResponse(ApiResponse serverResponse) {
        this.response = serverResponse;
    }
}
