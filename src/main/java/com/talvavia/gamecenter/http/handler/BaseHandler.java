/*
 * Decodes each successful HTTP body as JSON and routes it by the numeric "code" field. Code 200
 * goes to the subclass onSuccess. Codes 500 and 401, any other code, and any exception all end in
 * onFail with a message. HTTP-level failures are logged, and the message passed on depends on
 * whether the device has a network connection. BaseSynHandler posts every call to the main looper,
 * so subclasses parse responses and notify their callbacks on the UI thread.
 */
package com.talvavia.gamecenter.http.handler;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvavia.gamecenter.util.LogUtil;
import com.talvavia.gamecenter.util.NetWorkUtil;

import org.apache.http.Header;

public abstract class BaseHandler extends BaseSynHandler {
    public abstract void onSuccess(final JsonObject jsonResponse) throws Exception;

    public abstract void onFail(String info);

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestProgress(long bytesWritten, long totalSize) {

    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        LogUtil.i("000", getClass().getName() + " onRequestSuccess");
        onRequestSuccess(responseBody);
    }

    @Override
    public void onRequestFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        LogUtil.i("000", getClass().getName() + " onRequestFail");
        try {
            // A failed request can arrive with no body, so the bytes of "null" are substituted to
            // give the log line something to show.
            if (null == responseBody) {
                responseBody = "null".getBytes();
            }
            LogUtil.e(getClass().getName(), "请求失败-->" + new String(responseBody, "utf-8"));
        } catch (Exception e) {
            LogUtil.e(getClass().getName(), e);
        }
        // The message passed on depends only on connectivity, never on statusCode or error.
        if (NetWorkUtil.isNetworkConnected()) {
            onFail("请求失败");
        } else {
            onFail("网络未连接");
        }
    }


    /**
     * The whole decode sits inside one try. A non-JSON body, a missing field, or an exception
     * thrown by a subclass onSuccess lands in the catch and becomes the generic server-error
     * failure.
     */
    public void onRequestSuccess(byte[] responseBody) {
        String resultJson = "";
        try {
            resultJson = new String(responseBody, "utf-8");
            LogUtil.i(getClass().getName(), "服务器返回数据-->" + resultJson);
            JsonParser parser = new JsonParser();
            JsonObject jsonRoot = parser.parse(resultJson).getAsJsonObject();
            // If the "code" field is missing, get returns null and this call throws, which the
            // catch below handles.
            int responseCode = jsonRoot.get("code").getAsInt();
            if (responseCode == 200) {
                //执行回调
                onSuccess(jsonRoot);
            } else if (responseCode == 500) {
                // For code 500, the server's "result" string becomes the failure message. The
                // subclass sees it before the error is logged.
                String message = jsonRoot.get("result").getAsString();
                onFail(message);
                LogUtil.e(getClass().getName(), "server error -->" + resultJson);
            }else if(responseCode == 401){
                // Code 401 gives a fixed message saying the account is signed in on another
                // device.
                onFail("您的账号已在其他设备上登录");
            }else {
                LogUtil.e(getClass().getName(), "服务器返回码不正确-->" + resultJson);
                onFail("服务器出错");
            }
        } catch (Exception e) {
            // A null body already made the first decode throw, so it is checked before being
            // decoded again for the log.
            try {
                String fixResultJson;
                if (responseBody == null) {
                    fixResultJson = "null data";
                } else {
                    fixResultJson = new String(responseBody, "utf-8");
                }
                LogUtil.e(getClass().getName(), "处理解析异常 json=" + fixResultJson, e);
                LogUtil.e(e);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            onFail("服务器出错");
        }
    }
}
