/*
 * Wraps the shared Universal Image Loader instance with fixed display options for game images.
 * Each load method builds a DisplayImageOptions from one static builder and passes it, the URL and
 * the target ImageView to displayImage, which loads asynchronously and uses the memory and disk
 * caches. getIconFilePath reads back the disk-cached file for a URL, and displayUrl loads with no
 * view and reports only through a listener.
 */
package com.talvavia.gamecenter.helper.imageloader;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.util.ScreenUtil;

import java.io.File;

/**
 * 游戏相关的图像加载器
 */
public class GameImageLoader {

    private static ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Game logos show the default game icon while loading, for an empty URI and on failure, and
     * are drawn with a fixed corner radius of 12 pixels rather than dp.
     */
    private static DisplayImageOptions.Builder logoIconOptionBuilder = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.default_game_icon)
            .showImageOnFail(R.drawable.default_game_icon)
            .showStubImage(R.drawable.default_game_icon)
            .displayer(new RoundedBitmapDisplayer(12))
            .cacheOnDisc()
            .cacheInMemory();

    /**
     * Large images set no stub, empty-URI or failure drawable and no displayer; they are only
     * cached in memory and on disk.
     */
    private static DisplayImageOptions.Builder bigImageOptionBuilder = new DisplayImageOptions.Builder()
            .cacheOnDisc()
            .cacheInMemory();

    /**
     * Holds no displayer until the first loadRoundImage call, which replaces it each time.
     */
    private static DisplayImageOptions.Builder roundBuilder = new DisplayImageOptions.Builder()
            .cacheOnDisc()
            .cacheInMemory();

    /**
     * Description images use their own default drawable for loading, empty URI and failure, with
     * no rounding.
     */
    private static DisplayImageOptions.Builder descOptionBuilder = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.default_game_desc_icon)
            .showImageOnFail(R.drawable.default_game_desc_icon)
            .showStubImage(R.drawable.default_game_desc_icon)
            .cacheOnDisc()
            .cacheInMemory();

    public static void loadLogoIcon(String imageUrl, ImageView imageView) {
        imageLoader.displayImage(imageUrl, imageView, logoIconOptionBuilder.build());
    }

    public static void loadBigImage(String imageUrl, ImageView imageView) {
        imageLoader.displayImage(imageUrl, imageView, bigImageOptionBuilder.build());
    }

    public static void loadRoundImage(String imageUrl, int radiusInDp, ImageView imageView) {
        // The displayer is set on the shared builder right before build(), so each build captures
        // the radius from its own call. radiusInDp is converted to pixels and used as the
        // corner radius.
        roundBuilder.displayer(new RoundedBitmapDisplayer(ScreenUtil.dip2px(radiusInDp)));
        imageLoader.displayImage(imageUrl, imageView, roundBuilder.build());
    }

    /**
     * Looks only in the disk cache and never downloads: returns the absolute path when a cached
     * file exists for this URL, otherwise null.
     */
    public static String getIconFilePath(String imageUrl) {
        File imgFile = imageLoader.getDiskCache().get(imageUrl);
        if (imgFile != null && imgFile.exists()) {
            return imgFile.getAbsolutePath();
        }

        return null;
    }

    /**
     * Nothing is displayed here: the image loads with the loader's default options and the result
     * goes only to the listener.
     */
    public static void displayUrl(String url, ImageLoadingListener listener) {
        imageLoader.loadImage(url, listener);
    }

    public static void loadGameDescImage(String imageUrl, ImageView imageView) {
        imageLoader.displayImage(imageUrl, imageView, descOptionBuilder.build());
    }
}
