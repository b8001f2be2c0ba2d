/*
 * Reads and writes text files kept in a per-user folder inside the app's private files directory,
 * where the folder is named by the logged-in user's uid. readFile returns the file's content, or
 * null when the file is absent or reading fails. writeFile replaces the whole file and creates the
 * folder first if needed. Both methods print and swallow exceptions instead of passing them to
 * callers.
 */
package com.talvavia.gamecenter.module.mask.manager;

import com.talvavia.gamecenter.base.WGApplication;
import com.talvavia.gamecenter.module.login.LoginHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;

public class MaskBaseUtil {

    /**
     * 读取
     */
    public static String readFile(String name) {
        // Stays null when the file is missing or reading throws, so callers must treat null as no
        // cached data.
        String data = null;

        long curUid = LoginHelper.getLoginUser().getUid();
        // For uid 42 and name "mask_info.a" this gives files dir + "/42/mask_info.a". writeFile
        // builds the path the same way, so the two must stay in step.
        String filePath = WGApplication.getInstance().getFilesDir() + "/" + curUid + "/" + name;

        try {
            File dataFile = new File(filePath);
            if (dataFile.exists()) {
                // The reader is closed whether reading ends or throws.
                try (BufferedReader reader = new BufferedReader(new FileReader(dataFile))) {
                    StringBuffer sb = new StringBuffer();
                    String tmpStr;
                    while ((tmpStr = reader.readLine()) != null) {
                        // readLine strips line terminators, so multi-line content comes back
                        // joined with no separators between the lines.
                        sb.append(tmpStr);
                    }

                    data = sb.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static void writeFile(String content, String name) {
        long curUid = LoginHelper.getLoginUser().getUid();
        String filePath = WGApplication.getInstance().getFilesDir() + "/" + curUid + "/" + name;

        BufferedWriter bw = null;
        try {
            File dataFile = new File(filePath);
            // Creates the uid folder on the first write for a user; opening the stream inside a
            // missing folder would fail.
            dataFile.getParentFile().mkdirs();

            // Passing false truncates the file, so each write replaces the earlier content instead
            // of appending to it.
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(dataFile, false)));
            bw.write(content);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                bw.flush();
                bw.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
