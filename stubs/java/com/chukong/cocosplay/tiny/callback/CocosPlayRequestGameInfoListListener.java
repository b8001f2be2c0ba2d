/*
 * Stand-in for the Cocos Play SDK's CocosPlayRequestGameInfoListListener: the answer of a game
 * list request.
 */
package com.chukong.cocosplay.tiny.callback;

import com.chukong.cocosplay.tiny.CocosPlayGameInfo;

import java.util.List;

public interface CocosPlayRequestGameInfoListListener {

    void onSuccessOfRequestGameInfoList(List<CocosPlayGameInfo> gameInfoList);

    void onFailureOfRequestGameInfoList();
}
