/*
 * Loads user avatars through the shared Universal Image Loader, showing the default user icon
 * while loading, for an empty URI and on failure, and caching in memory and on disk.
 */
package com.talvavia.gamecenter.helper.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.util.ScreenUtil;

/**
 * 用户图像加载器
 */
public class UserImageLoader {

    private static ImageLoader imageLoader = ImageLoader.getInstance();

    private static DisplayImageOptions.Builder headOptionBuilder = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.default_user_icon)
            .showImageOnFail(R.drawable.default_user_icon)
            .showStubImage(R.drawable.default_user_icon)
            .cacheOnDisc()
            .cacheInMemory();

    public static void loadHeadImage(Context context, String headImgUrl, ImageView imageView) {
        // The radius, 90 dp converted to pixels for this context, is set on the shared builder
        // just before build, so the built options carry it.
        headOptionBuilder.displayer(new RoundedBitmapDisplayer(ScreenUtil.dip2px(context, 90.0F)));
        imageLoader.displayImage(headImgUrl, imageView, headOptionBuilder.build());
    }

}
