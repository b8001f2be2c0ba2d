/*
 * Holds a user's id, nickname, avatar url, wechat_id, registration time, session id and push id,
 * each with a plain getter and setter. uid is the primary key. push_id carries @Expose but not
 * DBField, and DEFAULT_UID gives the id value 0 a name.
 */
package com.talvavia.gamecenter.db.model;

import com.google.gson.annotations.Expose;
import com.talvavia.gamecenter.model.baseModel.SmartModel;

public class User extends SmartModel {

    @SmartModel.DBField
    @SmartModel.DBPrimaryKey
    @Expose(deserialize = true , serialize = true)
    private long uid; //用户id

    @SmartModel.DBField
    @Expose(deserialize = true , serialize = true)
    private String nickname=""; //用户昵称

    @SmartModel.DBField
    @Expose(deserialize = true , serialize = true)
    private String avatar_url; //头像地址

    @SmartModel.DBField
    @Expose(deserialize = true , serialize = true)
    private String wechat_id; //微信id

    @SmartModel.DBField
    @Expose(deserialize = true , serialize = true)
    private long register_time; //注册时间

    @SmartModel.DBField
    @Expose(deserialize = true , serialize = true)
    private String sid=""; //用户session

    /**
     * The only exposed field in the class without DBField.
     */
    @Expose(deserialize = true , serialize = true)
    private String push_id=""; //推送id  一次登陆后，不保存

    /**
     * Equals the uid a newly constructed User starts with, since uid defaults to 0.
     */
    public static final int DEFAULT_UID = 0;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getWechat_id() {
        return wechat_id;
    }

    public void setWechat_id(String wechat_id) {
        this.wechat_id = wechat_id;
    }

    public long getRegister_time() {
        return register_time;
    }

    public void setRegister_time(long register_time) {
        this.register_time = register_time;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getPush_id() {
        return push_id;
    }

    public void setPush_id(String push_id) {
        this.push_id = push_id;
    }
}
