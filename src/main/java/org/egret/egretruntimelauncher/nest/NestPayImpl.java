/*
 * Turns an engine payment request into an order page opened in EgretPayActivity, and later sends
 * the payment outcome back to the engine. pay keeps the proxy in pay_proxy and builds the page URL
 * on the main thread. doPayResult answers that stored proxy with one of the three result codes, so
 * it must follow a pay call.
 */
package org.egret.egretruntimelauncher.nest;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.talvavia.gamecenter.util.ToastUtil;

import org.egret.egretruntimelauncher.EgretPayActivity;
import org.egret.egretruntimelauncher.utils.EgretReflectUtils;
import org.egret.egretruntimelauncher.utils.LogUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class NestPayImpl {

    private static final String TAG = "NestPayImpl";

    /**
     * Codes passed to doPayResult and forwarded to the engine as its result string.
     */
    public static final int NEST_PAY_SUCCESS = 0;
    public static final int NEST_PAY_CANCEL = 1;
    public static final int NEST_PAY_FAIL = 2;

    private Activity mContext;
    private Object pay_proxy;

    public NestPayImpl(Activity activity) {
        mContext = activity;
    }

    /**
     * 带充值配置参数的代理
     *
     * @param proxy
     */
    public void pay(final Object proxy) {
        LogUtil.d(TAG, "pay");
        pay_proxy = proxy;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject param = EgretReflectUtils.getNestProxyParam(proxy);
                try {
                    StringBuilder sb = new StringBuilder();
                    // Each value is URI-encoded so characters such as & or spaces cannot break the
                    // query; a missing key makes getString throw, which skips the launch and shows
                    // a toast instead.
                    sb.append("&name=" + Uri.encode(param.getString("name")))
                            .append("&money=" + Uri.encode(param.getString("money")))
                            .append("&game_id=" + Uri.encode(param.getString("game_id")))
                            .append("&play_url=http://shop.example")
                            .append("&uid=" + Uri.encode(param.getString("uid")))
                            .append("&ext=" + Uri.encode(param.getString("ext")));

                    String url = "http://gamecenter.shop.example/order_api/egret?" + sb.toString();

                    Intent intent = new Intent(mContext, EgretPayActivity.class);
                    intent.putExtra("egret_pay_url", url);
                    // Request code 1 routes the outcome to the activity's onActivityResult, not to
                    // this object.
                    mContext.startActivityForResult(intent, 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show("NestPayImpl JSONException");
                }
            }
        });
    }

    /**
     * @param pay_code 0-成功 1-取消 2-失败
     */
    public void doPayResult(int pay_code) {
        LogUtil.i("777", "----->doPayResult pay_code=" + pay_code);
        try {
            JSONObject json = new JSONObject();
            // The code is sent as a string, so NEST_PAY_CANCEL arrives as "1".
            json.put("result", pay_code + "");
            EgretReflectUtils.invokeNestProxyCallback(pay_proxy, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //根据参数名从地址中截取对应参数值
    private String getParams(String url, String target) {
        // Returns the text after the first target= up to the next &, or "" if it is absent: for
        // url "p?x=1&y=2", target x gives "1" and target y gives "2".
        String s1 = "";
        String s2 = target + "=";
        int index = url.indexOf(s2);
        if (index != -1) {
            String s3 = url.substring(index);
            int index2 = s3.indexOf("&");
            if (index2 != -1) {
                s1 = s3.substring(s2.length(), index2);
            } else {
                s1 = s3.substring(s2.length(), s3.length());
            }
        }
        return s1;
    }
}
