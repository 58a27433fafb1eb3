// Replacement for RxEasyHttp's DeleteRequest (com.zhouyou.http, not served): a DELETE request with its parameters.
package com.zhouyou.http.request;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

public class DeleteRequest extends BaseRequest {
    public DeleteRequest(String url) {
        super(url);
    }

    @Override
    protected Observable<ResponseBody> generateRequest() {
        return apiManager.delete(url, params.urlParamsMap);
    }
}
