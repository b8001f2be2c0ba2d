/*
 * Holds one activity entry whose name, description, links, game id and creation time come from
 * JSON through Gson's @Expose and carry @DBField, with activity_id as the @DBPrimaryKey field. It
 * also carries a linked GameInfo and a read flag, neither with @Expose, so a Gson built with
 * excludeFieldsWithoutExposeAnnotation neither fills nor writes them. The flag starts at READ_NO,
 * and isRead() treats only READ_YES as read.
 */
package com.talvavia.gamecenter.model.entity;

import com.google.gson.annotations.Expose;
import com.talvavia.gamecenter.model.baseModel.SmartModel;

public class ActInfo extends SmartModel {
    
    @Expose(deserialize = true, serialize = true)
    @DBField
    private String logo_url;
    @Expose(deserialize = true, serialize = true)
    @DBField
    private String time_duration;
    @Expose(deserialize = true, serialize = true)
    @DBField
    private String name;
    @Expose(deserialize = true, serialize = true)
    @DBField
    private String desc;
    @Expose(deserialize = true, serialize = true)
    @DBField
    private int game_id;
    @Expose(deserialize = true, serialize = true)
    @DBField
    private String url;
    @Expose(deserialize = true, serialize = true)
    @DBField
    private long create_time;
    
    @Expose(deserialize = true, serialize = true)
    @DBField
    @DBPrimaryKey
    private int activity_id;
    
    private GameInfo gameInfo;
    
    @DBField
    private int read = READ_NO;
    /**
     * Codes stored in read: 1 means read, 0 means unread.
     */
    public static int READ_YES = 1;
    public static int READ_NO = 0;
    
    
    public int getActivity_id() {
        return activity_id;
    }
    
    public void setActivity_id(int activity_id) {
        this.activity_id = activity_id;
    }
    
    public String getLogo_url() {
        return logo_url;
    }
    
    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }
    
    public String getTime_duration() {
        return time_duration;
    }
    
    public void setTime_duration(String time_duration) {
        this.time_duration = time_duration;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public String getDesc() {
        return desc;
    }
    
    public void setDesc(String desc) {
        this.desc = desc;
    }
    
    public int getGame_id() {
        return game_id;
    }
    
    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }
    
    public String getUrl() {
        return url;
    }
    
    public void setUrl(String url) {
        this.url = url;
    }
    
    public long getCreate_time() {
        return create_time;
    }
    
    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }
    
    public GameInfo getGameInfo() {
        return gameInfo;
    }
    
    public void setGameInfo(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }
    
    public int getRead() {
        return read;
    }
    
    public void setRead(int read) {
        this.read = read;
    }
    
    /**
     * Any value other than READ_YES, for example 0 or 2, returns false.
     */
    public boolean isRead() {
        return read == READ_YES;
    }
}
