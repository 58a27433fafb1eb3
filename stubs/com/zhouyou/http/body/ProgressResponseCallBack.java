// Replacement for RxEasyHttp's ProgressResponseCallBack (com.zhouyou.http, not served): upload progress.
package com.zhouyou.http.body;

public interface ProgressResponseCallBack {
    void onResponseProgress(long bytesWritten, long contentLength, boolean done);
}
