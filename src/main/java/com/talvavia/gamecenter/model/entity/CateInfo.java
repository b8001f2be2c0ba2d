package com.talvavia.gamecenter.model.entity;

import com.google.gson.annotations.Expose;
import com.talvavia.gamecenter.model.baseModel.SmartModel;

/**
 * One game category, keyed by cate_id and kept in the CateInfo table.
 */
public class CateInfo extends SmartModel {

    @Expose(deserialize = true, serialize = true)
    @DBField
    @DBPrimaryKey
    public int cate_id;

    @Expose(deserialize = true, serialize = true)
    @DBField
    public String name;

    @Expose(deserialize = true, serialize = true)
    @DBField
    public String banner_url;

    public CateInfo() {
    }
}
