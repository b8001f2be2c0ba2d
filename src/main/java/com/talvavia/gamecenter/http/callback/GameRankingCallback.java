/*
 * Receives the ranked players in the order the server sent them, or an error message.
 */
package com.talvavia.gamecenter.http.callback;

import com.talvavia.gamecenter.model.entity.GamePlayer;

import java.util.ArrayList;

public abstract class GameRankingCallback {
    public abstract void onSuccess(ArrayList<GamePlayer> gamePlayers);

    public abstract void onFail(String errorInfo);
}
