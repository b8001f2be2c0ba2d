/*
 * Lazily created singleton that replaces the stored category table with a given list and reads all
 * stored categories back. It keeps no copy of the categories in memory.
 */
package com.talvavia.gamecenter.module.manager;

import android.util.Log;

import com.talvavia.gamecenter.model.baseModel.BaseModel;
import com.talvavia.gamecenter.model.baseStore.WGStore;
import com.talvavia.gamecenter.model.entity.CateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * CategoryInfo Manager
 * 保存分类的信息
 */
public class CateInfoManager {
    private static CateInfoManager cateInfoManager;
    private String TAG = CateInfoManager.class.getName();

    private CateInfoManager() {
    }

    public static CateInfoManager getInstance() {
        if (cateInfoManager == null) {
            cateInfoManager = new CateInfoManager();
        }

        return cateInfoManager;
    }

    public void saveCateInfo(List<CateInfo> cateInfosList) {
        Log.i(TAG, "saveCateInfo ");

        // A null or empty list leaves the stored table untouched, so an empty input never wipes
        // saved categories. Otherwise the table is cleared synchronously before the asynchronous
        // save.
        if (cateInfosList != null && cateInfosList.size() > 0) {
            WGStore.clearTableSync(new CateInfo());

            ArrayList<BaseModel> cateInfos = new ArrayList<>();
            for (CateInfo info : cateInfosList) {
                cateInfos.add(info);
            }

            WGStore.saveListAsyncByTransaction(cateInfos, null);
        }
    }

    public List<CateInfo> loadCateInfoFromDB() {
        Log.i(TAG, "loadCateInfoFromDB ");
        List<CateInfo> cateList = new ArrayList<>();

        List<BaseModel> infos = WGStore.fetchAllSync(new CateInfo());
        // A null result from the store yields an empty list, so callers always receive a list.
        if (infos != null) {
            for (BaseModel baseModel : infos) {
                cateList.add(((CateInfo) baseModel));
            }
        }

        return cateList;
    }
}
