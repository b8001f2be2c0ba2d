/*
 * Receives the list of parsed activities, or an error message, from the activity-list handler.
 */
package com.talvavia.gamecenter.http.callback;

import com.talvavia.gamecenter.model.entity.ActInfo;

import java.util.ArrayList;

public abstract class ActInfoCallBack {
    public abstract void onSuccess(ArrayList<ActInfo> actInfos);

    public abstract void onFail(String errorInfo);
}
