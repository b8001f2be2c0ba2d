/*
 * Stand-in for the Qiniu library's FileUtil: creating, copying and deleting files.
 */
package lib.qiniu.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * Creates the file and its folders if they are missing.
     */
    public static File createFile(String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create folder " + parent);
        }
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("cannot create file " + path);
        }
        return file;
    }

    /**
     * Like createFile; false instead of an exception.
     */
    public static boolean safeCreateFile(String path) {
        try {
            createFile(path);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Copies src over dest (creating dest's folders); false on any failure.
     */
    public static boolean safeCopyFile(String src, String dest) {
        InputStream in = null;
        OutputStream out = null;
        try {
            createFile(dest);
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * Deletes the file if it is there; never throws.
     */
    public static void safeDeleteFile(String path) {
        try {
            new File(path).delete();
        } catch (Exception e) {
            // nothing to delete
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // closing only
            }
        }
    }
}
