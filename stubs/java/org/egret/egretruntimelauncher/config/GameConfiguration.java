/*
 * Stand-in for the Egret runtime launcher library's GameConfiguration (the library cannot be had).
 * It holds the running game's game-center id, name and icon, set by the host before the runtime
 * views are made.
 */
package org.egret.egretruntimelauncher.config;

import android.content.Context;

public class GameConfiguration {
    private static GameConfiguration instance;

    private String fanqieGameId;
    private String gameName;
    private String gameIcon;

    private GameConfiguration() {
    }

    public static GameConfiguration getInstance(Context context) {
        if (instance == null) {
            instance = new GameConfiguration();
        }
        return instance;
    }

    /**
     * Called by the host for the game it is about to run.
     */
    public void init(String fanqieGameId, String gameName, String gameIcon) {
        this.fanqieGameId = fanqieGameId;
        this.gameName = gameName;
        this.gameIcon = gameIcon;
    }

    public String getFanqieGameId() {
        return fanqieGameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGameIcon() {
        return gameIcon;
    }
}
