/*
 * Appends timestamped lines to a daily text file under a "log" folder in the download root, and
 * lists or clears the files in that folder. getPath picks the file path once per process, from the
 * date at first use. getRandomAccessFile opens one stream on that path. Both are cached in static
 * fields and reused by every later log_csx call, so lines written after midnight still go to the
 * file chosen at first use.
 */
package com.lorrovik.shop.util;

import android.content.Context;
import android.util.Log;

import com.andbase.library.util.AbFileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 写日志信息到文件
 */
public class LogCsx {
    private static String logDir = null;
    private static RandomAccessFile randomAccessFile;

    public static void log_csx(Context cx, String log) {
        try {
            LogCsx.getPath(cx);
            // logDir stays null when the log folder could not be created, and then nothing is
            // written.
            if (LogCsx.logDir != null) {
                LogCsx.getRandomAccessFile();
                try {
                    File logFile = new File(LogCsx.logDir);
                    // Seeking to the file's current length places each entry after the existing
                    // content.
                    randomAccessFile.seek(logFile.length());
                    String logstr =new String((LogCsx.getDateStr().trim()+ "----" + log + "\r\n").getBytes(), "utf-8");
                    // writeUTF prefixes the string with a two-byte length and uses modified UTF-8,
                    // so these length bytes sit in the file before each entry.
                    randomAccessFile.writeUTF(logstr);
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("csx_log", "log写入失败");
                }
            } else {
                Log.e("csx_log", "log日志目录为空");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("csx_log", "打log失败");
        }
    }

    /**
     * 创建打log的文件流
     */
    public static void getRandomAccessFile() {
        try {
            // The stream opens on the first call only; if opening fails, randomAccessFile stays
            // null and the next call tries again.
            if (randomAccessFile == null) {
                randomAccessFile = new RandomAccessFile(new File(logDir), "rw"); //第二个参数是文件打开的模式
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e("csx_log", e.getMessage());
        }
    }

    /**
     * 获取当前日期时间字符串
     *
     * @return 日期时间字符串
     */
    public static String getDateStr() {
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = sdf.format(d);
        return dateString;
    }


    /**
     * 获取写日志的目录
     */
    public static void getPath(Context cx) {
        // Once set, logDir does not change for the rest of the process.
        if (logDir == null) {
            // 首先创建log目录
            String fileDir = AbFileUtil.getDownloadRootDir(cx) + File.separator + "log";
            // 创建log文件
            Date d = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String logName = sdf.format(d) + ".txt";
            String logPath = fileDir + File.separator + logName;
            File file = new File(fileDir);
            // mkdir creates only the last folder, so the download root must already exist; on
            // failure logDir stays null and the next call retries.
            if (!file.exists()) {
                boolean flag = file.mkdir();// 创建文件夹log
                if (!flag) {
                    Log.e("csx_log", "创建log目录失败");
                    return;
                }
            }
            logDir = logPath;
        }
    }

    /**
     * 获得所有log文本文件的绝对路径
     * @return
     */
    public static ArrayList<String> getLogFiles(Context cx) {
        String fileDir = AbFileUtil.getDownloadRootDir(cx) + File.separator + "log";
        return refreshFileList(fileDir);
    }

    /**
     * 清除所有的log文件
     * @param cx
     */
    public static void clearLogFiles(Context cx) {
        String fileDir = AbFileUtil.getDownloadRootDir(cx) + File.separator + "log";
        deleteAllFilesOfDir(new File(fileDir));
    }

    /**
     * Deletes each entry listed directly in the folder; a missing folder lists as null and nothing
     * happens.
     */
    private static void deleteAllFilesOfDir(File path) {
        File mFile = new File(path.getAbsolutePath());
        File[] files = mFile.listFiles();
        if (files == null)
            return;
        for (int i = 0; i < files.length; i++) {
            files[i].delete();
        }
    }

    private static ArrayList<String> refreshFileList(String strPath) {
        File dir = new File(strPath);
        File[] files = dir.listFiles();

        // Returns null rather than an empty list when the folder is missing or cannot be listed.
        if (files == null)
            return null;

        ArrayList<String> fileList = new ArrayList<String>();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                refreshFileList(files[i].getAbsolutePath());
            } else {
                String strFileName = files[i].getName();
                int pos = strFileName.lastIndexOf(".");
                // Only non-empty files ending in .txt, in any case, are kept; a name with no dot
                // is compared whole, since pos is -1 and substring starts at 0.
                if (strFileName.substring(pos + 1).equalsIgnoreCase("txt") && files[i].length() > 0) {
                    fileList.add(files[i].getAbsolutePath());
                }
            }
        }
        return fileList;
    }

}
