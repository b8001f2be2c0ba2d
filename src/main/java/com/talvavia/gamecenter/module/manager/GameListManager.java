/*
 * Stores named lists of game ids in files through FileIO and rebuilds those lists as GameInfo
 * objects through GameInfoManager. It is created with a Context rather than obtained as a
 * singleton, so each instance has its own cache of id lists.
 */
package com.talvavia.gamecenter.module.manager;

import android.content.Context;
import android.util.Log;

import com.talvavia.gamecenter.helper.saveLocal.FileIO;
import com.talvavia.gamecenter.model.entity.GameInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * GameList的Manager
 */
public class GameListManager {

    private static GameListManager gameListManager;
    private GameInfoManager gameInfoManager;
    private Context mContext;
    private String TAG = GameListManager.class.getName();
    private HashMap<String, List> idListMap = new HashMap<>();

    public GameListManager(Context c) {
        gameInfoManager = GameInfoManager.getInstance();
        mContext = c;
    }

    /**
     * Only the ids are written, in list order; the game details themselves are stored through
     * saveGameInfosInDB.
     */
    public void saveIDInLocal(List<GameInfo> list, String localFileName) {
        Log.i(TAG, "saveIDInLocal ");
        List<String> gameIds = new ArrayList<>();
        for (GameInfo gameInfo : list) {
            gameIds.add(gameInfo.getGame_id() + "");
        }
        FileIO fileIO = new FileIO(mContext);
        fileIO.saveData(gameIds, localFileName);
    }

    /**
     * The id list for a file name is read once per instance and then cached. A later saveIDInLocal
     * on the same instance does not update that cache, so later loads keep returning the earlier
     * ids.
     */
    public List<GameInfo> loadGameInfoFromDB(String localFileName) {
        //从本地取出所有ID
        Log.i(TAG, "loadGameInfoFromDB ");
        List<String> idList;
        if (idListMap.containsKey(localFileName)) {
            idList = idListMap.get(localFileName);
        } else {
            FileIO fileIO = new FileIO(mContext);
            idList = fileIO.loadData(localFileName);
            idListMap.put(localFileName, idList);
        }

        List<GameInfo> list = new ArrayList<>();
        for (String id : idList) {
            // Every stored id must parse as an integer, or Integer.valueOf throws
            // NumberFormatException. An id with no stored info adds null, which keeps positions
            // aligned with the id list.
            int gameId = Integer.valueOf(id);
            GameInfo gameInfo = gameInfoManager.getGameInfo(gameId);

            list.add(gameInfo);
        }

        return list;
    }

    public void saveGameInfosInDB(ArrayList<GameInfo> list) {
        Log.i(TAG, "saveGameInfosInDB ");
        gameInfoManager.saveGameInfos(list);
    }
}
