/*
 * Inflates a share panel with two share targets. Tapping either one fetches a share link for the
 * configured game from the server, then sends a web-page share through WeiXinUtil with the game
 * icon as the thumbnail. The game id, name and icon URL are read once from GameConfiguration when
 * the view is built. A tap hides the panel at once while the request is still running. A failed
 * link request shows the server message and calls the listener given to registerShareFailListener.
 */
package org.egret.egretruntimelauncher;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.helper.progressdialog.ProgressDialogUtil;
import com.talvavia.gamecenter.helper.share.ShareIconHelper;
import com.talvavia.gamecenter.helper.share.WeiXinUtil;
import com.talvavia.gamecenter.http.api.ShareApi;
import com.talvavia.gamecenter.http.callback.ShareCallback;
import com.talvavia.gamecenter.util.ToastUtil;
import com.talvavia.gamecenter.wxapi.WXEntryActivity;

import org.egret.egretruntimelauncher.config.GameConfiguration;

public class GameShareView extends LinearLayout {

    /**
     * Used to inflate the layout and cast to Activity for each share call, so the view must be
     * created with an Activity context or the click handlers throw on the cast.
     */
    private Context mContext;
    private ShareFailListener mShareFailListener;

    public GameShareView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public GameShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.egret_share_view, this);
        View shareFriendCircle = this.findViewById(R.id.share_friend_circle);
        View shareWXFriend = this.findViewById(R.id.share_wx_friend);

        // game_id must be a numeric string, because every click parses it with Integer.valueOf,
        // which throws on anything else.
        final String game_id = GameConfiguration.getInstance(mContext).getFanqieGameId();
        final String game_name = GameConfiguration.getInstance(mContext).getGameName();
        final String iconUrl = GameConfiguration.getInstance(mContext).getGameIcon();

        shareFriendCircle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes false as isShare2Friend, which doShare2WX maps to share type 1; the
                // description embeds the game name.
                doShare2WX((Activity) mContext, Integer.valueOf(game_id), game_name, "我正在玩" + game_name + "，快来试试吧～", iconUrl, false);
                GameShareView.this.setVisibility(GONE);
            }
        });

        shareWXFriend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same request as the other target but with true, which maps to share type 0.
                doShare2WX((Activity) mContext, Integer.valueOf(game_id), game_name, "我正在玩" + game_name + "，快来试试吧～", iconUrl, true);
                GameShareView.this.setVisibility(GONE);
            }
        });

    }

    /**
     * Taps on the panel outside the two targets, which have their own listeners, go to the given
     * listener.
     */
    public void setOnClickHideListener(OnClickListener listener) {
        this.setOnClickListener(listener);
    }

    private void doShare2WX(final Activity context, int game_id, final String title, final String desc, final String icon_url, final boolean isShare2Friend) {
        final ProgressDialogUtil progressDialogUtil = new ProgressDialogUtil();
        // The loading dialog is hidden in both server callbacks; on success it is hidden before
        // the icon download starts.
        progressDialogUtil.showLoading(context, null, true);
        ShareApi.getShareInfo(game_id, new ShareCallback() {
            @Override
            public void onSuccess(final String shareUrl) {
                progressDialogUtil.hideLoading();
                WXEntryActivity.shareFromEgret = true;
                // true becomes 0 and false becomes 1; the type is fixed here so both icon
                // callbacks send the same value.
                final int finalShareType = isShare2Friend ? 0 :1;
                ShareIconHelper.getIconBitmap(icon_url, new ShareIconHelper.ShareIconCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        WeiXinUtil.sendWebPageToWeixin(context, title, desc, shareUrl, finalShareType, bitmap);
                    }

                    @Override
                    public void onFail() {
                        //获取icon失败，用null参数来调用分享
                        WeiXinUtil.sendWebPageToWeixin(context, title, desc, shareUrl, finalShareType, null);
                    }
                });

            }

            @Override
            public void onFail(String msg) {
                progressDialogUtil.hideLoading();
                ToastUtil.show(msg);
                // Only a failed link request reaches the listener; an icon failure still shares,
                // just without a thumbnail.
                mShareFailListener.onShareFail();
            }
        });
    }

    public void registerShareFailListener(ShareFailListener listener) {
        mShareFailListener = listener;
    }

    public interface ShareFailListener {
        public void onShareFail();
    }

}
