// Replacement for RxEasyHttp's PutRequest (com.zhouyou.http, not served): a PUT request with its parameters.
package com.zhouyou.http.request;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

public class PutRequest extends BaseRequest {
    public PutRequest(String url) {
        super(url);
    }

    @Override
    protected Observable<ResponseBody> generateRequest() {
        return apiManager.put(url, params.urlParamsMap);
    }
}
