/*
 * Describes one top tag and, unlike most entities here, does not extend SmartModel; type is
 * compared with TYPE_GAME or TYPE_CATE to choose whether game_id or cate_id applies.
 */
package com.talvavia.gamecenter.model.entity;

import com.google.gson.annotations.Expose;

public class PageTag {

    public static final int TYPE_GAME = 1; // 点击跳转游戏
    public static final int TYPE_CATE = 2; // 点击跳转游戏分类界面

    @Expose(deserialize = true, serialize = true)
    public int type;

    @Expose(deserialize = true, serialize = true)
    public String name = "";

    @Expose(deserialize = true, serialize = true)
    public int game_id;

    @Expose(deserialize = true, serialize = true)
    public int cate_id;

}
