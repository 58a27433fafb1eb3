// Replacement for RxEasyHttp's RxUtil (com.zhouyou.http, not served): unwraps an ApiResult into its
// data (a status that is not OK fails with ApiException) and moves the answer to the main thread.
package com.zhouyou.http.utils;

import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.ApiResult;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtil {
    private static <T> Observable<T> unwrap(Observable<ApiResult<T>> upstream) {
        return upstream.map(result -> {
            if (!result.isOk()) throw new ApiException(result.getCode(), result.getMsg());
            if (result.getData() == null) throw new ApiException(ApiException.NULL_DATA, result.getMsg());
            return result.getData();
        }).onErrorResumeNext((Throwable e) -> Observable.error(ApiException.handleException(e)));
    }

    public static <T> ObservableTransformer<ApiResult<T>, T> _main() {
        return upstream -> unwrap(upstream).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<ApiResult<T>, T> _io_main() {
        return upstream -> unwrap(upstream.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread());
    }
}
