/*
 * Holds the recently played games list, backed by a file with the raw server response.
 * getServerRecentGames fetches through GameApi and, on success, writes the file, stores the games
 * in GameInfoManager, replaces the memory list and copies it into HomeManager before calling back.
 * getCachedGames parses the file when memory is empty.
 */
package com.talvavia.gamecenter.module.manager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvavia.gamecenter.http.api.GameApi;
import com.talvavia.gamecenter.http.callback.RecentPlayCallback;
import com.talvavia.gamecenter.model.entity.GameInfo;
import com.talvavia.gamecenter.module.manager.file.RecentFileUtil;

import java.util.ArrayList;

public class RecentPlayManager {
    private static RecentPlayManager instance;
    private ArrayList<GameInfo> mRecentGames = new ArrayList<>();

    private RecentPlayManager() {
    }

    public static RecentPlayManager getInstance() {
        if (instance == null) {
            instance = new RecentPlayManager();
        }
        return instance;
    }

    public ArrayList<GameInfo> getCachedGames() {
        // An empty list is treated as not loaded, so with no file or no entries every call reads
        // the file again.
        if (mRecentGames.size() == 0) {
            mRecentGames = LoadDataFromFile();
        }
        return mRecentGames;
    }

    public void getServerRecentGames(final RecentPlayCallback callback) {
        GameApi.getRecentPlayGames(new RecentPlayCallback() {
            @Override
            public void onSuccess(String resultStr, ArrayList<GameInfo> gameInfos) {
                save(resultStr, gameInfos);
                callback.onSuccess(resultStr, gameInfos);
            }

            @Override
            public void onFail(String msg) {
                callback.onFail(msg);
            }
        });
    }

    private void save(String resultString, ArrayList<GameInfo> gameInfos) {
        RecentFileUtil.writeFile(resultString);
        GameInfoManager.getInstance().saveGameInfos(gameInfos);
        mRecentGames = gameInfos;
        HomeManager.getInstance().saveRecentPlay(gameInfos);
    }


    /**
     * Just swaps the reference, with no file or HomeManager writes. HomeManager calls this after
     * parsing or fetching the home page.
     */
    public void save(ArrayList<GameInfo> gameInfos) {
        mRecentGames = gameInfos;
    }

    private ArrayList<GameInfo> LoadDataFromFile() {
        ArrayList<GameInfo> gameInfos = new ArrayList<GameInfo>();
        try {
            String info = RecentFileUtil.readFile();
            if(info == null) return gameInfos;

            JsonParser parser = new JsonParser();
            JsonObject object = parser.parse(info).getAsJsonObject();
            Gson gson = new Gson();
            JsonArray array = object.get("result").getAsJsonArray();
            // Each element of the result array is mapped to GameInfo with Gson. If one element
            // fails, the games already added are still returned.
            for (JsonElement element : array) {
                gameInfos.add(gson.fromJson(element, GameInfo.class));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return gameInfos;
    }

    public static void clear() {
        instance = null;
    }

}
