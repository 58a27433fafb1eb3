package cn.calnovo.karaoke.box.fragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * 页面发起的请求：保存仍在进行的请求，已结束的在下次加入时移除。
 */
public final class RequestHelper {

    private static final List<Disposable> REQUESTS = new ArrayList<>();

    private RequestHelper() {
    }

    public static synchronized Disposable add(Disposable request) {
        Iterator<Disposable> it = REQUESTS.iterator();
        while (it.hasNext()) {
            if (it.next().isDisposed()) {
                it.remove();
            }
        }
        if (request != null) {
            REQUESTS.add(request);
        }
        return request;
    }
}
