/*
 * Lazily created singleton holding the list of activity entries in memory and in WGStore; the
 * constructor loads the stored list. getServerActInfos fetches a fresh list, copies read flags
 * from stored entries with the same id, and replaces both the memory list and the table before the
 * caller's callback runs. getUnReadNum and clearReadInfo then work on that list, and clear drops
 * the instance so the next getInstance reloads from storage.
 */
package com.talvavia.gamecenter.module.manager;

import com.talvavia.gamecenter.http.api.ActApi;
import com.talvavia.gamecenter.http.callback.ActInfoCallBack;
import com.talvavia.gamecenter.model.baseModel.BaseModel;
import com.talvavia.gamecenter.model.baseStore.WGStore;
import com.talvavia.gamecenter.model.entity.ActInfo;
import com.talvavia.gamecenter.model.entity.GameInfo;
import com.talvavia.gamecenter.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ActManager {

    private static ActManager instance;
    private ArrayList<ActInfo> mActInfos = new ArrayList<>();

    private ActManager() {
        loadLocalData();
    }

    public static ActManager getInstance() {
        if (instance == null) {
            instance = new ActManager();
        }

        return instance;
    }

    /**
     * Linear search by activity id that returns the first match, or null when none matches.
     */
    public ActInfo getActInfo(int act_id) {
        ActInfo actInfo = null;
        for (ActInfo info : mActInfos) {
            if (info.getActivity_id() == act_id) {
                actInfo = info;
                break;
            }
        }
        return actInfo;
    }

    /**
     * Returns the held list itself, so changes made by a caller change the manager's state.
     */
    public ArrayList<ActInfo> getLocalActInfos() {
        return mActInfos;
    }

    public void getServerActInfos(final ActInfoCallBack callBack) {
        ActApi.getActInfo(new ActInfoCallBack() {
            @Override
            public void onSuccess(ArrayList<ActInfo> list) {
                // Read flags must be copied before save replaces mActInfos, since the old list is
                // their only source. Entries new on the server keep whatever read value they
                // arrived with.
                checkActReadInfo(list);
                save(list);
                if (callBack != null) {
                    callBack.onSuccess(list);
                }
            }

            @Override
            public void onFail(String msg) {
                if (callBack != null) {
                    callBack.onFail(msg);
                }
            }
        });
    }

    /**
     * For each server entry, the first stored entry with the same id supplies the read value;
     * entries with no stored match are left unchanged.
     */
    private void checkActReadInfo(ArrayList<ActInfo> list) {
        for (ActInfo actInfo : list) {
            int act_id = actInfo.getActivity_id();
            for (ActInfo localInfo : mActInfos) {
                if (localInfo.getActivity_id() == act_id) {
                    actInfo.setRead(localInfo.getRead());
                    break;
                }
            }
        }
    }

    public int getUnReadNum() {
        int num = 0;
        for (ActInfo actInfo : mActInfos) {
            if (!actInfo.isRead()) {
                num++;
            }
        }

        LogUtil.i("777", "---->ActManager getUnReadNum: " + num);

        return num;
    }

    /**
     * Marks each unread entry as read and writes the whole list back, but only when at least one
     * entry changed.
     */
    public void clearReadInfo() {
        boolean needSave = false;
        for (ActInfo actInfo : mActInfos) {
            if (!actInfo.isRead()) {
                needSave = true;
                actInfo.setRead(ActInfo.READ_YES);
            }
        }

        if (needSave) {
            WGStore.saveListAsyncByTransaction(acts2Models(mActInfos), null);
        }
    }

    /**
     * The memory list is replaced first. Then the table is cleared synchronously before the new
     * rows are queued, so entries no longer sent by the server lose their rows. Each entry's game
     * info is also handed to GameInfoManager.
     */
    private void save(ArrayList<ActInfo> list) {
        mActInfos = list;

        ArrayList<GameInfo> gameInfos = new ArrayList<>();
        ArrayList<BaseModel> infos = new ArrayList<>();
        for (ActInfo info : list) {
            infos.add(info);
            gameInfos.add(info.getGameInfo());
        }
        WGStore.clearTableSync(new ActInfo());
        WGStore.saveListAsyncByTransaction(infos, null);
        GameInfoManager.getInstance().saveGameInfos(gameInfos);
    }

    /**
     * Refills the existing list in place instead of assigning a new one.
     */
    private void loadLocalData() {
        ArrayList<ActInfo> arrayList = new ArrayList<>();
        List<BaseModel> baseModels = WGStore.fetchAllSync(new ActInfo());
        for (BaseModel baseModel : baseModels) {
            arrayList.add(((ActInfo) baseModel));
        }


        mActInfos.clear();
        mActInfos.addAll(arrayList);
        LogUtil.i("777", "ActManager loadLocalData size=" + arrayList.size());
    }

    private ArrayList<BaseModel> acts2Models(ArrayList<ActInfo> actInfos) {
        ArrayList<BaseModel> list = new ArrayList<>();
        for (ActInfo actInfo : actInfos) {
            list.add(actInfo);
        }

        return list;
    }

    /**
     * After this call, the next getInstance builds a new manager that reloads from storage.
     */
    public static void clear() {
        instance = null;
    }

}
