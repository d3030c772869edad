/*
 * Fetches short-lived credentials from the course backend and passes them to the recording engine
 * or the OSS uploader. warrantId posts the base request parameters plus a device-derived id. When
 * the server returns error code 0, it starts ThirdAudio with a temporary recording folder, a token
 * and an expiry. ossAuthorize first checks an expiry cached in BCourseSPUtils. While that expiry
 * is in the future, it uses the cached keys, bucket and path without a network call; otherwise it
 * requests new ones, caches them and then uploads. Both requests are asynchronous, so engine start
 * and upload happen only inside the callbacks.
 */
package com.garsavik.sdk.a.course.core.utils;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.garsavik.sdk.a.core.toast.BToast;
import com.garsavik.sdk.a.core.util.InfoUtil;
import com.garsavik.sdk.a.course.core.bean.BCourseWarrantBean;
import com.garsavik.sdk.a.course.core.bean.BOSSAuthorizeBean;
import com.garsavik.sdk.a.course.core.constant.BCourseApiConstant;
import com.garsavik.sdk.a.course.core.recorder.oss.AliyunOSS;
import com.garsavik.sdk.a.course.core.recorder.thirdparty.ThirdAudio;
import com.garsavik.sdk.a.course.core.recorder.util.RecordFileUtil;
import com.garsavik.sdk.a.http.BHttpClient;
import com.garsavik.sdk.a.http.client.callback.JsonCallback;
import com.garsavik.sdk.a.http.client.model.Response;
import com.garsavik.sdk.a.http.client.request.PostRequest;
import com.garsavik.sdk.a.http.client.request.base.BaseResponse;
import com.garsavik.sdk.a.http.client.utils.JsonUtil;
import com.garsavik.sdk.a.log.BLog;

import java.util.Map;

public class BWarrantIdUtils {

    public static void warrantId(final ThirdAudio engineAudio, final Context context){
        Map<String, Object> baseParams = BRequestParamsUtils.getBaseParams(context);
        // Flag 11 is Base64.URL_SAFE | NO_WRAP | NO_PADDING (8 + 2 + 1), so the device id goes out
        // as one unpadded URL-safe line.
        baseParams.put("eid", Base64.encodeToString(("blh" + InfoUtil.getDeviceInfo().getAndroidid()).getBytes(), 11));
        String requestJson = JsonUtil.toJson(baseParams);
        PostRequest<BaseResponse<BCourseWarrantBean>> postRequest = BHttpClient.post(BCourseApiConstant.AIC_HOST + "/authorize/singSoundAuthorize");
        postRequest.upJson(requestJson);
        postRequest.execute(new JsonCallback<BaseResponse<BCourseWarrantBean>>() {
            @Override
            public void onSuccess(Response<BaseResponse<BCourseWarrantBean>> response) {
                if(response.isSuccessful()){
                    BaseResponse<BCourseWarrantBean> body = response.body();
                    if (body == null) {
                        BToast.makeTextShort(context,"鉴权信息获取失败，无法录音");
                        return;
                    }

                    // Only error code 0 counts as success; any other code shows the server's own
                    // message instead of the fixed toast.
                    if(body.getErrorCode() != 0){
                        BToast.makeTextShort(context, body.getErrorMessage());
                    }else{
                        // The engine gets the app's recording directory plus "/record_temp/", the
                        // token, and expireTime parsed as a long; a non-numeric expireTime throws
                        // NumberFormatException inside this callback.
                        engineAudio.initThirdAudio(context, RecordFileUtil.getRecordingPath(context).getPath() + "/record_temp/", body.getResult().getToken(), Long.parseLong(body.getResult().getExpireTime()));
                    }
                }else {
                    BToast.makeTextShort(context,"鉴权信息获取失败，无法录音");
                }
            }

            @Override
            public void onError(Response<BaseResponse<BCourseWarrantBean>> response) {
                BToast.makeTextShort(context,"鉴权信息获取失败，无法录音");
            }
        });
    }

