/*
 * Process-wide entry point that runs wrapped HTTP requests through RequestExecutor. Typed requests
 * return an Observable and callback requests return a Disposable. Requests without a listener get
 * a callback that ignores both success and error.
 */
package http;

import com.calnovo.sdk.http.model.RequestTaskWrapper;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class HttpManager extends RequestExecutor {
    private static volatile HttpManager instance;
    private SimpleCallBack<String> defaultCallBack = new SimpleCallBack<String>() {
        @Override
        public void onSuccess(String response) {
        }

        @Override
        public void onError(ApiException apiException) {

        }
    };


    public static HttpManager getInstance() {
        // Double-checked locking; the volatile field keeps other threads from seeing a partly
        // built instance.
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    /**
     * @param <T> 目标模型类对象
     */
    public <T> Observable<T> executeAs(RequestTaskWrapper task,
                              Class<T> classType) {
        return executeTyped(task, classType);
    }

    private HttpManager() {

    }


    public synchronized Disposable executeDefault(RequestTaskWrapper task) {
        CallBack<?> listener = task.getListener();
        // The no-op callback is used only when no listener is set, so a listener already on the
        // wrapper is kept.
        if (listener == null) task.setListener(defaultCallBack);
        return executeWrapped(task);
    }

    /**
     * 使用自定义回调执行
     */
    public synchronized Disposable executeWithCallback(RequestTaskWrapper task,
                                                     CallBack<?> listener) {
        // Passing null here also ends in the no-op default, through executeDefault.
        task.setListener(listener);
        return executeDefault(task);
    }
}
