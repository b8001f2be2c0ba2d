/*
 * Saves and loads the recently added friends list as a per-user text file named recent.a. The file
 * sits in the app's files directory under a folder named by the logged-in uid. writeFile must have
 * run at least once for readFile to return anything but null, and each write discards the earlier
 * content. Problems are logged with printStackTrace and are not reported to the caller.
 */
package com.talvavia.gamecenter.module.manager.file;

import com.talvavia.gamecenter.base.WGApplication;
import com.talvavia.gamecenter.module.login.LoginHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;

/**
 * 存储 最近添加好友列表 信息
 */
public class RecentFileUtil {

    public static final String LOCAL_FILE_NAME = "recent.a";

    /**
     * @return 文件内容，文件不存在时为 null
     */
    public static String readFile() {
        String result = null;
        long id = LoginHelper.getLoginUser().getUid(); //与该用户关联

        // Files/<uid>/recent.a keys the data by account. For example, uid 1001 maps to
        // files/1001/recent.a.
        String path = WGApplication.getInstance().getFilesDir() + "/" + id + "/" + LOCAL_FILE_NAME;
        try {
            File targetFile = new File(path);
            if (targetFile.exists()) {
                BufferedReader br = new BufferedReader(new FileReader(targetFile));
                String readline = "";
                StringBuffer sb = new StringBuffer();
                // Each line is appended with its terminator removed, so multi-line text comes back
                // joined on one line.
                while ((readline = br.readLine()) != null) {
                    sb.append(readline);
                }
                br.close();
                result = sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The method yields null when there is no saved list or when reading throws.
        return result;
    }

    public static void writeFile(String ChuckInfo) {
        long id = LoginHelper.getLoginUser().getUid(); //与该用户关联
        String path = WGApplication.getInstance().getFilesDir() + "/" + id + "/" + LOCAL_FILE_NAME;
        BufferedWriter bw = null;

        try {
            File targetFile = new File(path);
            File FileParent = targetFile.getParentFile();
            // Creating the parent first lets the first write for a new uid succeed.
            FileParent.mkdirs();
            //最近添加朋友信息暂时只保留一份，所以 最后一个参数为 false
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(targetFile, false)));
            bw.write(ChuckInfo);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Flush pushes the buffered characters to the stream before close releases the
                // file.
                bw.flush();
                bw.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
