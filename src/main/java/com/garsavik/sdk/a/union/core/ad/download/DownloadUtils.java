/*
 * Opens an advertised app, or downloads it and starts its installation, firing the ad's tracking
 * URLs at download start, download end, install start and install end. downloadAndInstallApp opens
 * the app if it is already installed. Otherwise it either asks a server for the real APK link
 * first (urlType 1) or uses the given URL directly (urlType 0). downloadAndInstallApk then saves
 * the APK in a per-day folder and passes it to installApk. The static last* fields hold the most
 * recent install's tracking context, which a single package-added receiver reads to send
 * install-end tracking.
 */
package com.garsavik.sdk.a.union.core.ad.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.sdk.a.core.cache.BSPUtil;
import com.garsavik.sdk.a.core.cpa.security.HmacMd5Helper;
import com.garsavik.sdk.a.core.file.BFileUtil;
import com.garsavik.sdk.a.core.toast.BToast;
import com.garsavik.sdk.a.core.util.CommonUtil;
import com.garsavik.sdk.a.union.api.BUnionInteractionProxy;
import com.garsavik.sdk.a.union.api.cfg.BUnionLog;
import com.garsavik.sdk.a.union.core.ad.impl.ClickPoint;
import com.garsavik.sdk.a.union.core.ad.track.TrackUtils;
import com.garsavik.sdk.a.union.core.http.data.AdInfo;
import com.garsavik.sdk.a.union.core.http.data.AdInfo.AdUnionDownload;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下载和安装app的工具类
 */
public class DownloadUtils {
    // 注册广播接收器
    private static BroadcastReceiver receiver;
    // 上下文
    private static Context application;
    // 最新的userAgent
    private static String lastUserAgent;
    //最新下载信息
    private static AdInfo.AdUnionDownload lastDownload;
    //最新的交互代理
    private static BUnionInteractionProxy lastProxy;
    /**
     * Size of the ad container from the latest install, replayed into the install-end tracking
     * URL.
     */
    private static int lastAdWidth, lastAdHeight;
    //最新的点击坐标
    private static ClickPoint lastClickPoint;
    //最新的clickId
    private static String lastClickId;

    /**
     * 下载并安装app
     * @param download app下载信息
     * @param context 上下文环境
     * @param userAgent userAgent
     * @param adWidth 广告容器宽度
     * @param adHeight 广告容器高度
     * @param clickPoint clickPoint
     */
    public static void downloadAndInstallApp(final BUnionInteractionProxy bUnionInteractionProxy, final AdUnionDownload download, final Context context, final String userAgent, final int adWidth, final int adHeight, final ClickPoint clickPoint) {
        //若已安装，直接调用open app

        final String pkg = download.getPkg();
        // A package that is already installed is only opened, so none of the download or install
        // tracking fires.
        if (!TextUtils.isEmpty(pkg) && CommonUtil.appIsInstalled(context, pkg)) {
            CommonUtil.openApp(context, pkg);
            return;
        }

        // 先请求app的真实下载链接
        if (download.getUrlType() == 1) {
            // The real link and click id come back asynchronously, so this call returns before any
            // download starts.
            downloadType1(bUnionInteractionProxy, download, context, userAgent, adWidth, adHeight, clickPoint, pkg);
        }
        // 直接下载apk
        else if (download.getUrlType() == 0) {
            // Direct downloads have no server-issued click id, so an empty one is used for every
            // later tracking URL.
            String clickId = "";
            downloadAndInstallApk(bUnionInteractionProxy, download, download.getDownloadUrl(),clickId, context, userAgent, adWidth, adHeight, clickPoint, pkg);
        }
        // 未知类型
        else {
            // Any urlType other than 0 or 1 throws to the caller, unlike failures in the later
            // steps, which are only logged.
            throw new RuntimeException("未知下载链接类型");
        }
    }

