/*
 * Stand-in for the Qiniu library's BitmapUtil: reading the EXIF rotation of a photo, decoding it
 * at a bounded size, compressing it to a small JPEG and rotating it upright.
 */
package lib.qiniu.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {
    /** Longest side of a decoded bitmap. */
    private static final int MAX_SIDE = 1280;
    /** Size a compressed file should stay under. */
    private static final int MAX_FILE_BYTES = 100 * 1024;

    /**
     * The clockwise rotation (0, 90, 180 or 270) the photo's EXIF asks for; 0 when there is none.
     */
    public static int getOrientation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Decodes the image, halved as often as needed to keep its longest side within MAX_SIDE.
     * Null when it cannot be decoded.
     */
    public static Bitmap decodeBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes the bitmap to the file as JPEG, lowering the quality until it is under about 100 KB.
     */
    public static void compressBmpToFile(Bitmap bitmap, File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > MAX_FILE_BYTES && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        FileOutputStream fos = new FileOutputStream(file);
        fos.write(out.toByteArray());
        fos.close();
    }

    /**
     * Rotates the image file by degree (clockwise) and writes it back. True when done or nothing
     * was to do; false when the file could not be read or written.
     */
    public static boolean rotateBitmapIfNeed(String path, int degree) {
        if (degree % 360 == 0) {
            return true;
        }
        try {
            Bitmap source = decodeBitmap(path);
            if (source == null) {
                return false;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            if (rotated != source) {
                source.recycle();
            }
            FileOutputStream fos = new FileOutputStream(path);
            rotated.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
            rotated.recycle();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
