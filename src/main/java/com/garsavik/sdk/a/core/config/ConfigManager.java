/*
 * Keeps the SDK's remote configuration in one shared instance, seeded from a bundled asset and
 * refreshed from the config server. getInstance builds it once and runs initData, which copies the
 * asset to the resource path and parses the copy; the getters return null until a config has
 * loaded. updateOnlineConfig posts to the server, saves a valid reply over the same file and swaps
 * it in, throttled by a five-minute timer.
 */
package com.garsavik.sdk.a.core.config;

import android.content.Context;
import android.os.Build;

import com.garsavik.sdk.a.core.file.BFileUtil;
import com.garsavik.sdk.a.core.log.BLogger;
import com.garsavik.sdk.a.core.util.CommonUtil;
import com.garsavik.sdk.a.core.util.MorePackageNameUtil;
import com.garsavik.sdk.a.http.BHttpClient;
import com.garsavik.sdk.a.http.client.callback.StringCallback;
import com.garsavik.sdk.a.http.client.model.Response;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 服务端在线config配置接口
 */

public class ConfigManager {

    public final static String TAG = "ConfigManager";
    private static ConfigManager cfgInstance = null;

    private ConfigData mConfigData = null;

    /**
     * In seconds: 5 * 60 = 300, multiplied by 1000 when the timer is scheduled.
     */
    private final int configExpireDuration = 5 * 60; //5分钟内重复调用不会再更新config信息
    /**
     * Starts true so the first updateOnlineConfig runs. It is cleared when a request starts and
     * set back by the expiry timer.
     */
    private boolean isConfigExpired = true;
    private Timer configExpireTimer = null;

    public static ConfigManager getInstance(Context ctx) {
        if (cfgInstance == null) {
            cfgInstance = new ConfigManager();
            cfgInstance.initData(ctx);
        }
        return cfgInstance;
    }

    public JSONObject getAdConfig() {
        if (mConfigData == null) {
            return null;
        }
        return mConfigData.mAdObject;
    }

    public String getConfigParams(String key) {
        if (mConfigData == null) {
            return null;
        }
        try {
            return mConfigData.mFeaObject.getString(key);
        } catch (Exception exp) {
            return null;
        }
    }

    public JSONObject getPayConfig() {
        if (mConfigData == null) {
            return null;
        }
        return mConfigData.mPayObject;
    }

    /**
     * 使用本地asset中的config数据
     */
    public void initData(Context ctx) {
        // The asset and the saved copy are both named "<normalized package>.config.json", the same
        // path that updateOnlineConfig overwrites.
        String packageName = CommonUtil.getPackageName(ctx); // 连运包名
        String configStoreName = MorePackageNameUtil.getNormalPkgByLianYunPkg(packageName) + ".config.json";
        String destName = BFileUtil.getResourcePath() + "/" + configStoreName;
        //config从asset拷贝到external根目录中
        if (!BFileUtil.existAsset(ctx, configStoreName)) {
            // Without the asset, mConfigData stays null and every getter returns null until an
            // online update succeeds.
            BLogger.e(TAG, "不存在配置文件 - " + configStoreName);
            return;
        }
        boolean isOk = BFileUtil.copyFile(ctx, configStoreName, destName, false);
        BLogger.d(TAG, isOk + " Copy from asset to " + destName);

        String configString = "";
        try {
            FileInputStream fis = new FileInputStream(destName);
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            // Below KITKAT, configString stays empty, so ConfigData.create fails to parse it and
            // mConfigData becomes null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                configString = new String(buffer, StandardCharsets.UTF_8);
            }
            fis.close();

            mConfigData = ConfigData.create(configString);

            BLogger.d(TAG, "get config for asset file");
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    public void updateOnlineConfig(final Context ctx, final String configString) {
        if (!isConfigExpired) {
            BLogger.d(TAG, "already updateed OnlineConfig");
            return;
        }
        try {
            // The flag is cleared before the request is sent, so calls within the next 300 seconds
            // are skipped whether or not this request succeeds.
            isConfigExpired = false;
            BLogger.d(TAG, "start updateOnlineConfig");
            scheduleConfigExpireTimer();
            String packageName = CommonUtil.getPackageName(ctx); // 连运包名
            packageName = MorePackageNameUtil.getNormalPkgByLianYunPkg(packageName);
            String configStoreName = packageName + ".config.json";
            // For a normalized package name a.b, this posts to CONFIG_HOST +
            // "/a.b/a.b.config.json", sending configString as the JSON body.
            String ConfigUrl = Config.CONFIG_HOST + "/" + packageName + "/" + configStoreName;
            final String destName = BFileUtil.getResourcePath() + "/" + configStoreName;
            BLogger.e(TAG, "ConfigUrl " + ConfigUrl);
            BHttpClient.post(ConfigUrl)
                    .upJson(configString)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            if (!response.isSuccessful()) {
                                BLogger.e("server config error");
                                return;
                            }
                            // The body is validated before anything is written, so a reply lacking
                            // the "ad" or "fea" objects never replaces the saved file or the
                            // loaded config.
                            ConfigData cd = ConfigData.create(response.body());
                            if (cd == null) { //无效的json
                                BLogger.e(TAG, "updateOnlineConfig error json file");
                                return;
                            }

                            try {
                                FileOutputStream fos = new FileOutputStream(destName);
                                fos.write(response.body().getBytes());
                                fos.close();
                                BLogger.e(TAG, "updateOnlineConfig save to " + destName);
                            } catch (Exception exp) {
                                BLogger.e(TAG, "updateOnlineConfig failed to save to " + destName);
                            }
                            // The new config is used in memory even when saving it to disk failed.
                            mConfigData = cd;
                        }
                    });
        } catch (Exception exp) {
            exp.printStackTrace();
            BLogger.e(TAG, "updateOnlineConfig fail");
        }
    }

    public void scheduleConfigExpireTimer() {
        // Cancelling the previous timer keeps only one expiry pending; each call starts a fresh
        // Timer thread.
        if (this.configExpireTimer != null) {
            this.configExpireTimer.cancel();
        }
        this.configExpireTimer = new Timer();
        this.configExpireTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                isConfigExpired = true;
                BLogger.e(TAG, "set isConfigExpired true");
            }
        }, configExpireDuration * 1000);
    }
}
