package com.talvavia.gamecenter.module.mask.model;

import com.google.gson.annotations.Expose;

/**
 * One article of a mask tab's article_list, mapped by Gson.
 */
public class Article {

    @Expose(deserialize = true, serialize = true)
    private String image;

    @Expose(deserialize = true, serialize = true)
    private String title;

    @Expose(deserialize = true, serialize = true)
    private String pub_time;

    /**
     * The article's page, opened in MaskDetailActivity.
     */
    @Expose(deserialize = true, serialize = true)
    private String url;

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getPub_time() {
        return pub_time;
    }

    public String getUrl() {
        return url;
    }
}
