package com.talvavia.gamecenter.model.entity;

import com.google.gson.annotations.Expose;
import com.talvavia.gamecenter.model.baseModel.SmartModel;

/**
 * Links a user uid to a game_id through two public exposed fields, with no methods of its own.
 */
public class GameRankWorld extends SmartModel {
    
    @Expose(deserialize = true, serialize = true)
    @DBField
    public int uid;
    @Expose(deserialize = true, serialize = true)
    @DBField
    public int game_id;
    
    
}
