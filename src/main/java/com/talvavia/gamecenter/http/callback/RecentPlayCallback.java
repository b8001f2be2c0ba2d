/*
 * Receives the raw response string and a parsed list of recently played games, or an error.
 */
package com.talvavia.gamecenter.http.callback;

import com.talvavia.gamecenter.model.entity.GameInfo;

import java.util.ArrayList;

public abstract class RecentPlayCallback {
    public abstract void onSuccess(String jsonResult, ArrayList<GameInfo> recentPlays);

    public abstract void onFail(String errInfo);
}
