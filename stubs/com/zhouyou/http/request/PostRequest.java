// Replacement for RxEasyHttp's PostRequest (com.zhouyou.http, not served): a form POST, or a
// multipart POST with upload progress when files are added.
package com.zhouyou.http.request;

import com.zhouyou.http.body.ProgressResponseCallBack;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class PostRequest extends BaseRequest {
    private ProgressResponseCallBack progressCallBack;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest params(String key, String value) {
        params.put(key, value);
        return this;
    }

    public PostRequest addFileParams(String key, List<File> files, ProgressResponseCallBack callBack) {
        params.fileParamsMap.put(key, files);
        this.progressCallBack = callBack;
        return this;
    }

    @Override
    protected Observable<ResponseBody> generateRequest() {
        if (params.fileParamsMap.isEmpty()) return apiManager.post(url, params.urlParamsMap);
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> p : params.urlParamsMap.entrySet()) multipart.addFormDataPart(p.getKey(), p.getValue());
        for (Map.Entry<String, List<File>> f : params.fileParamsMap.entrySet()) {
            for (File file : f.getValue()) {
                multipart.addFormDataPart(f.getKey(), file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
        }
        RequestBody body = multipart.build();
        return apiManager.postBody(url, progressCallBack == null ? body : new ProgressBody(body, progressCallBack));
    }

    private static class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final ProgressResponseCallBack callBack;

        ProgressBody(RequestBody body, ProgressResponseCallBack callBack) {
            this.body = body;
            this.callBack = callBack;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    callBack.onResponseProgress(written, total, written == total);
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}
