/*
 * Receives the details of one game parsed from the response, or an error text.
 */
package com.talvavia.gamecenter.http.callback;

import com.talvavia.gamecenter.model.entity.GameInfo;

public abstract class GetGameInfoCallback {
    public abstract void onSuccess(GameInfo gameInfo);

    public abstract void onFail(String errInfo);
}
