package com.talvavia.gamecenter.module.mask.model;

import com.google.gson.annotations.Expose;

/**
 * One item of a mask tab's focus_list, shown in the focus row at the top of the list.
 */
public class Focus {

    @Expose(deserialize = true, serialize = true)
    private String image;

    @Expose(deserialize = true, serialize = true)
    private String title;

    /**
     * The page opened in MaskDetailActivity when the item is tapped.
     */
    @Expose(deserialize = true, serialize = true)
    private String url;

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
