/*
 * Holds one activity record: its id, logo, time text, name, description, linked game id, page url
 * and creation time, each with a plain getter and setter. Every stored field carries SmartModel's
 * DBField annotation and Gson's @Expose, and activity_id is also marked as the primary key;
 * gameInfo is an in-memory link to a GameInfo that carries neither annotation.
 */
package com.talvavia.gamecenter.db.model;

import com.google.gson.annotations.Expose;
import com.talvavia.gamecenter.model.baseModel.SmartModel;

public class ActInfo extends SmartModel {
    @SmartModel.DBField
    @SmartModel.DBPrimaryKey
    @Expose(deserialize = true,serialize = true)
    private int activity_id; //活动ID

    @SmartModel.DBField
    @Expose(deserialize = true,serialize = true)
    private String logo_url; //活动logo

    @SmartModel.DBField
    @Expose(deserialize = true,serialize = true)
    private String time_duration; //活动时间

    @SmartModel.DBField
    @Expose(deserialize = true,serialize = true)
    private String name; //活动名称

    @SmartModel.DBField
    @Expose(deserialize = true,serialize = true)
    private String desc; //活动描述

    @SmartModel.DBField
    @Expose(deserialize = true,serialize = true)
    private int game_id; //游戏id

    @SmartModel.DBField
    @Expose(deserialize = true,serialize = true)
    private String url; //活动url

    @SmartModel.DBField
    @Expose(deserialize = true,serialize = true)
    private long create_time;

    private GameInfo gameInfo;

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
}
