package com.talvavia.gamecenter.base;

import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talvavia.gamecenter.module.cocos.CosEntry;

/**
 * The application object. getInstance() hands out the application context to code that has no
 * other; onCreate does the one-time set-up the rest of the app relies on.
 */
public class WGApplication extends Application {

    private static WGApplication sInstance;

    /**
     * Null until onCreate has run.
     */
    public static WGApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;

        initImageLoader();
        CosEntry.initCocosPlayTiny(this);
    }

    /**
     * GameImageLoader and UserImageLoader share this configuration. The disk cache also lets
     * GameImageLoader.getIconFilePath find a loaded icon as a file.
     */
    private void initImageLoader() {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .build();
        ImageLoader.getInstance().init(config);
    }
}
