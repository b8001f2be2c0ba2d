/*
 * Maps an info category (one of the TYPE_ constants) to a cache file name and loads article and
 * focus lists either from that cache or from the server. getServerInfos stores each successful raw
 * server response through MaskBaseUtil.writeFile before passing the results on. getLocalInfos
 * later re-parses that stored text through MaskInfoHandler into the same callback shape, so a
 * cached copy can stand in until fresh data arrives. The cache files are kept per logged-in user.
 */
package com.talvavia.gamecenter.module.mask.manager;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvavia.gamecenter.module.mask.http.api.MaskApi;
import com.talvavia.gamecenter.module.mask.http.callback.MaskInfoCallback;
import com.talvavia.gamecenter.module.mask.http.handler.MaskInfoHandler;
import com.talvavia.gamecenter.module.mask.model.Article;
import com.talvavia.gamecenter.module.mask.model.Focus;
import com.talvavia.gamecenter.util.LogUtil;

import java.util.ArrayList;

public class MaskInfoUtil {

    /**
     * Category codes are passed to MaskApi and also select the cache file; each MaskView subclass
     * supplies one of them.
     */
    public static final int TYPE_INFO = 1;
    public static final int TYPE_NEW_GAME = 2;
    public static final int TYPE_TEST = 3;
    public static final int TYPE_WEB = 4;

    private static final String NAME_INFO = "mask_info.a";
    private static final String NAME_NEW_GAME = "mask_new_game.a";
    private static final String NAME_TEST = "mask_test.a";
    private static final String NAME_WEB = "mask_web.a";

    /****************************************************************
     *
     * 本地数据读写
     *
     ****************************************************************/

    public static void getLocalInfos(int type, MaskInfoCallback callback){
        try{
            String localStr = MaskBaseUtil.readFile(getLocalFileName(type));
            // When there is no cache yet the content is null or empty, parsing is skipped and the
            // callback is never invoked, neither onSuccess nor onFail.
            if(!TextUtils.isEmpty(localStr)){
                // Parse errors are caught below and only logged, so a corrupt cache also produces
                // no callback.
                JsonObject object = new JsonParser().parse(localStr).getAsJsonObject();
                MaskInfoHandler.parse(object, callback);
            }
        }catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e);
        }
    }

    public static void getServerInfos(final int type, final MaskInfoCallback callback){
        MaskApi.getNewsInfo(type, new MaskInfoCallback() {
            @Override
            public void onSuccess(String resultStr, ArrayList<Article> articles, ArrayList<Focus> focuses) {
                // The raw response string is cached rather than the parsed lists, which is why
                // getLocalInfos has to parse it again. The write happens before the callback is
                // forwarded, so the file is already updated when the caller runs.
                MaskBaseUtil.writeFile(resultStr, getLocalFileName(type));
                callback.onSuccess(resultStr, articles, focuses);
            }

            @Override
            public void onFail(String msg) {
                // A failed request leaves the previous cache file untouched.
                callback.onFail(msg);
            }
        });
    }

    private static final String getLocalFileName(int type){
        // Unknown types fall back to the info file. For example, type 7 reads and writes
        // "mask_info.a" and shares that cache with TYPE_INFO.
        return type == TYPE_INFO ? NAME_INFO :
                type == TYPE_NEW_GAME ? NAME_NEW_GAME :
                        type == TYPE_TEST ? NAME_TEST :
                                type == TYPE_WEB ? NAME_WEB : NAME_INFO;
    }

}
