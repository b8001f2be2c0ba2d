/*
 * Holds the text, image and link for one share, plus two optional JSON variants: one for a friend
 * share and one for a timeline share. initDescJson copies the variant chosen by shareType into the
 * plain fields. initShareLink replaces link with the value fetched through ShareApi.
 */
package com.talvavia.gamecenter.helper.share;

import android.content.Context;

import com.talvavia.gamecenter.http.api.ShareApi;
import com.talvavia.gamecenter.http.callback.ShareCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareInfo {
    public Context context;
    public int game_id;
    public int shareType = 1; // 0-分享好友  1-分享朋友圈
    public String icon_url;
    public String title;
    public String desc;
    public String link;

    public JSONObject shareFriendJson;
    public JSONObject shareTimelineJson;

    public boolean isShare2Timeline() {
        return shareType == 1;
    }

    /**
     * Any value other than 0 selects the timeline JSON, which agrees with isShare2Timeline for the
     * values 0 and 1.
     */
    public void initDescJson() {
        if (shareType == 0) {
            initJson(shareFriendJson);
        } else {
            initJson(shareTimelineJson);
        }
    }

    /**
     * Fields are assigned only after every read succeeds, so a missing imgUrl, title or link
     * leaves the previous values untouched, and a null object changes nothing. A missing desc
     * falls back to the title: title "A" with no desc gives desc "A".
     */
    private void initJson(JSONObject jsonObject)  {
        if (jsonObject != null) {
            try {
                String imgUrl = jsonObject.getString("imgUrl");
                String title = jsonObject.getString("title");
                String desc = jsonObject.has("desc") ? jsonObject.getString("desc") : title;
                String link = jsonObject.getString("link");

                this.title = title;
                this.desc = desc;
                this.icon_url = imgUrl;
                this.link = link;

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the game_id argument, not the field. On failure, link keeps its old value and the
     * message is passed on to the callback.
     */
    public void initShareLink(int game_id, final ShareCallback callback) {
        ShareApi.getShareInfo(game_id, new ShareCallback() {
            @Override
            public void onSuccess(String msg) {
                link = msg;
                callback.onSuccess(msg);
            }

            @Override
            public void onFail(String msg) {
                callback.onFail(msg);
            }
        });
    }
}
