/*
 * Shows a row of share buttons and turns a click into a ShareUtil.prepare2Share call for the
 * ShareInfo set on this view. Each button sets both the target platform and shareInfo.shareType,
 * which ShareInfo later uses to choose the friend or timeline text.
 */
package com.talvavia.gamecenter.helper.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talvavia.gamecenter.R;

public class ShareDialogView extends LinearLayout {
    private Context mContext;

    private LinearLayout wxFriendBt, wxCircleBt, qqFriendBt, qzoneBt, weiboBt, phoneBt;

    public ShareDialogView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ShareDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Inflated with this view as root, so the button ids are looked up among its own children.
     */
    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.share_dialog_view, this);

        wxFriendBt = (LinearLayout) findViewById(R.id.invite_bt_wx_friend);
        wxCircleBt = (LinearLayout) findViewById(R.id.invite_bt_wx_circle);
        qqFriendBt = (LinearLayout) findViewById(R.id.invite_bt_qq_friend);
        qzoneBt = (LinearLayout) findViewById(R.id.invite_bt_qzone);
        weiboBt = (LinearLayout) findViewById(R.id.invite_bt_weibo);
        phoneBt = (LinearLayout) findViewById(R.id.invite_bt_phone);


        wxFriendBt.setOnClickListener(mListener);
        wxCircleBt.setOnClickListener(mListener);
        qqFriendBt.setOnClickListener(mListener);
        qzoneBt.setOnClickListener(mListener);
        weiboBt.setOnClickListener(mListener);
        phoneBt.setOnClickListener(mListener);
    }

    /**
     * Field initialisers run before the constructor body, so this listener already exists when
     * init attaches it to the buttons.
     */
    private View.OnClickListener mListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // shareType 0 is a friend share and 1 a timeline or Qzone share.
            int type = ShareUtil.SHARE_TO_WEXIN;
            // Buttons are compared by identity. Weibo and phone leave type at SHARE_TO_WEXIN and
            // keep the previous shareType.
            if (v == wxFriendBt) {
                type = ShareUtil.SHARE_TO_WEXIN;
                shareInfo.shareType = 0;
            } else if (v == wxCircleBt) {
                type = ShareUtil.SHARE_TO_WEXIN;
                shareInfo.shareType = 1;
            } else if (v == qqFriendBt) {
                type = ShareUtil.SHARE_TO_QQ;
                shareInfo.shareType = 0;
            } else if (v == qzoneBt) {
                type = ShareUtil.SHARE_TO_QQ;
                shareInfo.shareType = 1;
            } else if (v == weiboBt) {
            } else if (v == phoneBt) {
            }

            // setShareInfo must be called before any click, because each branch writes to
            // shareInfo.
            ShareUtil.prepare2Share(shareInfo, type);
        }
    };

    /**
     * Stores the caller's object itself, so clicks change shareType on that same instance.
     */
    private ShareInfo shareInfo;
    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

}
