/*
 * Gathers the lists that make up the home page plus a resultStr; every list starts empty rather
 * than null, so readers can iterate them without null checks.
 */
package com.talvavia.gamecenter.model.entity;

import java.util.ArrayList;

public class HomePage {

    public String resultStr = "";
    // Banner
    public ArrayList<BannerInfo> banners = new ArrayList<>();
    // 最近玩
    public ArrayList<GameInfo> recentGames = new ArrayList<>();
    // 好友在玩
    public ArrayList<FriendPlayInfo> friendGames = new ArrayList<>();
    // 热门游戏
    public ArrayList<GameInfo> hotGames = new ArrayList<>();
    // 顶部标签
    public ArrayList<PageTag> pageTags = new ArrayList<>();
    // 精品汇
    public ArrayList<GameInfo> qualityGames = new ArrayList<>();

}
