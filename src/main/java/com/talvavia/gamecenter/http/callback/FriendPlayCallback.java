/*
 * Receives the raw response text together with the parsed friend-play entries, or an error message
 * if the request fails.
 */
package com.talvavia.gamecenter.http.callback;

import com.talvavia.gamecenter.model.entity.FriendPlayInfo;

import java.util.ArrayList;

public abstract class FriendPlayCallback {
    public abstract void onSuccess(String jsonResult, ArrayList<FriendPlayInfo> friendPlays);

    public abstract void onFail(String errorInfo);
}
