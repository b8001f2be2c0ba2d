/*
 * Shows a title bar over a web view, and loads the intent's pay url under a loading dialog that
 * the first page finish hides. Each navigation is checked for a pay_result query parameter: when
 * present, it ends the activity with that result; otherwise the url loads in place. The three ways
 * out (a result url, the title's back, the system back) all go through doPayResult, which sets
 * RESULT_OK with the pay code and finishes.
 */
package org.egret.egretruntimelauncher;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.talvavia.gamecenter.base.BaseActivity;
import com.talvavia.gamecenter.module.view.TitleView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.egret.egretruntimelauncher.nest.NestPayImpl;

/**
 * Pay page of a runtime game, started by NestPayImpl with "egret_pay_url" for request code 1.
 * The page ends the payment by going to a url whose query has "pay_result" (a NestPayImpl pay
 * code); back and the title's back return NEST_PAY_CANCEL. The code goes back under
 * "activity_result_type" 2, so the host tells it apart from a login result (1).
 */
public class EgretPayActivity extends BaseActivity {
    /**
     * Must stay different from the login result type 1, which the host also checks under request
     * code 1.
     */
    public static final int ACTIVITY_RESULT_TYPE_PAY = 2;
    public static final String PAY_CODE = "egret_pay_code";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String payUrl = getIntent().getStringExtra("egret_pay_url");

        LinearLayout rootLay = new LinearLayout(mContext);
        rootLay.setOrientation(LinearLayout.VERTICAL);
        TitleView titleView = new TitleView(mContext);
        titleView.setTitle("支付");
        titleView.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPayResult(NestPayImpl.NEST_PAY_CANCEL);
            }
        });
        rootLay.addView(titleView);
        webView = new WebView(mContext);
        rootLay.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(rootLay);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the target url's query is read, e.g. ...?order=9&pay_result=1 gives "1" and
                // ends the activity as cancelled; a url without the parameter loads in this view.
                String payResult = Uri.parse(url).getQueryParameter("pay_result");
                if (payResult != null) {
                    doPayResult(toPayCode(payResult));
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hidden after every page finish, so the dialog shows only during the first load.
                mProgressDialogUtil.hideLoading();
            }
        });

        mProgressDialogUtil.showLoading(mContext, null, true);
        webView.loadUrl(payUrl);
    }

    /**
     * "0" paid, "1" cancelled; anything else counts as failed.
     */
    private int toPayCode(String payResult) {
        // Compares against String.valueOf of the constants, so the mapping follows NestPayImpl;
        // any other text, e.g. "2" or "ok", gives NEST_PAY_FAIL, and nothing is parsed that could
        // throw.
        if (String.valueOf(NestPayImpl.NEST_PAY_SUCCESS).equals(payResult)) {
            return NestPayImpl.NEST_PAY_SUCCESS;
        } else if (String.valueOf(NestPayImpl.NEST_PAY_CANCEL).equals(payResult)) {
            return NestPayImpl.NEST_PAY_CANCEL;
        }
        return NestPayImpl.NEST_PAY_FAIL;
    }

    @Override
    public void onBackPressed() {
        // Back never walks the web history; it always ends the activity as a cancel.
        doPayResult(NestPayImpl.NEST_PAY_CANCEL);
    }

    private void doPayResult(int pay_code) {
        Intent intent = new Intent();
        intent.putExtra("activity_result_type", ACTIVITY_RESULT_TYPE_PAY);
        intent.putExtra(PAY_CODE, pay_code);
        // RESULT_OK for every outcome, so the host's resultCode check passes and the pay code
        // alone tells success, cancel and failure apart.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
