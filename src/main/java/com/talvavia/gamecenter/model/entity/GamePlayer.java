/*
 * Holds one player's score entry keyed by uid, the @DBPrimaryKey field, with public fields that
 * Gson fills and getters for some of them.
 */
package com.talvavia.gamecenter.model.entity;

import com.google.gson.annotations.Expose;
import com.talvavia.gamecenter.model.baseModel.SmartModel;

public class GamePlayer extends SmartModel {
    
    @Expose(deserialize = true, serialize = true)
    @DBField
    @DBPrimaryKey
    public int uid;
    @Expose(deserialize = true, serialize = true)
    @DBField
    public int score;
    @Expose(deserialize = true, serialize = true)
    @DBField
    public long last_play_time;
    
    /**
     * score_string and nickname default to empty strings, while avatar_url defaults to null.
     */
    @Expose(deserialize = true, serialize = true)
    @DBField
    public String score_string = "";
    @Expose(deserialize = true, serialize = true)
    @DBField
    public String avatar_url;
    @Expose(deserialize = true, serialize = true)
    @DBField
    public String nickname = "";
    /**
     * Keeps -1 when the JSON omits it and the initializer has run; no getter returns it.
     */
    @Expose(deserialize = true, serialize = true)
    @DBField
    public int world_rank = -1;
    
    
    public int getUid() {
        return uid;
    }
    
    public int getScore() {
        return score;
    }
    
    public String getAvatar_url() {
        return avatar_url;
    }
    
    public String getNickname() {
        return nickname;
    }
    
    public String getScore_string() {
        return score_string;
    }
}
