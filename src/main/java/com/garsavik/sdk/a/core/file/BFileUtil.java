/*
 * Resolves and creates the app's storage directories, checks files and assets, copies assets to
 * disk, derives names from URLs and deletes file trees. getBasePath uses the external Downloads
 * files directory when external storage is mounted, otherwise the internal files directory. It
 * caches that choice in a static field and reports which one was taken through
 * UMengAnalytics.tongji. getResourcePath builds on it.
 */
package com.garsavik.sdk.a.core.file;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.garsavik.sdk.a.core.BCoreSdk;
import com.garsavik.sdk.a.core.analytics.umeng.UMengAnalytics;
import com.garsavik.sdk.a.core.config.Config;
import com.garsavik.sdk.a.core.log.BLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * @ClassName BFileUtil
 * @Description: 文件操作
 */
public class BFileUtil {
    /**
     * Holds the base path with a trailing "/"; it is set by the first getBasePath call and never
     * reset, so later changes in storage state do not move it.
     */
    private static String basePath;

    public static boolean hasSdcard() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    public static String getBasePath() {
        if (basePath != null) {
            // Recreates the directory on every call in case it was removed after caching.
            createPath(basePath);
            return basePath;
        }
        if (hasSdcard()) {
            basePath = getAppExternalFileDir()+"/";
            UMengAnalytics.tongji("BasePath","AppExternalFileDir_"+Build.VERSION.SDK_INT);
        } else {
            basePath = getAppFileDir()+"/";
            UMengAnalytics.tongji("BasePath","AppFileDir_"+Build.VERSION.SDK_INT);
        }

        createPath(basePath);
        return basePath;
    }

    /**
     * 每个app的总目录
     *
     * @return
     */
    public static File getAppFileDir() {
        return BCoreSdk.getAppContext().getFilesDir();
    }


    /**
     * app的外部路径
     *
     * @return
     */
    public static File getAppExternalFileDir() {
        return BCoreSdk.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    }



    public static String getResourcePath() {
        // Config.ResourceCacheDir is appended directly, since the base path already ends with "/".
        String pathStr = getBasePath() + Config.ResourceCacheDir;

        File path = new File(pathStr);
        if (!path.exists()) {
            // mkdirs also creates any missing parent directories.
            path.mkdirs();
        }

        return pathStr;
    }

    public static void createPath(String pathStr) {

        File path = new File(pathStr);
        if (!path.exists()) {
            path.mkdirs();
        }
    }

    /**
     * @Description:验证文件是否存在
     */
    public static boolean existFile(String sPath) {
        try {
            File file = new File(sPath);
            return file.exists();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Opening the asset is the existence test; the stream is closed at once, and any IOException
     * means false.
     */
    public static boolean existAsset(Context context, String path) {
        try {
            AssetManager am = context.getAssets();
            InputStream is = am.open(path);
            is.close();
        } catch (FileNotFoundException e) {
            BLogger.w("IOUtilities", "assetExists failed: " + e.toString());
            return false;
        } catch (IOException e) {
            BLogger.w("IOUtilities", "assetExists failed: " + e.toString());
            return false;
        }
        return true;
    }

    /**
     * Copies an asset to toFile in 1 KB chunks; an existing target is kept and reported as success
     * unless rewrite is true. Try-with-resources closes both streams, and any failure returns
     * false.
     */
    public static boolean copyFile(Context context, String fromFile, String toFile, boolean rewrite) {
        if (existFile(toFile) && !rewrite) {
            Log.v("fuck", "exist " + toFile);
            return true;
        } else {
            AssetManager am = context.getAssets();
            try (InputStream inStream = am.open(fromFile);
                 FileOutputStream outStream = new FileOutputStream(toFile)) {
                byte[] buffer = new byte[1024];
                int byteread = 0; //读取的字节数
                while ((byteread = inStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, byteread);
                }
                outStream.flush();
                return true;
            } catch (Exception e) {
                Log.e("fuck", "Exception in copyFile() of " + toFile);
                Log.e("fuck", "Exception in copyFile() " + e.toString());
                return false;
            }
        }
    }

    public static String getExtensionForUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "" + System.currentTimeMillis();
        }
        return url.substring(url.lastIndexOf("."), url.length());
    }

    public static String getFileNameForUrl(String url) {
        String fileName = "";
        if (TextUtils.isEmpty(url)) {
            fileName = "" + System.currentTimeMillis();
        } else {
            try {
                fileName = url.substring(url.lastIndexOf("/") + 1);
            } catch (Exception e) {
                fileName = "" + System.currentTimeMillis();
            }
        }
        return fileName;
    }


    /**
     * Recursively removes files under path; directories are emptied but are not themselves
     * deleted.
     */
    public static void deleteFile(File path) {
        if (path.isDirectory()) {
            File[] tempDirectoryList = path.listFiles();
            for (File temp : tempDirectoryList) {
                deleteFile(temp);
            }

        } else {
            path.delete();
        }
    }

    /**
     * Empties root recursively, deleting each subdirectory after its contents; root itself stays,
     * and exceptions from delete are swallowed.
     */
    public static void deleteAllFiles(File root) {
        File files[] = root.listFiles();
        if (files != null)
            for (File f : files) {
                if (f.isDirectory()) { // 判断是否为文件夹
                    deleteAllFiles(f);
                    try {
                        f.delete();
                    } catch (Exception e) {
                    }
                } else {
                    if (f.exists()) { // 判断是否存在
                        deleteAllFiles(f);
                        try {
                            f.delete();
                        } catch (Exception e) {
                        }
                    }
                }
            }
    }
}
