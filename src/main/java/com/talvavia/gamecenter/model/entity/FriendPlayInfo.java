package com.talvavia.gamecenter.model.entity;

/**
 * One game that friends play: the game, one of the friends and how many friends play it. Never
 * stored in the DB.
 */
public class FriendPlayInfo {

    private GameInfo gameInfo;

    private User user;

    private int user_count;

    public GameInfo getGameInfo() {
        return gameInfo;
    }

    public void setGameInfo(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getUser_count() {
        return user_count;
    }

    public void setUser_count(int user_count) {
        this.user_count = user_count;
    }
}
