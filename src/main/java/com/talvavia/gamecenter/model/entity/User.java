/*
 * Represents a user account whose uid (the @DBPrimaryKey field), sid, nickname, avatar URL, wechat
 * id and registration time are exposed to Gson and marked @DBField. push_id is exposed but not
 * marked @DBField. Every field has a plain getter and setter with no checks.
 */
package com.talvavia.gamecenter.model.entity;

import com.google.gson.annotations.Expose;
import com.talvavia.gamecenter.model.baseModel.SmartModel;

public class User extends SmartModel {
    /**
     * Equals the value an unset long uid holds, so a fresh User matches DEFAULT_UID until setUid
     * or JSON assigns another id.
     */
    public static final int DEFAULT_UID = 0;

    @Expose(deserialize = true, serialize = true)
    @DBField
    @DBPrimaryKey
    private long uid;
    /**
     * sid, nickname and push_id start as empty strings while avatar_url and wechat_id start as
     * null, so readers must handle both.
     */
    @Expose(deserialize = true, serialize = true)
    @DBField
    private String sid = "";

    @Expose(deserialize = true, serialize = true)
    @DBField
    private String nickname = "";
    @Expose(deserialize = true, serialize = true)
    @DBField
    private String avatar_url;
    @Expose(deserialize = true, serialize = true)
    @DBField
    private String wechat_id;
    @Expose(deserialize = true, serialize = true)
    @DBField
    private long register_time;

    @Expose(deserialize = true, serialize = true)
    private String push_id = "";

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
