/*
 * Uploads a recording to object storage and passes the resulting object key on to the app's API.
 * transcribe() builds an Observable on RecordingSource, which calls uploadFile() once the recorder
 * is done; uploadFile emits the stored key or the upload failure into that Observable's emitter,
 * and flatMap forwards each key with the user id parsed from the file name to ApiManager. The
 * chain runs on the io scheduler and delivers to the observer on the main thread.
 */
package cn.calnovo.karaoke.box.connection;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.calnovo.karaoke.box.api.ApiManager;
import cn.calnovo.karaoke.box.utils.DeviceIdProvider;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.calnovo.sdk.util.HashUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.functions.Function;

import java.io.File;

public class RecordingUploader {
    private static RecordingUploader instance;

    public static RecordingUploader getInstance() {
        if (instance == null) {
            synchronized (RecordingUploader.class) {
                if (instance == null) {
                    instance = new RecordingUploader();
                }
            }
        }
        return instance;
    }

    void uploadFile(Context context, File audioFile, @NonNull ObservableEmitter<String> emitter) {
        OssUploader ossUploader = OssUploader.getInstance();
        // The object key is the MD5 of device id plus file name with ".mp3" appended, so the same
        // file name from the same device maps to the same key.
        ossUploader.upload(context, ossUploader.getBucketName(), HashUtils.md5(DeviceIdProvider.getInstance().getDeviceId() + audioFile.getName()) + ".mp3", audioFile.getAbsolutePath(), null, null, new OssUploader.UploadCallback() {
            @Override
            public void onStart(PutObjectRequest putObjectRequest) {

            }

            @Override
            public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {

            }

            @Override
            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                emitter.onNext(putObjectRequest.getObjectKey());
            }

            @Override
            public void onFailure(PutObjectRequest putObjectRequest, ClientException clientExcepion, ServiceException serviceException) {
                // The client exception is passed on in preference to the service exception when
                // both are present.
                if (clientExcepion != null) {
                    emitter.onError(clientExcepion);
                } else if (serviceException != null) {
                    emitter.onError(serviceException);
                } else {
                    emitter.onError(null);
                }
            }
        });
    }

    public void transcribe(Context context, File audioFile, Observer<String> observer) {
        // The user id is the second underscore-separated part of the file name, cut at its first
        // dot: "rec_42.mp3" splits into "rec" and "42.mp3", giving "42"; a name with no underscore
        // makes split[1] throw before anything is uploaded.
        String[] split = audioFile.getName().split("_");
        String userId = split[1];
        if (userId.contains(".")) {
            userId = userId.substring(0, userId.indexOf("."));
        }
        final String finalUserId = userId;
        Observable.create(new RecordingSource(this, context, audioFile))
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String s) throws Exception {
                        return ApiManager.getInstance().uploadOss(s, finalUserId);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

}
