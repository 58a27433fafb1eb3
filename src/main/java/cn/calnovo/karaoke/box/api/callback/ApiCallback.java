/*
 * Base request callback in which subclasses supply only onSuccess; start and completion do
 * nothing, and errors are logged as a warning.
 */
package cn.calnovo.karaoke.box.api.callback;

import android.util.Log;

import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.exception.ApiException;

/**
 * 接口回调：onSuccess 由调用方实现，其余默认只记录.
 */
public abstract class ApiCallback<T> extends CallBack<T> {
    private static final String TAG = "ApiCallback";

    @Override
    public void onStart() {
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(ApiException e) {
        // A null exception is ignored without logging.
        if (e != null) {
            Log.w(TAG, "request failed, code:" + e.getCode() + ", msg:" + e.getMessage());
        }
    }
}
