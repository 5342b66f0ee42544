/*
 * Singleton that installs itself as the process-wide uncaught-exception handler. It writes each
 * crash's stack trace through LogCsx, then hands the exception to whatever handler was installed
 * before init.
 */
package com.lorrovik.shop.util;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常处理：把异常堆栈写入日志文件，再交给系统原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeps the application context, so the singleton holds no activity; it falls back to the
        // given context when none is returned.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second call to init must not store this handler as its own predecessor, or
        // uncaughtException would call itself without end.
        if (current != this) {
            mDefaultHandler = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            ex.printStackTrace(printWriter);
            printWriter.close();
            LogCsx.log_csx(mContext, "崩溃 线程" + thread.getName() + "：" + writer.toString());
        } catch (Throwable ignored) {
        }
        // Runs even when logging failed, because the catch above swallows every Throwable.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
