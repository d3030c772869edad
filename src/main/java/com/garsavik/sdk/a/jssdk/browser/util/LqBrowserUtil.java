package com.garsavik.sdk.a.jssdk.browser.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.util.List;

/**
 * @name 描述：浏览器工具类
 */
public class LqBrowserUtil {

    /**
     * Path of a blhwxminiapp://userName/type/path?query link, with the type segment already
     * removed: [pages, index] and "a=1" give "pages/index?a=1".
     */
    public static String getWxMiniProgramPath(List<String> pathSegments, String query) {
        String path = TextUtils.join("/", pathSegments);
        if (!TextUtils.isEmpty(query)) {
            path = path + "?" + query;
        }
        return path;
    }

    /**
     * Hands a page download to the system DownloadManager, saved under Downloads.
     */
    public static void downloadFile(Activity activity, String url, String contentDisposition, String mimeType) {
        if (!URLUtil.isNetworkUrl(url)) {
            return;
        }
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType(mimeType);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }
}
