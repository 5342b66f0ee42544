/*
 * Keeps one shared Toast in static state, rebuilt from the application context on each getInstance
 * call. Both showToast and the instance method display reuse that single Toast by changing its
 * text and duration before showing it.
 */
package com.lorrovik.shop.main.utiltwo;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class ToastUtil {
    private final static int DEFAULT_LENGTH = Toast.LENGTH_SHORT;
    private static Context mContext;
    private static View view;

    private static Toast toast = null;
    private ToastUtil() {
    }

    static {
        view = null;
    }

    public static ToastUtil getInstance(Context context) {
        mContext = context.getApplicationContext();
        // A Toast made with new has no view, and setText needs one, so the view is borrowed from a
        // throwaway makeText toast.
        view = Toast.makeText(mContext, "", DEFAULT_LENGTH).getView();
        toast = new Toast(mContext);
        if (view != null) {
            toast.setView(view);
        }
        return new ToastUtil();
    }

    /**
     * 显示Toast
     * @param content
     */
    public static void showToast(CharSequence content) {
        if (toast != null) {
            toast.setText(content);
            toast.setDuration(DEFAULT_LENGTH);
            toast.show();
        }
    }

    /**
     * 显示资源文字的toast
     *
     */
    public void display(int Resid,int duration) {

        toast.setText(Resid);
        toast.setDuration(duration);
        toast.show();
    }


}
