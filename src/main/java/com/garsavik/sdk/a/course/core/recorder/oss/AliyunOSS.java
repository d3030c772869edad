/*
 * Uploads local files to Alibaba Cloud OSS with STS credentials and reports each outcome through
 * an OnAliyunOSSListener. initOSS must run before uploadFile, because uploadFile uses the oss
 * client that initOSS builds. The callbacks read the listener field only when they fire, so
 * setListener may be called up to the moment an upload finishes. Only the most recent upload task
 * is kept, so cancelPut can stop just that one.
 */
package com.garsavik.sdk.a.course.core.recorder.oss;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.garsavik.sdk.a.course.core.constant.BCourseApiConstant;
import com.garsavik.sdk.a.course.core.recorder.listener.OnAliyunOSSListener;

public class AliyunOSS {

    private String mBucket;
    private OSS oss;
    private OSSCredentialProvider credentialProvider;
    private ClientConfiguration conf;
    private OnAliyunOSSListener listener;
    /**
     * Handle of the latest asynchronous put. Each uploadFile call overwrites it, so earlier
     * uploads can no longer be cancelled through cancelPut.
     */
    private OSSAsyncTask ossAsyncTaskPut;

    public void initOSS(Context context,String accesskeyId,String accessSecret,String stsToken) {
        // Combines the key ID, secret and security token into the credentials that the client
        // signs its requests with.
        credentialProvider = new OSSStsTokenCredentialProvider(accesskeyId, accessSecret,stsToken);
        conf = new ClientConfiguration();

        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        // With 2 retries, a failing request is tried up to 3 times, and each attempt is bounded by
        // the 15 second timeouts above.
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次

        oss = new OSSClient(context, /*endpoint*/ BCourseApiConstant.OSS_ENDPOINT, /*credentialProvider*/ credentialProvider,/* conf*/conf);
    }
    public void uploadFile(final String bucketName, final String objectName, final String uploadFilePath) {
        Log.i("TAG", "ossAuthorize: oss上传 0");
        // 创建上传请求
        PutObjectRequest put = new PutObjectRequest(bucketName, objectName, uploadFilePath);
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.i("TAG", "ossAuthorize: oss进度 0");
            }
        });
        // 上传成功后回调公开访问地址
        ossAsyncTaskPut = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if(listener!=null){
                    // The URL is built from the bucket and object name, not read from the put
                    // result. The second argument is the local path that was uploaded.
                    listener.uploadSuccess(oss.presignPublicObjectURL(bucketName, objectName), uploadFilePath);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if(listener!=null){
                    // The listener gets only this fixed text. The client or service error details
                    // go to the log below.
                    listener.uploadFailed("oos文件上传失败");
                }
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }
    public void setListener(OnAliyunOSSListener listener){
        this.listener=listener;
    }

    public void cancelPut() {
        // Does nothing when no upload has been started yet.
        if (ossAsyncTaskPut!=null){
            ossAsyncTaskPut.cancel();
        }
    }
}
