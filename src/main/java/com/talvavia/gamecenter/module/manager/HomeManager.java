/*
 * Caches the home page model in memory and in a file holding the server's raw JSON, and keeps the
 * recent-play and friend-play managers in step with it. getCacheData answers from memory when
 * resultStr is set, and otherwise parses the file through HomePageHandler. getServerData replaces
 * the model from HomeApi, then saveInDB writes the file and pushes every contained game to
 * GameInfoManager. RecentPlayManager and HomeFriendPlayManager write their own refreshes back
 * through saveRecentPlay and saveFriendPlay.
 */
package com.talvavia.gamecenter.module.manager;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvavia.gamecenter.http.api.HomeApi;
import com.talvavia.gamecenter.http.callback.HomePageCallback;
import com.talvavia.gamecenter.http.handler.HomePageHandler;
import com.talvavia.gamecenter.model.entity.BannerInfo;
import com.talvavia.gamecenter.model.entity.FriendPlayInfo;
import com.talvavia.gamecenter.model.entity.GameInfo;
import com.talvavia.gamecenter.model.entity.HomePage;
import com.talvavia.gamecenter.module.manager.file.HomeFileUtil;
import com.talvavia.gamecenter.util.LogUtil;

import java.util.ArrayList;

/**
 * 首页缓存
 */
public class HomeManager {
    private static HomeManager instance;
    private HomePage mHomePage = new HomePage();

    private HomeManager() {
    }

    public static HomeManager getInstance() {
        if (instance == null) {
            instance = new HomeManager();
        }
        return instance;
    }

    public void getCacheData(final HomePageCallback callback) {
        // Memory counts as loaded only when resultStr is non-empty. Otherwise the file is read,
        // and a missing file or any exception reports onFail with an empty message.
        if (!TextUtils.isEmpty(mHomePage.resultStr)) {
            callback.onSuccess(mHomePage);
        } else {
            try {
                final long time = System.currentTimeMillis();
                String info = HomeFileUtil.readFile();
                // The three log lines share one start time, so each reports milliseconds elapsed
                // since the file read began, not the time of a single step.
                LogUtil.i("777", "------>HomeManager load file time=" + (System.currentTimeMillis() - time));

                if (info == null) {
                    callback.onFail("");
                } else {
                    JsonParser parser = new JsonParser();
                    JsonObject object = parser.parse(info).getAsJsonObject();
                    HomePageHandler.parseJson(object, new HomePageCallback() {
                        @Override
                        public void onSuccess(HomePage homePage) {
                            mHomePage = homePage;
                            // The parsed lists are handed over by reference, so the two managers
                            // share list objects with this model until they replace them.
                            RecentPlayManager.getInstance().save(mHomePage.recentGames);
                            HomeFriendPlayManager.getInstance().save(mHomePage.friendGames);
                            LogUtil.i("777", "------>HomeManager parse json time=" + (System.currentTimeMillis() - time));
                            callback.onSuccess(homePage);
                            LogUtil.i("777", "------>HomeManager update data time=" + (System.currentTimeMillis() - time));

                        }

                        @Override
                        public void onFail(String msg) {
                            callback.onFail(msg);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.onFail("");
            }
        }
    }

    public void getServerData(final HomePageCallback callback) {
        HomeApi.getHomePageInfo(new HomePageCallback() {
            @Override
            public void onSuccess(HomePage homePage) {
                mHomePage = homePage;
                //保存至缓存
                saveInDB();
                // Unlike the cache path, the callback may be null here, which lets a caller
                // refresh the cache without waiting for a result.
                if (callback != null) {
                    callback.onSuccess(homePage);
                }
            }

            @Override
            public void onFail(String msg) {
                if (callback != null) {
                    callback.onFail(msg);
                }
            }
        });
    }

    /*从服务器获取后,保存至文件及数据库*/
    private void saveInDB() {
        HomeFileUtil.writeFile(mHomePage.resultStr);
        // Collects games from the banners through their activity info, then the recent, hot,
        // quality and friend games. Nothing is deduplicated, so a game in two sections is passed
        // twice.
        ArrayList<GameInfo> gameInfos = new ArrayList<>();
        for (BannerInfo bannerInfo : mHomePage.banners) {
            gameInfos.add(bannerInfo.getActInfo().getGameInfo());
        }
        for (GameInfo gameInfo : mHomePage.recentGames) {
            gameInfos.add(gameInfo);
        }
        for (GameInfo gameInfo : mHomePage.hotGames) {
            gameInfos.add(gameInfo);
        }
        for (GameInfo gameInfo : mHomePage.qualityGames) {
            gameInfos.add(gameInfo);
        }
        for (FriendPlayInfo friendPlayInfo : mHomePage.friendGames) {
            gameInfos.add(friendPlayInfo.getGameInfo());
        }

        RecentPlayManager.getInstance().save(mHomePage.recentGames);
        HomeFriendPlayManager.getInstance().save(mHomePage.friendGames);
        GameInfoManager.getInstance().saveGameInfos(gameInfos);
    }

    public void saveRecentPlay(ArrayList<GameInfo> gameInfos) {
        // The list is cleared and refilled in place rather than replaced, so anything holding this
        // list object sees the new contents.
        mHomePage.recentGames.clear();
        mHomePage.recentGames.addAll(gameInfos);
    }

    public void saveFriendPlay(ArrayList<FriendPlayInfo> gameInfos) {
        mHomePage.friendGames.clear();
        mHomePage.friendGames.addAll(gameInfos);
    }

    public static void clear() {
        instance = null;
    }
}
