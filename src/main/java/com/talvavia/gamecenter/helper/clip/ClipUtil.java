package com.talvavia.gamecenter.helper.clip;

import android.graphics.Bitmap;

import com.talvavia.gamecenter.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ClipUtil {
    private static final String TAG = ClipUtil.class.getName();

    /**
     * Writes the bitmap to the file as a JPEG, replacing what was there. A failure is only logged.
     */
    public static void saveBitmap(Bitmap bitmap, File file) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            LogUtil.e(TAG, e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogUtil.e(TAG, e);
                }
            }
        }
    }
}
