/*
 * Turns a successful info response into typed lists for a MaskInfoCallback. onSuccess hands the
 * JSON to the static parse, which reads result.article_list and result.focus_list. It maps each
 * element with Gson to an Article or a Focus, keeping their order, and passes the raw JSON text
 * plus both lists to the callback. Failure messages go straight to callback.onFail.
 */
package com.talvavia.gamecenter.module.mask.http.handler;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talvavia.gamecenter.http.handler.BaseHandler;
import com.talvavia.gamecenter.module.mask.http.callback.MaskInfoCallback;
import com.talvavia.gamecenter.module.mask.model.Article;
import com.talvavia.gamecenter.module.mask.model.Focus;

import java.util.ArrayList;

/**
 * 解析资讯数据
 */
public class MaskInfoHandler extends BaseHandler {
    MaskInfoCallback callback;

    public MaskInfoHandler(MaskInfoCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void onSuccess(JsonObject object) throws Exception {
        parse(object, callback);
    }

    public static void parse(JsonObject object, final MaskInfoCallback callback)
    {
        // If the result, article_list or focus_list key is missing, get returns null. The call
        // then throws out of onSuccess without reaching the callback.
        JsonObject result = object.get("result").getAsJsonObject();
        JsonArray article_list = result.get("article_list").getAsJsonArray();
        JsonArray focus_list = result.get("focus_list").getAsJsonArray();

        // Article 数组
        Gson gson = new Gson();
        ArrayList<Article> articles = new ArrayList<>();
        for (JsonElement element : article_list) {
            Article article = gson.fromJson(element, Article.class);
            articles.add(article);
        }

        // Focus
        ArrayList<Focus> focuses = new ArrayList<>();
        for (JsonElement element : focus_list) {
            Focus focus = gson.fromJson(element, Focus.class);
            focuses.add(focus);
        }

        // Empty arrays still arrive here as empty lists. object.toString() sends the whole
        // response, not only its result part.
        callback.onSuccess(object.toString(),articles,focuses);

    }

    @Override
    public void onFail(String msg) {
        callback.onFail(msg);

    }
}
