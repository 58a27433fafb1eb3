/*
 * Sends a RequestTaskWrapper's base request to one of the four App request types, chosen by its
 * runtime class. The result is either a typed Observable or a callback subscription, and it is
 * stored back on the wrapper.
 */
package http;

import com.calnovo.sdk.http.model.RequestTaskWrapper;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.request.BaseRequest;

import http.request.AppDeleteRequest;
import http.request.AppGetRequest;
import http.request.AppPostRequest;
import http.request.AppPutRequest;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public abstract class RequestExecutor {

    /**
     * 使用应用请求类型进行网络请求
     */
    public <T> Observable<T> executeTyped(RequestTaskWrapper task, Class<T> classType) {
        BaseRequest request = task.getBaseRequest();
        Observable<T> typedObservable = null;
        // Any other BaseRequest subtype leaves the observable null, and that null is both stored
        // on the task and returned.
        if (request instanceof AppGetRequest) {
            typedObservable = ((AppGetRequest) request).execute(classType);
        } else if (request instanceof AppPostRequest) {
            typedObservable = ((AppPostRequest) request).execute(classType);
        } else if (request instanceof AppDeleteRequest) {
            typedObservable = ((AppDeleteRequest) request).execute(classType);
        } else if (request instanceof AppPutRequest) {
            typedObservable = ((AppPutRequest) request).execute(classType);
        }
        task.setObservable(typedObservable);
        return typedObservable;
    }

    public synchronized Disposable executeWrapped(RequestTaskWrapper wrapper) {
        // Reads the listener from the wrapper and passes it back in, so the wrapper keeps the same
        // listener.
        return executeWithListener(wrapper, wrapper.getListener());
    }

    /**
     * 发送 请求 返回请求对应的订阅
     * @param <T> 请求结果标准模版对象
     */
    public <T> Disposable executeWithListener(RequestTaskWrapper wrapper,
                                            CallBack<T> callback) {
        // The listener is stored first and then read back from the wrapper in whichever branch
        // matches.
        wrapper.setListener(callback);
        BaseRequest request = wrapper.getBaseRequest();
        Disposable disposable = null;
        if (request instanceof AppGetRequest) {
            disposable = ((AppGetRequest) request).execute(wrapper.getListener());
        } else if (request instanceof AppPostRequest) {
            disposable = ((AppPostRequest) request).execute(wrapper.getListener());
        } else if (request instanceof AppDeleteRequest) {
            disposable = ((AppDeleteRequest) request).execute(wrapper.getListener());
        } else if (request instanceof AppPutRequest) {
            disposable = ((AppPutRequest) request).execute(wrapper.getListener());
        }
        // The subscription is recorded even when it is null, which happens when the request type
        // matched none of the four branches.
        wrapper.setSubscription(disposable);
        return disposable;
    }

}
