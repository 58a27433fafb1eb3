/*
 * Lazily created singleton that forwards song-list removal to ApiManager's Retrofit service,
 * returning a Call that runs only when executed or enqueued.
 */
package cn.calnovo.karaoke.box.api;

import cn.calnovo.karaoke.box.model.net.KaraokeData;

import retrofit2.Call;

/**
 * 歌单相关的直接调用.
 */
public class ApiClient {
    private static volatile ApiClient instance;

    public static ApiClient getInstance() {
        // Double-checked locking; the volatile field keeps the unlocked read from seeing a
        // half-built instance.
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /** 从歌单中删除歌曲 */
    public Call<KaraokeData> deleteSongFromList(String listId, String serialNo) {
        return ApiManager.getInstance().getApiService().deleteSongFromList(listId, serialNo);
    }
}
