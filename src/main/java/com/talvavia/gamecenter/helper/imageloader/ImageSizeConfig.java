/*
 * Query suffixes for image URLs that pick a small, medium or big size: 76, 148 or 320 pixels
 * square.
 */
package com.talvavia.gamecenter.helper.imageloader;

/**
 * 图片大小的 URL 后缀配置
 */
public class ImageSizeConfig {

    public static final String SMALL_IMAGE_SUFFIX = "?imageView/1/w/76/h/76";

    public static final String MEDIUM_IMAGE_SUFFIX = "?imageView/1/w/148/h/148";

    public static final String BIG_IMAGE_SUFFIX = "?imageView/2/w/320/h/320";
}
