/*
 * Loads the image named by the "PATH" extra as a CROP_SIZE-square bitmap and shows it. On confirm,
 * it writes the bitmap as a JPEG and returns the new path under "PATH". Every other click cancels.
 * If loading fails, the screen finishes at once with RESULT_CANCELED, and clear releases the
 * bitmap.
 */
package com.lorrovik.shop.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.andbase.library.util.AbFileUtil;
import com.andbase.library.util.AbToastUtil;
import com.lorrovik.shop.R;
import com.lorrovik.shop.main.shopactivity.BaseActivity;

import java.io.File;

/**
 * 裁剪图片：把传入的图片（extra "PATH"）裁成居中的正方形，确定后另存为新文件，
 * 以 extra "PATH" 返回新文件路径（头像上传用）
 */
public class CropImageActivity extends BaseActivity implements View.OnClickListener {

    /** 裁剪后头像的边长（像素） */
    private static final int CROP_SIZE = 400;

    private ImageView cropImage;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
    }

    @Override
    public void initView() {
        cropImage = (ImageView) findViewById(R.id.crop_image);
        findViewById(R.id.crop_back).setOnClickListener(this);
        findViewById(R.id.crop_cancel).setOnClickListener(this);
        findViewById(R.id.crop_ok).setOnClickListener(this);
    }

    @Override
    public void initData() {
        String path = getIntent().getStringExtra("PATH");
        // 0 = 裁剪：缩放到盖满 CROP_SIZE x CROP_SIZE 后取中间的正方形
        if (path != null) {
            bitmap = AbFileUtil.getBitmapFromSD(new File(path), 0, CROP_SIZE, CROP_SIZE);
        }
        // Covers both a missing extra and a failed decode. The early return keeps the ImageView
        // from being given a null bitmap.
        if (bitmap == null) {
            AbToastUtil.showToast(this, "图片读取失败");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        cropImage.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.crop_ok:
                // The file name is unique per millisecond, so repeated crops do not overwrite each
                // other.
                String path = AbFileUtil.getImageDownloadDir(this) + File.separator
                        + "crop_" + System.currentTimeMillis() + ".jpg";
                // JPEG at quality 90. Success is judged afterwards by whether the file exists,
                // because this call's outcome is not checked here.
                AbFileUtil.writeBitmapToSD(path, bitmap, Bitmap.CompressFormat.JPEG, 90);
                if (!new File(path).exists()) {
                    AbToastUtil.showToast(this, "图片保存失败");
                    return;
                }
                Intent data = new Intent();
                data.putExtra("PATH", path);
                setResult(RESULT_OK, data);
                finish();
                break;
            default:
                // The back and cancel buttons both end up here.
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    @Override
    protected void handler(Message msg) {
    }

    @Override
    protected void clear() {
        // The ImageView lets go of the bitmap before it is recycled, so it never draws a recycled
        // bitmap.
        cropImage.setImageBitmap(null);
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
