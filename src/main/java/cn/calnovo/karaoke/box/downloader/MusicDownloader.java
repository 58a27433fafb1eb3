/*
 * Lazily created shared downloader for songs whose task URLs are not fetched directly. While it is
 * being built, it installs a URL mapper that asks the app's API for a download info record and
 * takes the real file URL from it. Expired membership (status -1) and a missing address (status
 * 4000) are announced on the EventBus as KaraokeError before the mapping gives up. Every failure
 * leaves an empty URL that then goes through a validity check, and null is returned when the check
 * fails.
 */
package cn.calnovo.karaoke.box.downloader;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.api.ApiManager;
import cn.calnovo.karaoke.box.model.net.KaraokeData;
import cn.calnovo.karaoke.box.model.net.KaraokeError;
import cn.calnovo.karaoke.box.model.response.MusicDownloadInfo;

import com.alibaba.fastjson.JSON;
import com.calnovo.sdk.util.StringUtil;

import download.core.UrlMapper;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class MusicDownloader extends BaseDownloader {

    private static volatile MusicDownloader instance;

    public static MusicDownloader getInstance() {
        if (instance == null) {
            synchronized (MusicDownloader.class) {
                if (instance == null) {
                    instance = new MusicDownloader();
                }

            }
        }
        return instance;
    }

    private MusicDownloader() {
        super(DownloadType.MUSIC);
    }

    @Override
    void configure() {
        getDownloader().setUrlMapper(new UrlMapper() {
            @Override
            public String mapUrl(String url) {
                // execute runs the request synchronously on whatever thread the core calls mapUrl
                // from.
                Call<KaraokeData> karaokeDataCall = ApiManager.getInstance().getApiService().createRequest(url);
                String downloadUrl = "";
                try {
                    Response<KaraokeData> execute = karaokeDataCall.execute();
                    KaraokeData karaokeData = execute.body();
                    if (karaokeData != null) {
                        // The thrown exceptions never leave this method; they only send control to
                        // the catch below, where their text is logged at debug level.
                        if (karaokeData.getStatus() == -1) {
                            KaraokeError event = new KaraokeError();
                            event.setStatus(-1);
                            EventBus.getDefault().post(event);
                            throw new RuntimeException("Vip到期");
                        }
                        if (karaokeData.getStatus() == 4000) {
                            KaraokeError event = new KaraokeError();
                            event.setStatus(4000);
                            EventBus.getDefault().post(event);
                            throw new RuntimeException("未获取到下载地址");
                        }

                        if (TextUtils.isEmpty(karaokeData.getData())) {
                            throw new RuntimeException("未获取到下载地址");
                        }
                        String karaokoString = karaokeData.getData();
                        // The data field is itself a JSON string; a parse failure or a null result
                        // ends up in the same catch.
                        MusicDownloadInfo musicDownloadInfo = JSON.parseObject(karaokoString, MusicDownloadInfo.class);
                        Logger.e("interceptor-->url:" + musicDownloadInfo.getUrl());
                        downloadUrl = musicDownloadInfo.getUrl();
                    } else {
                        throw new RuntimeException("未获取到下载地址");
                    }
                } catch (Exception e) {
                    Logger.d(e.toString());
                    downloadUrl = "";
                }
                // The empty string set on failure and any URL from the server go through the same
                // isValidUrl check, and a rejected value reaches the core as null.
                return StringUtil.isValidUrl( downloadUrl) ? downloadUrl : null;
            }
        });
    }
}
