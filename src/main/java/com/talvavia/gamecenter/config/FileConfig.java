package com.talvavia.gamecenter.config;

import android.os.Environment;

import java.io.File;

/**
 * Folders the app writes files into.
 */
public class FileConfig {

    /**
     * Photos taken or picked for the avatar, and their crops. On external storage, so the camera
     * app can write into it; it ends with a slash and is created when this class loads.
     */
    public static final String IMAGE_BASE_FOLDER = Environment.getExternalStorageDirectory() + "/h5game/image/";

    static {
        new File(IMAGE_BASE_FOLDER).mkdirs();
    }
}
