package com.talvavia.gamecenter.module.mask.http.api;

import com.loopj.android.http.RequestParams;
import com.talvavia.gamecenter.http.WPHttpClient;
import com.talvavia.gamecenter.module.mask.config.MaskUrlConfig;
import com.talvavia.gamecenter.module.mask.http.callback.MaskInfoCallback;
import com.talvavia.gamecenter.module.mask.http.callback.MaskShowCallback;
import com.talvavia.gamecenter.module.mask.http.handler.MaskInfoHandler;
import com.talvavia.gamecenter.module.mask.http.handler.MaskShowHandler;
import com.talvavia.gamecenter.module.mask.manager.MaskInfoUtil;
import com.talvavia.gamecenter.util.PackageUtil;

public class MaskApi {

    /**
     * 获取应用资讯中心信息
     */
    public static void getNewsInfo( int type,MaskInfoCallback callback) {

        RequestParams params = new RequestParams();

        // The request carries no parameters; the type only selects which endpoint is called.
        WPHttpClient.post(getUrl(type),params,new MaskInfoHandler(callback));
    }

    /**
     * 获取马甲启动信息
     */
    public static void getShowMask( MaskShowCallback callback) {

        RequestParams params = new RequestParams();
        // The version and channel come from the installed package, so the server's answer can
        // differ per build and channel.
        params.put("version", PackageUtil.getVersionName());
        params.put("platform", "2");
        params.put("channel",PackageUtil.getAppMetaData());
        WPHttpClient.post(MaskUrlConfig.MASK_API_SHOW_MASK,params,new MaskShowHandler(callback));


    }

    /**
     * 根据类型 type 获取对应的 url
     * @param type
     * @return
     */
    private static String getUrl(int type){
        // Each of the four types maps to its own endpoint. Any other value, such as 0 or 5, falls back
        // to the news URL, so an empty URL is never returned.
        String url = "";
        if(type==MaskInfoUtil.TYPE_INFO){//新闻
            url = MaskUrlConfig.MASK_API_NEWS;
        }else if(type==MaskInfoUtil.TYPE_NEW_GAME){//新游
            url = MaskUrlConfig.MASK_API_NEW_GAME;
        }else if(type==MaskInfoUtil.TYPE_TEST){//评测
            url = MaskUrlConfig.MASK_API_REVIEW;
        }else if(type==MaskInfoUtil.TYPE_WEB){//在线
            url = MaskUrlConfig.MASK_API_ONLINE_GAME;
        }else {
            url = MaskUrlConfig.MASK_API_NEWS;
        }
        return url;
    }
}
