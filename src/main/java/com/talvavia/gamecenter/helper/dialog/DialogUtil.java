/*
 * Fixed-text prompts built on InnerDialogUtil. The three login prompts and the exit prompt each
 * call showDoubleBtTip with a set title, message and sure-button text. showItemSelectDialog passes
 * its arguments straight through.
 */
package com.talvavia.gamecenter.helper.dialog;

import android.content.Context;

public class DialogUtil {

    public static void showLogoutDialog(Context context, InnerDialogUtil.DialogCallback callback){
        InnerDialogUtil.showDoubleBtTip(context, "提示", "亲，请先登录再进行游戏哦", "确定", false, callback);
    }

    public static void showLoginShareDialog(Context context, InnerDialogUtil.DialogCallback callback){
        InnerDialogUtil.showDoubleBtTip(context, "提示", "亲，请先登录再分享哦", "确定", false, callback);
    }

    public static void showLoginInvalidDialog(Context context, InnerDialogUtil.DialogCallback callback){
        InnerDialogUtil.showDoubleBtTip(context, "提示", "登录已失效，请重新登录", "确定", false, callback);
    }

    public static void showExitGameDialog(Context context, InnerDialogUtil.DialogCallback callback){
        // This is the only wrapper that passes true, so here the cancel button gets the sure
        // button's background and the sure button gets the cancel button's.
        InnerDialogUtil.showDoubleBtTip(context, "提示", "确定要退出游戏？", "确定", true, callback);
    }

    public static void showItemSelectDialog(Context context, String[] strs, boolean hasTitle, String title, boolean cancelOutside, InnerDialogUtil.DialogItemCallback callback){
        InnerDialogUtil.showItemSelectDialog(context, strs, hasTitle, title, cancelOutside, callback);
    }

}
