/*
 * Stores strings and serialized objects as files in a cache directory, one file per key. get
 * returns one instance per directory path, so all users of a directory share that instance's lock
 * on reads and writes. The expiry is written with DataOutputStream.writeLong as an 8-byte header
 * before the payload. Errors from serialization or IO are printed; a put then does nothing and a
 * get returns null.
 */
package com.lorrovik.shop.util;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件缓存：每个 key 一个文件，文件头是过期时间（毫秒，0 为不过期），后面是内容。
 * 过期的缓存在读取时删除并返回 null。
 */
public class ACache {
    /**
     * Keyed by absolute path and guarded by the synchronized get.
     */
    private static final Map<String, ACache> instances = new HashMap<String, ACache>();
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        cacheDir.mkdirs();
    }

    public static ACache get(Context ctx) {
        // A subdirectory named ACache inside the app's internal cache directory.
        return get(new File(ctx.getCacheDir(), "ACache"));
    }

    public static synchronized ACache get(File cacheDir) {
        String path = cacheDir.getAbsolutePath();
        ACache cache = instances.get(path);
        if (cache == null) {
            cache = new ACache(cacheDir);
            instances.put(path, cache);
        }
        return cache;
    }

    public void put(String key, String value) {
        try {
            // Expiry 0, so strings stored this way never expire.
            write(key, value.getBytes("UTF-8"), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAsString(String key) {
        try {
            byte[] data = read(key);
            return data == null ? null : new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void put(String key, Serializable value) {
        put(key, value, -1);
    }

    /**
     * @param saveTime 保存秒数，-1 为不过期
     */
    public void put(String key, Serializable value, int saveTime) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(value);
            oos.close();
            // saveTime is in seconds; 1000L makes the product a long so large values don't
            // overflow int. For example, 60 gives now + 60,000 ms.
            long expiry = saveTime < 0 ? 0 : System.currentTimeMillis() + saveTime * 1000L;
            write(key, baos.toByteArray(), expiry);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Object getAsObject(String key) {
        try {
            byte[] data = read(key);
            if (data == null) {
                return null;
            }
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                return ois.readObject();
            } finally {
                ois.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean remove(String key) {
        // Returns false when no file exists for the key.
        return newFile(key).delete();
    }

    private File newFile(String key) {
        // The file name is the key's hashCode in decimal, so any key string yields a valid file
        // name.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    private synchronized void write(String key, byte[] data, long expiry) throws Exception {
        // Recreates the directory in case it was removed since construction, e.g. by a cache
        // clear.
        cacheDir.mkdirs();
        // FileOutputStream truncates the file, so a second put replaces both the earlier value and
        // its expiry.
        DataOutputStream out = new DataOutputStream(new FileOutputStream(newFile(key)));
        try {
            out.writeLong(expiry);
            out.write(data);
        } finally {
            out.close();
        }
    }

    private synchronized byte[] read(String key) throws Exception {
        File file = newFile(key);
        if (!file.exists()) {
            return null;
        }
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        byte[] data;
        long expiry;
        try {
            expiry = in.readLong();
            // The payload is everything after the 8-byte header.
            data = new byte[(int) file.length() - 8];
            in.readFully(data);
        } finally {
            in.close();
        }
        // 0 means no expiry; otherwise the file is deleted on the first read after that time has
        // passed.
        if (expiry != 0 && System.currentTimeMillis() > expiry) {
            file.delete();
            return null;
        }
        return data;
    }
}
