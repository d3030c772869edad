package com.garsavik.sdk.a.appupdate;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garsavik.sdk.a.appupdate.api.listener.UpdateDialogListener;
import com.garsavik.sdk.a.appupdate.core.downloadmanager.DownloadFileProvider;
import com.garsavik.sdk.a.appupdate.core.downloadmanager.DownloadObserver;
import com.garsavik.sdk.a.appupdate.core.entity.BAppUpdateConfig;

import java.io.File;

/**
 * 应用内升级：弹框提示（dialog_update），DownloadManager 下载（DownloadObserver 监听进度），
 * 下载完成后通过 DownloadFileProvider 交给系统安装。
 * 非静默模式下弹框留着显示进度；静默模式只在通知栏显示下载。
 */
public class BAppUpdateSdk implements UpdateDialogListener {
    private static final String TAG = "BAppUpdateSdk";
    private static final String APK_MIME = "application/vnd.android.package-archive";
    private static volatile BAppUpdateSdk instance;

    private Context context;
    private BAppUpdateConfig config;
    private boolean debug;
    private Dialog dialog;
    private ProgressBar progressBar;
    private DownloadObserver downloadObserver;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DownloadManager.STATUS_RUNNING:
                    if (progressBar != null) {
                        progressBar.setProgress(msg.arg1);
                    }
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    endDownload();
                    installApk();
                    break;
                case DownloadManager.STATUS_FAILED:
                    endDownload();
                    downFromBrowser();
                    break;
            }
        }
    };

    private BAppUpdateSdk() {
    }

    public static BAppUpdateSdk getInstance() {
        if (instance == null) {
            synchronized (BAppUpdateSdk.class) {
                if (instance == null) {
                    instance = new BAppUpdateSdk();
                }
            }
        }
        return instance;
    }

    /**
     * 只有新版本号大于已安装版本时才提示/下载；正在下载时不重复开始。
     */
    public void startUpdate(Context context, BAppUpdateConfig config, boolean debug) {
        this.debug = debug;
        if (config == null || TextUtils.isEmpty(config.getNewVersionUrl()) || downloadObserver != null) {
            return;
        }
        if (!isNewVersion(context, config)) {
            log("no new version: " + config.getNewVersionCode());
            return;
        }
        this.context = context;
        this.config = config;
        if (config.getIsShowDialog()) {
            showUpdateDialog();
        } else {
            updateDownApp();
        }
    }

    private void showUpdateDialog() {
        boolean force = config.getForceUpdate() == 1;
        dialog = new Dialog(context, R.style.BaseDialogFragment);
        dialog.setContentView(R.layout.dialog_update);
        dialog.setCanceledOnTouchOutside(false);
        TextView title = dialog.findViewById(R.id.bupdate_title);
        TextView content = dialog.findViewById(R.id.bupdate_content);
        View dismiss = dialog.findViewById(R.id.bupdate_dismiss);
        progressBar = dialog.findViewById(R.id.nbpProgress);
        if (!TextUtils.isEmpty(config.getUpdateTitle())) {
            title.setText(config.getUpdateTitle());
        }
        content.setText(TextUtils.isEmpty(config.getUpdateInfo())
                ? context.getString(R.string.default_update_content) : config.getUpdateInfo());
        dialog.findViewById(R.id.bupdate_btn).setOnClickListener(v -> updateDownApp());
        // 强制更新不能关闭弹框，返回键退出应用
        dismiss.setVisibility(force ? View.GONE : View.VISIBLE);
        dismiss.setOnClickListener(v -> cancelUpdate());
        dialog.setOnKeyListener((d, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                if (force) {
                    forceExit();
                } else {
                    cancelUpdate();
                }
            }
            return keyCode == KeyEvent.KEYCODE_BACK;
        });
        dialog.show();
    }

    @Override
    public void updateDownApp() {
        if (downloadObserver != null) {
            return;
        }
        Context app = context.getApplicationContext();
        DownloadManager downloadManager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(config.getNewVersionUrl()));
        request.setTitle(app.getString(R.string.app_name));
        request.setMimeType(APK_MIME);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        File apk = apkFile(app);
        if (apk.exists()) {
            apk.delete();
        }
        request.setDestinationUri(Uri.fromFile(apk));
        long id = downloadManager.enqueue(request);
        log("download " + id + ": " + config.getNewVersionUrl());
        downloadObserver = new DownloadObserver(handler, downloadManager, id);
        app.getContentResolver().registerContentObserver(
                Uri.parse("content://downloads/my_downloads"), true, downloadObserver);
        if (dialog != null) {
            if (config.getIsSlentMode()) {
                dismissDialog();
            } else {
                dialog.findViewById(R.id.bupdate_btn).setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 下载失败时交给浏览器下载
     */
    @Override
    public void downFromBrowser() {
        dismissDialog();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(config.getNewVersionUrl()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            log("no browser: " + e.getMessage());
        }
    }

    @Override
    public void cancelUpdate() {
        dismissDialog();
    }

    @Override
    public void forceExit() {
        dismissDialog();
        if (context instanceof Activity) {
            ((Activity) context).finishAffinity();
        }
        System.exit(0);
    }

    private void installApk() {
        Context app = context.getApplicationContext();
        dismissDialog();
        Uri uri = DownloadFileProvider.getUriForFile(app, app.getPackageName() + ".bappupdate.fileprovider", apkFile(app));
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, APK_MIME)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        app.startActivity(intent);
    }

    private void endDownload() {
        if (downloadObserver != null) {
            context.getApplicationContext().getContentResolver().unregisterContentObserver(downloadObserver);
            downloadObserver = null;
        }
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
            progressBar = null;
        }
    }

    /**
     * 安装包放在 xml/update_file_path 声明的 external-files-path/Download 下
     */
    private File apkFile(Context app) {
        return new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                config.getPkgName() + "_" + config.getNewVersionCode() + ".apk");
    }

    /**
     * 按 "." 分段比较版本号，如 1.2.10 > 1.2.9；没有版本号时按有新版本处理
     */
    private static boolean isNewVersion(Context context, BAppUpdateConfig config) {
        String newVersion = config.getNewVersionCode();
        if (TextUtils.isEmpty(newVersion)) {
            return true;
        }
        String pkg = TextUtils.isEmpty(config.getPkgName()) ? context.getPackageName() : config.getPkgName();
        String current;
        try {
            current = context.getPackageManager().getPackageInfo(pkg, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
        String[] n = newVersion.split("\\.");
        String[] c = current == null ? new String[0] : current.split("\\.");
        for (int i = 0; i < Math.max(n.length, c.length); i++) {
            int a = i < n.length ? toInt(n[i]) : 0;
            int b = i < c.length ? toInt(c[i]) : 0;
            if (a != b) {
                return a > b;
            }
        }
        return false;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void log(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }
}