    public static void ossAuthorize(final AliyunOSS aliyunOSS, final Context context, final String fileName, final String filePath){
        Log.i("TAG","ossAuthorize: oss鉴权");
        // The default 0L is always earlier than the current time, so the first call with nothing
        // cached always takes the network branch.
        long ossExpiration = BCourseSPUtils.getInstance().getLong("ossExpiration", 0L);
        if (ossExpiration < System.currentTimeMillis()){
            Map<String, Object> baseParams = BRequestParamsUtils.getBaseParams(context);
            baseParams.put("fileType", "uAudio");
            String requestJson = JsonUtil.toJson(baseParams);
            PostRequest<BaseResponse<BOSSAuthorizeBean>> postRequest = BHttpClient.post(BCourseApiConstant.AIC_HOST + BCourseApiConstant.API_OSS_AUTH);
            postRequest.upJson(requestJson);
            postRequest.execute(new JsonCallback<BaseResponse<BOSSAuthorizeBean>>() {
                @Override
                public void onSuccess(Response<BaseResponse<BOSSAuthorizeBean>> response) {
                    if(response.isSuccessful()){
                        BaseResponse<BOSSAuthorizeBean> body = response.body();
                        if (body == null) {
                            BToast.makeTextShort(context,"文件鉴权失败，无法录音");
                            return;
                        }

                        if(body.getErrorCode() != 0){
                            BToast.makeTextShort(context, body.getErrorMessage());
                        }else{
                            // The pattern quotes 'Z' as a literal character, so the zone
                            // designator is matched as text rather than read as a time zone.
                            long expiration = BTimeUtils.date2Millis(BTimeUtils.string2Date(body.getResult().getCredentials().getExpiration(), "yyyy-MM-dd'T'HH:mm:ss'Z'"));
                            // The stored expiry is the parsed time plus 1000*60*60*8 = 28,800,000
                            // ms (8 hours), and this shifted value is what the check above
                            // compares against.
                            BCourseSPUtils.getInstance().put("ossExpiration", expiration + 1000 * 60 * 60 * 8);
                            BCourseSPUtils.getInstance().put("securityToken", body.getResult().getCredentials().getSecurityToken());
                            BCourseSPUtils.getInstance().put("accessKeyId", body.getResult().getCredentials().getAccessKeyId());
                            BCourseSPUtils.getInstance().put("accessKeySecret", body.getResult().getCredentials().getAccessKeySecret());
                            BCourseSPUtils.getInstance().put("ossBucket", body.getResult().getBucket());
                            BCourseSPUtils.getInstance().put("ossPath", body.getResult().getPath());
                            aliyunOSS.initOSS(context, body.getResult().getCredentials().getAccessKeyId(), body.getResult().getCredentials().getAccessKeySecret(), body.getResult().getCredentials().getSecurityToken());
                            // The object key is path + fileName with no separator added, e.g. path
                            // "x/" and fileName "a.mp3" give "x/a.mp3", so the server path must
                            // end with any separator it needs.
                            aliyunOSS.uploadFile(body.getResult().getBucket(), body.getResult().getPath() + fileName, filePath);
                        }
                    }
                }

                @Override
                public void onError(Response<BaseResponse<BOSSAuthorizeBean>> response) {
                    BToast.makeTextShort(context,"文件鉴权失败，无法录音");
                }
            });
        } else {
            // This branch reuses the five values stored by the success callback above, so it
            // relies on those keys having been written earlier.
            BLog.i("TAG", "ossAuthorize: oss鉴权 1");
            String accessKeyId = BCourseSPUtils.getInstance().getString("accessKeyId");
            String accessKeySecret = BCourseSPUtils.getInstance().getString("accessKeySecret");
            String securityToken = BCourseSPUtils.getInstance().getString("securityToken");
            String ossBucket = BCourseSPUtils.getInstance().getString("ossBucket");
            String ossPath = BCourseSPUtils.getInstance().getString("ossPath");
            aliyunOSS.initOSS(context, accessKeyId, accessKeySecret, securityToken);
            aliyunOSS.uploadFile(ossBucket, ossPath + fileName, filePath);
        }
    }
}
