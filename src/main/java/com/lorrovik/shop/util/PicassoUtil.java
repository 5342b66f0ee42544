/*
 * Wraps Picasso loads for URLs, local files and resources. Empty sources set the placeholder
 * directly and return; the other loads are resized to a square, centre-cropped, and show the
 * placeholder both while loading and on error. CircleTransform is a Picasso transformation that
 * cuts a bitmap into a circle.
 */
package com.lorrovik.shop.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lorrovik.shop.global.Constant;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.File;

/**
 * Picasso 加载图片的封装
 */
public class PicassoUtil {

    /**
     * 加载网络图片，相对路径按图片服务器补全；size 为裁剪后的边长（像素）
     */
    public static void loadUrlImg(Context context, String url, int placeholder, int size, ImageView imageView) {
        // Picasso rejects an empty path string, so an empty URL never reaches it and the view gets
        // the placeholder at once.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholder);
            return;
        }
        // resize must come before centerCrop, because Picasso refuses centerCrop without a target
        // size.
        Picasso.with(context).load(Constant.urlFillFECimg(url)).resize(size, size).centerCrop()
                .placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * 加载本地图片文件
     */
    public static void loadFileImg(Context context, String path, int placeholder, int size, ImageView imageView) {
        if (TextUtils.isEmpty(path)) {
            imageView.setImageResource(placeholder);
            return;
        }
        Picasso.with(context).load(new File(path)).resize(size, size).centerCrop()
                .placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * 加载资源图片
     */
    public static void loadResImg(Context context, int resId, ImageView imageView) {
        Picasso.with(context).load(resId).into(imageView);
    }

    /**
     * 把图片裁成圆形
     */
    public class CircleTransform implements Transformation {

        @Override
        public Bitmap transform(Bitmap source) {
            // Crops the centred square: a 300x200 source gives size 200, x 50 and y 0.
            int size = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
            // createBitmap can return the source itself when the crop covers all of it, and
            // recycling it then would destroy the bitmap still in use.
            if (squared != source) {
                source.recycle();
            }
            // getConfig can return null for some bitmaps, and ARGB_8888 is used in that case.
            Bitmap.Config config = squared.getConfig() != null ? squared.getConfig() : Bitmap.Config.ARGB_8888;
            Bitmap bitmap = Bitmap.createBitmap(size, size, config);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            // The shader paints the square's pixels, so drawing a circle of radius size/2 at its
            // centre keeps only the inscribed disc.
            paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            squared.recycle();
            return bitmap;
        }

        @Override
        public String key() {
            // Picasso adds this key to its cache key, so circle-cropped results are cached apart
            // from plain ones.
            return "circle";
        }
    }
}
