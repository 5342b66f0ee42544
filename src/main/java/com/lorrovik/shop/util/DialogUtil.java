/*
 * Builds alert dialogs and shows them at once. Each variant funnels into the private getDialog,
 * which sets the title, message and two buttons, or into getDialogNoStyle for one untitled button.
 * The returned Dialog is already showing, so callers only adjust or dismiss it.
 */
package com.lorrovik.shop.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认对话框与提示对话框
 */
public class DialogUtil {

    /** 带“确定/取消”的确认框，取消只关闭对话框 */
    public static Dialog getDialog(Context context, String msg, DialogInterface.OnClickListener ok) {
        // A null cancel listener still dismisses the dialog, as AlertDialog does on any button
        // click.
        return getDialog(context, msg, ok, null, "确定", "取消");
    }

    public static Dialog getDialog(Context context, String msg, DialogInterface.OnClickListener ok,
                                   DialogInterface.OnClickListener cancel) {
        return getDialog(context, msg, ok, cancel, "确定", "取消");
    }

    public static Dialog getDialog(Context context, String msg, DialogInterface.OnClickListener ok,
                                   String okText, String cancelText) {
        // Lets the caller relabel both buttons, while cancel still only closes the dialog.
        return getDialog(context, msg, ok, null, okText, cancelText);
    }

    /** 不可点外部取消的确认框 */
    public static Dialog getDialogs(Context context, String msg, DialogInterface.OnClickListener ok,
                                    DialogInterface.OnClickListener cancel) {
        Dialog dialog = getDialog(context, msg, ok, cancel, "确定", "取消");
        // Applied after show, so the change reaches the visible dialog; the back key can still
        // cancel it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /** 只有“确定”的提示框 */
    public static Dialog getDialogNoStyle(Context context, String msg) {
        return getDialogNoStyle(context, msg, null);
    }

    public static Dialog getDialogNoStyle(Context context, String msg, DialogInterface.OnClickListener ok) {
        // With a null listener the single button only closes the dialog.
        return new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton("确定", ok)
                .show();
    }

    private static Dialog getDialog(Context context, String msg, DialogInterface.OnClickListener ok,
                                    DialogInterface.OnClickListener cancel, String okText, String cancelText) {
        return new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton(okText, ok)
                .setNegativeButton(cancelText, cancel)
                .show();
    }
}
