/*
 * Describes one banner: a numeric type, a picture url and an optional linked ActInfo. None of its
 * fields carry DBField, so only the two @Expose fields take part in Gson's exposed-field mapping,
 * and actInfo has to be attached in code through setActInfo.
 */
package com.talvavia.gamecenter.db.model;

import com.google.gson.annotations.Expose;
import com.talvavia.gamecenter.model.baseModel.SmartModel;

public class BannerInfo extends SmartModel{

    @Expose(deserialize = true,serialize = true)
    private int banner_type;
    @Expose(deserialize = true,serialize = true)
    private String picture_url; //图片地址

    private ActInfo actInfo;

    public int getBanner_type() {
        return banner_type;
    }

    public void setBanner_type(int banner_type) {
        this.banner_type = banner_type;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    public ActInfo getActInfo() {
        return actInfo;
    }

    public void setActInfo(ActInfo actInfo) {
        this.actInfo = actInfo;
    }
}
