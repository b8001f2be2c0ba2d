/*
 * Lets the user crop an image given by path and returns the crop as a file path. onCreate loads
 * the image named by the "image_path" extra into a ClipImageLayout. Tapping the title's right text
 * clips the image, saves it and finishes with RESULT_OK and the saved path in "clip_path". Tapping
 * the back image finishes without setting a result.
 */
package com.talvavia.gamecenter.helper.clip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.config.FileConfig;

import java.io.File;

public class ClipActivity extends Activity{
    public final static String TAG = ClipActivity.class.getName();

    private ClipImageLayout mClipImageLayout;
    private ImageView mBackImage;
    private TextView mUserBt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip);

        mClipImageLayout = (ClipImageLayout) findViewById(R.id.clip_image_view);

        String image_path = getIntent().getStringExtra("image_path");
        mClipImageLayout.setImage(image_path);

        // The base class returns -1, which means the layout keeps its own padding, so only a
        // subclass that overrides this changes the crop border.
        if(getClipBorderHorizontalPadding() != -1){
            mClipImageLayout.setHorizontalPadding(getClipBorderHorizontalPadding());
        }
        initTitle();
    }


    private void initTitle(){
        mBackImage = (ImageView)findViewById(R.id.clip_title_back_image);
        mUserBt = (TextView)findViewById(R.id.clip_title_right_text);

        mBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mUserBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = mClipImageLayout.clip();

                // to file
                String path = compressBmpToFile(bitmap);

                Intent intent = new Intent();
                intent.putExtra("clip_path", path);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private String compressBmpToFile(Bitmap b) {
        // The file name is fixed, so each clip overwrites the file written by the one before.
        String path = FileConfig.IMAGE_BASE_FOLDER + "temp_head_image.a";
        File file = new File(path);

        ClipUtil.saveBitmap(b, file);
        // The bitmap is recycled once it is saved, so the bitmap returned by clip() cannot be used
        // after this method returns.
        b.recycle();

        return path;
    }

    public int getClipBorderHorizontalPadding(){
        return -1;
    }
}
