/*
 * POST request variant that puts each callback, Class or Type inside a proxy naming
 * RequestResult<T> as the envelope, then hands it to PostRequest.
 */
package http.request;

import com.calnovo.sdk.http.model.RequestResult;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.CallBackProxy;
import com.zhouyou.http.callback.CallClazzProxy;
import com.zhouyou.http.request.PostRequest;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;

/**
 * <p>描述：该请求方式适用于非文件、文件的数据post请求</p>
 */
public class AppPostRequest extends PostRequest {
    /**
     * Instantiates a new App post request.
     *
     * @param url the url
     */
    public AppPostRequest(String url) {
        super(url);
    }


    @Override
    public <T> Disposable execute(final CallBack<T> callBack) {
        // The empty braces create an anonymous subclass, so its generic arguments stay readable at
        // runtime.
        return super.execute(new CallBackProxy<RequestResult<T>, T>(callBack) {
        });
    }

    @Override
    public <T> Observable<T> execute(final Class<T> clazz) {
        return super.execute(new CallClazzProxy<RequestResult<T>, T>(clazz) {
        });
    }

    @Override
    public <T> Observable<T> execute(final Type type) {
        // Accepts a Type so that parameterized result types, which a Class cannot carry, can be
        // requested.
        return super.execute(new CallClazzProxy<RequestResult<T>, T>(type) {
        });
    }
}
