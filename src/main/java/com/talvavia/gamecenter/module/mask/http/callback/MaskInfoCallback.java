/*
 * Receives a parsed info response: the raw JSON text plus article and focus lists, or a failure
 * message.
 */
package com.talvavia.gamecenter.module.mask.http.callback;

import com.talvavia.gamecenter.module.mask.model.Article;
import com.talvavia.gamecenter.module.mask.model.Focus;

import java.util.ArrayList;

public abstract class MaskInfoCallback {
    /**
     * The lists may be empty but are never null when they come from MaskInfoHandler.parse.
     */
    public abstract void onSuccess(String json,ArrayList<Article> articles ,ArrayList<Focus> focuses);
    public abstract void onFail(String msg);
}
