package cn.calnovo.karaoke.box.connection;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.util.Map;

/**
 * OSS 上传：服务端下发的 STS 临时凭证，录音文件异步上传到其存储空间
 */
public class OssUploader {
    private static final OssUploader instance = new OssUploader();
    private OSSStsTokenCredentialProvider credentialProvider;
    private String endpoint;
    private String bucketName;
    private ClientConfiguration configuration;

    /**
     * 上传回调：开始、进度、成功、失败
     */
    public interface UploadCallback {
        void onStart(PutObjectRequest request);

        void onProgress(PutObjectRequest request, long currentSize, long totalSize);

        void onSuccess(PutObjectRequest request, PutObjectResult result);

        void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException);
    }

    public static OssUploader getInstance() {
        return instance;
    }

    /**
     * 设置 STS 凭证、访问域名与存储空间
     */
    public void init(String accessKeyId, String accessKeySecret, String securityToken, String endpoint,
                  String expiration, String bucketName, ClientConfiguration configuration) {
        this.credentialProvider = new OSSStsTokenCredentialProvider(
                new OSSFederationToken(accessKeyId, accessKeySecret, securityToken, expiration));
        this.endpoint = endpoint;
        this.bucketName = bucketName;
        this.configuration = configuration;
    }

    public String getBucketName() {
        return bucketName;
    }

    /**
     * 异步上传本地文件到 bucket/objectKey
     */
    public OSSAsyncTask<PutObjectResult> upload(Context context, String bucket, String objectKey, String localPath,
                                           ObjectMetadata metadata, Map<String, String> callbackParam, final UploadCallback callback) {
        PutObjectRequest request = new PutObjectRequest(bucket, objectKey, localPath);
        if (metadata != null) {
            request.setMetadata(metadata);
        }
        if (callbackParam != null) {
            request.setCallbackParam(callbackParam);
        }
        request.setProgressCallback((req, currentSize, totalSize) -> callback.onProgress(req, currentSize, totalSize));
        callback.onStart(request);
        OSSClient client = new OSSClient(context.getApplicationContext(), endpoint, credentialProvider, configuration);
        return client.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest req, PutObjectResult result) {
                callback.onSuccess(req, result);
            }

            @Override
            public void onFailure(PutObjectRequest req, ClientException clientException, ServiceException serviceException) {
                callback.onFailure(req, clientException, serviceException);
            }
        });
    }
}
