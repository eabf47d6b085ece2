package cc.selvozo.linkaccount.request;

import cc.selvozo.linkaccount.api.request.Request;

/**
 * Tells request kinds apart by class, which unlike the path strings cannot match by substring.
 */
public final class RequestTypes {

    private RequestTypes() {
    }

    /** The config-info request, which LinkAccount may answer from stored config. */
    public static boolean isConfigRequest(Request request) {
        return request instanceof ConfigInfoRequest;
    }

    /** The operator error log built by reportBizLog. */
    public static boolean isOperatorErrorLogRequest(Request request) {
        return request instanceof OperatorErrorLogRequest;
    }

    /** The behaviour log built by reportLog. */
    public static boolean isBizReportRequest(Request request) {
        return request instanceof LogBizReportRequest;
    }

    /** The domain-ip lookup that initSdk sends; dispatching it marks the SDK initialised. */
    public static boolean isPreVerifyRequest(Request request) {
        return request instanceof DomainIpRequest;
    }

    /** The verify report, sent only while work is on and with its body encrypted. */
    public static boolean isVerifyRequest(Request request) {
        return request instanceof VerifyRequest;
    }
}