    // 下载app的真实下载链接
    private static void downloadType1(final BUnionInteractionProxy bUnionInteractionProxy, final AdUnionDownload download, final Context context, final String userAgent, final int adWidth, final int adHeight, final ClickPoint clickPoint, final String pkg) {
        HttpUtil.requestGet(context, download.getDownloadUrl(), new HttpUtil.HttpCallBack<DownloadTypeRes>() {
            @Override
            public void onResponse(DownloadTypeRes response, int errCode, String errMsg) {
                try {

                    // A non-zero ret or missing data ends the flow silently: no toast, no download
                    // and no tracking.
                    if (response != null && response.getRet() == 0 && response.getData() != null) {
                        String dstlink = response.getData().getDstlink();
                        String clickid = response.getData().getClickid();
                        // The destination link gets its click parameters filled in before it is
                        // used as the APK URL.
                        String apkUrl = TrackUtils.replaceClickParams(bUnionInteractionProxy, dstlink, clickid, adWidth, adHeight, clickPoint);
                        downloadAndInstallApk(bUnionInteractionProxy, download, apkUrl, clickid, context, userAgent, adWidth, adHeight, clickPoint, pkg);
                    }
                } catch (Exception e) {
                    // 出错直接返回
                    BUnionLog.e("获取真实下载链接 exception", e);
                }
            }
        }, new TypeReference<DownloadTypeRes>() {});
    }

    // 下载并安装apk
    private static void downloadAndInstallApk(final BUnionInteractionProxy bUnionInteractionProxy, final AdUnionDownload download, final String downloadUrl, final String clickId, final Context context, final String userAgent, final int adWidth, final int adHeight, final ClickPoint clickPoint, String pkg) {
        // 获取当天日期作为文件夹名字
        String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // Files go under one folder per calendar day, so a flagged APK saved on an earlier day is
        // not found and is downloaded again.
        final File saveDir = new File(BFileUtil.getBasePath() + "/blhunionadownload" + "/" + date);
        // 若有包名且可直接作为该文件夹下的文件名，则用作本地下载唯一标识文件名，否则用md5
        final String localFileName;
        // The package name is used as the file name only if pkg + ".apk" resolves directly inside
        // saveDir. For example, "a/b" would resolve into a subfolder, so the HMAC-MD5 hex of the
        // download URL is used instead.
        if (TextUtils.isEmpty(pkg) || !isDirectChild(saveDir, new File(saveDir, pkg + ".apk"))) {
            localFileName = HmacMd5Helper.hmacMd5Hex(downloadUrl.getBytes(), "blhunionad");
        } else {
            localFileName = pkg;
        }
        // 下载sdcard存放地址
        final File saveFile = new File(saveDir, localFileName + ".apk");
        // 如果上次的apk已存在，则直接开始安装
        if ((Boolean)BSPUtil.getParam(context, "blhunionad_download_succ" + localFileName, false)) {
            // The success flag alone is not enough; the file must also exist in today's folder.
            if (saveFile.exists()) {
                installApk(context, saveFile, userAgent, bUnionInteractionProxy, download, clickId, adWidth, adHeight, clickPoint);
                return;
            }
        }
        // 如果apk不存在，则清除标识并删除文件
        BSPUtil.setParam(context, "blhunionad_download_succ" + localFileName, false);
        // The flag is cleared and any partial file is removed before downloading, so an
        // interrupted download is never taken as complete; only the success callback sets the flag
        // to true.
        saveFile.delete();
        // 下载文件至sdcard并安装
        AQuery aq = new AQuery(context);
        BToast.makeTextShort(context, "正在下载...");

        // Download-start tracking is sent before the transfer begins, whatever its outcome.
        TrackUtils.trackUrls(userAgent, TrackUtils.replaceClickParams(bUnionInteractionProxy, download.getDownloadFollowUrl(), clickId, adWidth, adHeight, clickPoint), "download start");
        // The callback runs when the download finishes; object is the saved file, or null if the
        // download failed.
        aq.download(downloadUrl, saveFile, new AjaxCallback<File>() {
            @Override
            public void callback(String url, File object, AjaxStatus status) {
                try {
                    super.callback(url, object, status);
                    // 下载失败时没有文件
                    if (null == object) {
                        // On failure the flag stays false and no download-end tracking is sent, so
                        // the next click downloads again.
                        return;
                    }
                    // 下载成功后，记录成功标志
                    BSPUtil.setParam(context, "blhunionad_download_succ" + localFileName, true);
                    // 下载成功统计 / download end
                    TrackUtils.trackUrls(userAgent, TrackUtils.replaceClickParams(bUnionInteractionProxy, download.getDownloadEndFollowUrl(), clickId, adWidth, adHeight, clickPoint), "download end");

                    BUnionLog.i("准备开始安装apk:" + object.getAbsolutePath());
                    // Exceptions from this step, and any earlier in the callback, are caught and
                    // ignored.
                    installApk(context, object, userAgent, bUnionInteractionProxy, download, clickId, adWidth, adHeight, clickPoint);
                } catch (Exception e) {

                }

            }
        });
    }

