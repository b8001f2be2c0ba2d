/*
 * Holds the home page's friends-are-playing list, backed by a file that stores the raw server
 * response. getServerGames fetches from GameApi and, on success, writes the file, registers each
 * game with GameInfoManager, replaces the memory list and copies it into HomeManager before
 * notifying the caller. getCachedGames falls back to parsing that file when memory is empty.
 */
package com.talvavia.gamecenter.module.manager;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.talvavia.gamecenter.http.api.GameApi;
import com.talvavia.gamecenter.http.callback.FriendPlayCallback;
import com.talvavia.gamecenter.http.handler.HomePageHandler;
import com.talvavia.gamecenter.model.entity.FriendPlayInfo;
import com.talvavia.gamecenter.model.entity.GameInfo;
import com.talvavia.gamecenter.module.manager.file.FriendFileUtil;

import java.util.ArrayList;

public class HomeFriendPlayManager {
    private static HomeFriendPlayManager instance;
    private ArrayList<FriendPlayInfo> mGames = new ArrayList<>();

    private HomeFriendPlayManager() {
    }

    public static HomeFriendPlayManager getInstance() {
        if (instance == null) {
            instance = new HomeFriendPlayManager();
        }
        return instance;
    }


    public ArrayList<FriendPlayInfo> getCachedGames() {
        // An empty list counts as not loaded, so when the file is missing or holds no entries the
        // file is read again on every call.
        if (mGames.size() == 0) {
            mGames = LoadDataFromFile();
        }
        return mGames;
    }

    public void getServerGames(final FriendPlayCallback callback) {
        GameApi.getFriendPlayGames(new FriendPlayCallback() {
            @Override
            public void onSuccess(String resultStr, ArrayList<FriendPlayInfo> gameInfos) {
                save(resultStr, gameInfos);
                callback.onSuccess(resultStr, gameInfos);
            }

            @Override
            public void onFail(String msg) {
                callback.onFail(msg);
            }
        });
    }

    private void save(String resultString, ArrayList<FriendPlayInfo> gameInfos) {
        FriendFileUtil.writeFile(resultString);
        ArrayList<GameInfo> games = new ArrayList<>();
        for (FriendPlayInfo friendPlayInfo : gameInfos) {
            games.add(friendPlayInfo.getGameInfo());
        }
        GameInfoManager.getInstance().saveGameInfos(games);
        mGames = gameInfos;
        HomeManager.getInstance().saveFriendPlay(gameInfos);
    }

    /**
     * Only swaps the memory list, without writing the file or calling back into HomeManager, which
     * uses this overload when it loads or refreshes the home page.
     */
    public void save(ArrayList<FriendPlayInfo> gameInfos) {
        mGames = gameInfos;
    }

    private ArrayList<FriendPlayInfo> LoadDataFromFile() {
        ArrayList<FriendPlayInfo> gameInfos = new ArrayList<>();
        try {
            String info = FriendFileUtil.readFile();
            if(info == null) return gameInfos;

            JsonParser parser = new JsonParser();
            // Expects an object whose result field is an array; any read or parse exception leaves
            // the empty list to be returned.
            JsonArray array = parser.parse(info).getAsJsonObject().get("result").getAsJsonArray();
            gameInfos = HomePageHandler.parseFriendGameList(array);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gameInfos;
    }

    public static void clear() {
        instance = null;
    }
}
