/*
 * Holds the endpoint constants that MaskApi posts to. There are four content endpoints chosen by
 * type, and one that decides whether the mask is shown.
 */
package com.talvavia.gamecenter.module.mask.config;

public class MaskUrlConfig {
    public static final String MASK_API_NEWS="https://gamecenter.example/mask_api/news";
    public static final String MASK_API_NEW_GAME = "https://gamecenter.example/mask_api/new_game";
    public static final String MASK_API_REVIEW = "https://gamecenter.example/mask_api/review";
    public static final String MASK_API_ONLINE_GAME = "https://gamecenter.example/mask_api/online_game";
    public static final String MASK_API_SHOW_MASK = "https://gamecenter.example/mask_api/show_mask_android";

}
