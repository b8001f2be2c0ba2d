/*
 * Keeps the list of games that friends are playing in a lazily created singleton. A server fetch
 * writes the raw JSON to a cache file, stores each entry's GameInfo through GameInfoManager and
 * replaces the in-memory list, then passes the result on. Reads use the in-memory list and parse
 * the cache file when it is empty.
 */
package com.talvavia.gamecenter.module.manager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvavia.gamecenter.model.entity.FriendPlayInfo;
import com.talvavia.gamecenter.model.entity.GameInfo;
import com.talvavia.gamecenter.http.api.GameApi;
import com.talvavia.gamecenter.http.callback.FriendPlayCallback;
import com.talvavia.gamecenter.http.handler.HomePageHandler;
import com.talvavia.gamecenter.module.manager.file.FriendFileUtil;

import java.util.ArrayList;

/**
 * 好友在玩
 */
public class FriendPlayManager {
    private static FriendPlayManager instance = null;

    private ArrayList<FriendPlayInfo> mGames = new ArrayList<FriendPlayInfo>();

    private FriendPlayManager() {
    }

    public static FriendPlayManager getInstance() {
        if (instance == null) {
            instance = new FriendPlayManager();
        }
        return instance;
    }

    /**
     * 获取本地缓存的数据
     */
    public ArrayList<FriendPlayInfo> getCachedGames() {

        // An empty result, such as one from a missing or unreadable file, causes another file read
        // on the next call; the caller gets the shared field itself.
        if(mGames.size()==0){
            mGames = LoadDataFromFile();
        }

        return mGames;
    }

    /**
     * 获取网络数据
     */
    public void getServerGames(final FriendPlayCallback callback) {
        GameApi.getFriendPlayGames(new FriendPlayCallback() {
            @Override
            public void onSuccess(String resultStr,ArrayList<FriendPlayInfo> gameInfos) {
                save(resultStr,gameInfos);
                callback.onSuccess(resultStr, gameInfos);
            }
            @Override
            public void onFail(String msg) {
                callback.onFail(msg);
            }
        });
    }

    /**
     * 保存数据，网络请求成功时保存
     */
    private void save(String resultString, ArrayList<FriendPlayInfo> gameInfos) {

        FriendFileUtil.writeFile(resultString); //保存json数据到文件

        //存games
        ArrayList<GameInfo> games = new ArrayList<>();
        for(FriendPlayInfo friendPlayInfo : gameInfos){
            games.add(friendPlayInfo.getGameInfo());
        }
        // Only the GameInfo of each entry goes to GameInfoManager; the full entries live in the
        // file and in mGames.
        GameInfoManager.getInstance().saveGameInfos(games); // gameInfos中在玩信息不存

        mGames = gameInfos;
    }

    /*
    * 只更新内存中的数据，不写文件
    */
    public void save(ArrayList<FriendPlayInfo> gameInfos){
        mGames = gameInfos;
    }

    /**
     * 输入缺省值
     * 从缓存文件获取
     */
    private ArrayList<FriendPlayInfo> LoadDataFromFile() {
        ArrayList<FriendPlayInfo> gameInfos = new ArrayList<FriendPlayInfo>();
        try {
            String info = FriendFileUtil.readFile();
            if (info == null) {
                return gameInfos;
            }

            JsonParser parser = new JsonParser();
            // The file must hold an object whose "result" member is an array; any other shape
            // throws, the trace is printed, and the empty list is returned.
            JsonObject result = parser.parse(info).getAsJsonObject();
            JsonArray gameList = result.get("result").getAsJsonArray();
            gameInfos = HomePageHandler.parseFriendGameList(gameList);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return gameInfos;
    }

    /**
     * Drops the singleton so the next getInstance starts with an empty list; references already
     * handed out keep the old instance.
     */
    public static void clear() {
        instance = null;
    }
}
