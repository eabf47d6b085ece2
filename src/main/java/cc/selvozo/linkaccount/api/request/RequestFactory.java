/*
 * Static factories that each build one concrete Request subclass with new, so none returns null
 * and no path is matched as in Request.create. The method name alone picks the type. A request
 * built here whose type create does not map can still be saved by toWrappedJson, but fromJson
 * turns it back into null.
 */
package cc.selvozo.linkaccount.api.request;

import android.content.Context;

import cc.selvozo.linkaccount.request.AccurateInfoRequest;
import cc.selvozo.linkaccount.request.ConfigInfoRequest;
import cc.selvozo.linkaccount.request.ConfigStatusRequest;
import cc.selvozo.linkaccount.request.ConfigVerifyRequest;
import cc.selvozo.linkaccount.request.DomainIpRequest;
import cc.selvozo.linkaccount.request.GalRequest;
import cc.selvozo.linkaccount.request.LocationRequest;
import cc.selvozo.linkaccount.request.LogBizReportRequest;
import cc.selvozo.linkaccount.request.LogReportRequest;
import cc.selvozo.linkaccount.request.OperatorErrorLogRequest;
import cc.selvozo.linkaccount.request.TokenRequest;
import cc.selvozo.linkaccount.request.VerifyRequest;

import org.json.JSONObject;

/**
 *  请求工厂类
 */
public final class RequestFactory {

    /**
     * Each method returns a new instance of one request class, chosen by method rather than by
     * path. createConfigStatus gives a ConfigStatusRequest, which Request.create cannot rebuild.
     */
    public static Request createConfigStatus(JSONObject post, Context context) {
        return new ConfigStatusRequest(context, post);
    }

    public static Request createConfigInfo(JSONObject post, Context context) {
        return new ConfigInfoRequest(context, post);
    }

    public static Request createDomainIp(JSONObject post, Context context) {
        return new DomainIpRequest(context, post);
    }

    /**
     * Context comes first here, as in createToken, createConfigVerify and the four factories
     * below; the others take post first.
     */
    public static Request createVerify(Context context, JSONObject jsonObject) {
        return new VerifyRequest(context, jsonObject);
    }

    public static Request createGal(JSONObject post, Context context) {
        return new GalRequest(context, post);
    }

    public static Request createLc(JSONObject post, Context context) {
        // LocationRequest takes post before context, the reverse of the other constructors called
        // here.
        return new LocationRequest(post, context);
    }

    public static Request createToken(Context context, JSONObject jsonObject) {
        return new TokenRequest(context, jsonObject);
    }

    public static Request createConfigVerify(Context context, JSONObject post) {
        return new ConfigVerifyRequest(context, post);
    }

    /**
     * createInstall, createAccurateInfo, createOperatorErrorLog and createLogBizReport give
     * LogReportRequest, AccurateInfoRequest, OperatorErrorLogRequest and LogBizReportRequest. None
     * of these is matched by Request.create.
     */
    public static Request createInstall(Context context, JSONObject installPost) {
        return new LogReportRequest(context, installPost);
    }

    public static Request createAccurateInfo(Context context, JSONObject post) {
        return new AccurateInfoRequest(context, post);
    }

    public static Request createOperatorErrorLog(Context context, JSONObject post) {
        return new OperatorErrorLogRequest(context, post);
    }

    public static Request createLogBizReport(Context context, JSONObject post) {
        return new LogBizReportRequest(context, post);
    }

}
