/*
 * ImageView that draws its image and then, while progress is below 100, a translucent band from
 * the top and a centred percentage. setProgress clamps the value to 0..100 and requests a redraw,
 * and onDraw reads that value.
 */
package com.lorrovik.shop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * 显示上传进度的图片：未完成部分盖一层半透明遮罩，中间显示百分比；100 时不显示
 */
public class ProcessImageView extends ImageView {
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts at 100, so a new view shows no mask until a lower progress is set.
     */
    private int progress = 100;

    public ProcessImageView(Context context) {
        this(context, null);
    }

    public ProcessImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(Color.parseColor("#80000000"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress >= 100) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        // 遮罩从上往下随进度缩短
        canvas.drawRect(0, 0, w, h * (100 - progress) / 100f, maskPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Shifts the baseline by half of ascent plus descent, so the digits are centred vertically
        // on h/2.
        canvas.drawText(progress + "%", w / 2f, h / 2f - (fm.ascent + fm.descent) / 2, textPaint);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        // postInvalidate lets this be called from a thread other than the UI thread.
        postInvalidate();
    }
}
