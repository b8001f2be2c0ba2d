/*
 * Runs the avatar change flow across several activity results. showDialog lets the user pick the
 * camera or the gallery, each started for a result with its own request code, and the host
 * activity must forward onActivityResult into onResult. A gallery image is first copied to the
 * single temp path destPath, while a camera photo is written there directly. onImageGet then
 * compresses and rotates that file in place and starts ClipActivity for the crop. When the crop
 * returns, upload sends the clipped file to Qiniu behind a progress dialog and hands the resulting
 * URL to the caller's ResultCallback.
 */
package com.talvavia.gamecenter.module.main.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.talvavia.gamecenter.config.FileConfig;
import com.talvavia.gamecenter.helper.clip.ClipActivity;
import com.talvavia.gamecenter.helper.dialog.DialogUtil;
import com.talvavia.gamecenter.helper.dialog.InnerDialogUtil;
import com.talvavia.gamecenter.helper.progressdialog.ProgressDialogUtil;
import com.talvavia.gamecenter.helper.upload.QiniuUploader;
import com.talvavia.gamecenter.util.LogUtil;
import com.talvavia.gamecenter.util.ToastUtil;

import java.io.File;

import lib.qiniu.utils.BitmapUtil;
import lib.qiniu.utils.FileUtil;
import lib.qiniu.utils.URIUtil;

public class HeadImageHelper {

    private static final String TAG = HeadImageHelper.class.getName();
    //调用系统相机拍照的requestCode
    public static final int BY_CAMERA = 0;
    //调用系统相册的requestCode
    public static final int BY_PHOTO_ALBUM = 1;
    //截图的requestCode
    public static final int BY_PHOTO_CROP = 2;
    //调起涂鸦
    public static final int BY_PHOTO_SCRIBBLE = 3;
    //存放拿到的照片的路径
    private static final String destPath = FileConfig.IMAGE_BASE_FOLDER + "head_temp";

    /**
     * 拍照或者选择图片
     */
    public static void showDialog(final Activity context) {
        // The item index passed to the callback follows this array: 0 for camera and 1 for
        // gallery.
        String[] array = new String[]{"拍照", "相册"};
        DialogUtil.showItemSelectDialog(context, array, true, "上传照片", true, new InnerDialogUtil.DialogItemCallback() {
            @Override
            public void onItemSelect(int item) {
                if (item == 0) {
                    enterSystemCameraActivity(context);
                } else if (item == 1) {
                    enterPhotoAlbumActivity(context);
                }
            }
        });
    }

    /**
     * 进入系统相册
     */
    public static void enterPhotoAlbumActivity(Activity activity) {
        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            Intent pIntent = Intent.createChooser(intent, "选择图片");
            // The gallery result comes back through onResult under BY_PHOTO_ALBUM; any exception
            // while starting is caught and shown as a toast.
            activity.startActivityForResult(pIntent, BY_PHOTO_ALBUM);
        } catch (Exception e) {
            ToastUtil.show("无法打开系统相册");
            LogUtil.e(TAG, e);
        }
    }

    /**
     * 进入系统相机
     */
    public static void enterSystemCameraActivity(Activity activity) {
        try {
            // The temp file is created first so the camera has an existing file at EXTRA_OUTPUT;
            // the BY_CAMERA branch of onResult reads the photo from destPath rather than from the
            // result intent.
            FileUtil.createFile(destPath);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(destPath)));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            activity.startActivityForResult(intent, BY_CAMERA);
        } catch (Exception e) {
            ToastUtil.show("打开系统相机失败");
            LogUtil.e(TAG, e);
        }
    }

    /**
     * 回调  使用回调模式 把成功后做的操作交给调用者
     * 如果选择了系统相机或者相册里面的图片，再调起图片裁切界面
     * 如果是裁切后的数据，就上传到七牛
     */
    public static void onResult(Activity activity, int requestCode, int resultCode, Intent data, final ResultCallback callback) {
        final Context context = activity;
        // Request codes not listed here fall through with nothing done. A result other than
        // RESULT_OK in any branch, such as the user cancelling, ends the flow without a message.
        switch (requestCode) {
            case BY_PHOTO_ALBUM://相册
                if (resultCode == Activity.RESULT_OK) {
                    Uri selectedImageUri = data.getData();
                    String path = URIUtil.getPath(context, selectedImageUri);
                    // Orientation is read from the source file before copying, because onImageGet
                    // rewrites the copy during compression before it applies the rotation.
                    int orientation = BitmapUtil.getOrientation(path);
                    // If the copy fails, the flow stops here without a message.
                    if (FileUtil.safeCopyFile(path, destPath)) {
                        onImageGet(activity, orientation, destPath, callback);
                    }
                }
                break;
            case BY_CAMERA://拍照
                if (resultCode == Activity.RESULT_OK) {
                    int orientation = BitmapUtil.getOrientation(destPath);
                    onImageGet(activity, orientation, destPath, callback);
                }
                break;
            case BY_PHOTO_CROP://裁剪回来
                if (resultCode == Activity.RESULT_OK) {
                    // ClipActivity returns the cropped file's path in the clip_path extra; it was
                    // started with the source path under image_path.
                    String cropImagePath = data.getStringExtra("clip_path");
                    upload(context, cropImagePath, callback);
                }
                break;
        }
    }

    /**
     * 获得图片后做一些预处理，如压缩优化之类的，然后调起图片裁切界面
     */
    private static void onImageGet(Activity activity, int orientation, String path, ResultCallback callback) {
        final Context context = activity;
        //压缩图片
        try {
            // Decodes, recompresses to the same path and recycles the bitmap. Any Throwable,
            // including running out of memory on a large photo, ends the flow with a toast.
            Bitmap bm = BitmapUtil.decodeBitmap(path);
            BitmapUtil.compressBmpToFile(bm, new File(path));
            bm.recycle();
        } catch (Throwable e) {
            LogUtil.e(TAG, e);
            ToastUtil.show("处理照片失败");
            return;
        }

        // Uses the orientation captured in onResult before the file was rewritten.
        boolean success = BitmapUtil.rotateBitmapIfNeed(path, orientation);
        if (!success) {
            ToastUtil.show("处理照片失败");
            return;
        }

        //开始裁剪
        Intent intent = new Intent(context, ClipActivity.class);
        intent.putExtra("image_path", path);
        // Started from the same activity, so the crop result also arrives in that activity's
        // onActivityResult and reaches onResult under BY_PHOTO_CROP.
        activity.startActivityForResult(intent, BY_PHOTO_CROP);
    }

    /**
     * 上传图片到七牛，上传成功后把图片地址交给回调
     */
    private static void upload(Context context, String imagePath, final ResultCallback callback) {
        // A new dialog for each upload; it is hidden on both success and failure before the
        // callback or the toast runs.
        final ProgressDialogUtil dialog = new ProgressDialogUtil();
        dialog.showLoading(context, "正在上传...", false);
        QiniuUploader.uploadHeadImageFile(imagePath, new QiniuUploader.UploaderCallback() {
            @Override
            public void onUploadSuccess(String url) {
                dialog.hideLoading();
                callback.onImageUploaded(url);
            }

            @Override
            public void onUploadFailed() {
                dialog.hideLoading();
                ToastUtil.show("上传失败");
            }
        });
    }


    /**
     * Receives only the final uploaded URL. Failures earlier in the flow are reported by toasts
     * inside this helper or not at all, and never reach the callback.
     */
    public interface ResultCallback {
        public void onImageUploaded(String url);
    }
}