    private static boolean isDirectChild(File dir, File file) {
        try {
            // Canonical paths resolve ".." and symbolic links, so the check compares real
            // locations.
            File parent = file.getCanonicalFile().getParentFile();
            return parent != null && parent.equals(dir.getCanonicalFile());
        } catch (IOException e) {
            return false;
        }
    }

    // 安装apk
    private static void installApk(Context context, File apk, String userAgent, final BUnionInteractionProxy bUnionInteractionProxy, final AdUnionDownload download, final String clickId, final int adWidth, final int adHeight, final ClickPoint clickPoint) {
        try {
            BUnionLog.i("开始安装apk:" + apk.getAbsolutePath());
            // The receiver is set up before the installer is launched, so the package-added
            // broadcast for this install is not missed.
            registerInstallBroadcast(context, userAgent, download, bUnionInteractionProxy, clickId, adWidth, adHeight, clickPoint);
            // 安装开始 / install start
            TrackUtils.trackUrls(userAgent, TrackUtils.replaceClickParams(bUnionInteractionProxy, download.getInstallFollowUrl(), clickId, adWidth, adHeight, clickPoint), "install start");
            // The file-provider authority is built from the host app's package name, so it differs
            // for each host app.
            CommonUtil.installApk(context, context.getPackageName() + ".blhunionad.fileprovider", apk);
            BUnionLog.i("调起安装apk:" + apk.getAbsolutePath());
        } catch (Exception e) {
            BUnionLog.e("安装apk exception", e );
        }
    }

    // 注册安装广播
    public static void registerInstallBroadcast(Context context, final String userAgent, final AdUnionDownload download, final BUnionInteractionProxy bUnionInteractionProxy, final String clickId, final int adWidth, final int adHeight, final ClickPoint clickPoint) {
        // The application context is stored because the receiver is registered on it and outlives
        // the caller's context. Each call overwrites the shared fields, so install-end tracking
        // follows only the most recent install.
        application = context.getApplicationContext();
        lastUserAgent = userAgent;
        lastDownload = download;
        lastProxy = bUnionInteractionProxy;
        lastAdWidth = adWidth;
        lastAdHeight = adHeight;
        lastClickPoint = clickPoint;
        lastClickId = clickId;
        registerReceiver();
    }

    // 注册广播接收器
    private static void registerReceiver() {

        // Registered at most once. Later calls only refresh the last* fields that the existing
        // receiver reads.
        if (null!= receiver)
            return;

        try {
            if (null== application)
                return;

            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.PACKAGE_ADDED");
            // Package broadcasts carry a package: URI, so the filter needs this scheme or it
            // matches nothing.
            filter.addDataScheme("package");

            // 注册广播接收器
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        if (null != intent && TextUtils.equals("android.intent.action.PACKAGE_ADDED", intent.getAction()) && intent.getData() != null) {
                            if (null == lastDownload || null== lastUserAgent) {
                                return;
                            }

                            // For a package: URI, the scheme-specific part is the package name,
                            // which is compared with the package of the latest download.
                            if (intent.getData().getSchemeSpecificPart().equals(lastDownload.getPkg())) {
                                TrackUtils.trackUrls(lastUserAgent, TrackUtils.replaceClickParams(lastProxy, lastDownload.getInstallEndFollowUrl(), lastClickId, lastAdWidth, lastAdHeight, lastClickPoint), "install end");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            // Registration is never undone here, so the receiver stays active for the lifetime of
            // the application context.
            application.registerReceiver(receiver, filter);
        } catch (Exception e) {
            // If registration fails, all shared state is reset and receiver stays null, so the
            // next registerInstallBroadcast tries again. The click point is reset to a zeroed
            // click instead of null.
            receiver = null;
            application = null;
            // 最新的userAgent
            lastUserAgent = null;
            //最新下载信息
            lastDownload = null;
            //最新的交互代理
            lastProxy = null;
            lastAdWidth = 0;
            lastAdHeight = 0;
            //最新的点击坐标
            lastClickPoint = new ClickPoint(ClickPoint.INTERACTION_TYPE_CLICK, 0, 0, 0, 0, 0, 0, 0, 0);
            //最新的clickId
            lastClickId = null;
        }
    }
}
