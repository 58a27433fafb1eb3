/*
 * Retrofit endpoints, each path resolved against the base URL of the Retrofit instance that
 * creates this interface. Observable methods send their request when subscribed; Call methods send
 * when executed or enqueued. Form-encoded methods send their @Field pairs as the body, and @Body
 * methods send an object serialized by the installed converter.
 */
package cn.calnovo.karaoke.box.api;

import cn.calnovo.karaoke.box.model.MusicCheckBean;
import cn.calnovo.karaoke.box.model.net.KaraokeData;
import cn.calnovo.karaoke.box.model.net.KaraokeTrackResult;
import cn.calnovo.karaoke.box.model.net.LoginPayResult;
import cn.calnovo.karaoke.box.model.net.MusicUploadBean;
import cn.calnovo.karaoke.box.model.net.RecommendMusicBean;
import cn.calnovo.karaoke.box.model.net.SongListBean;
import cn.calnovo.karaoke.box.model.net.post.PostMusicCollect;
import cn.calnovo.track.TableSpeedRecord;
import cn.calnovo.track.TrackEvent;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 直接以 Retrofit 调用的接口（其余接口经 ApiManager/HttpManager）.
 */
public interface ApiService {

    @FormUrlEncoded
    @POST("config/savePlayModes")
    Observable<KaraokeData> savePlayModes(@Field("decodeMode") int decodeMode, @Field("surfaceMode") int surfaceMode);

    /**
     * The id list itself is the request body, serialized by whatever converter Retrofit was built
     * with.
     */
    @POST("opera/genre/save")
    Observable<KaraokeData> getKaraokeDataByIds(@Body List<Long> ids);

    /**
     * The bean goes in the body while type is appended as a query parameter.
     */
    @POST("music/reportPlayInfo")
    Observable<KaraokeData> reportPlayInfo(@Body MusicUploadBean bean, @Query("type") String type);

    @FormUrlEncoded
    @POST("pay/loginPayCode")
    Observable<LoginPayResult> getLoginPayResult(@Field("productId") String productId);

    /**
     * Both path segments come from the arguments, so ns "opera" and type "list" request
     * opera/list?id=...; Retrofit encodes path values, so a "/" inside one becomes %2F.
     */
    @GET("{ns}/{type}")
    Observable<KaraokeData> getKaraokeDataPage(@Path("ns") String ns, @Path("type") String type, @Query("id") String id);

    @POST("favorite/collect")
    Call<String> collectMusic(@Body PostMusicCollect collect);

    /**
     * Posts type, id and serialNo as a form to favorite/remove.
     */
    @FormUrlEncoded
    @POST("favorite/remove")
    Call<KaraokeData> getKaraokeDataByType(@Field("type") String type, @Field("id") String id, @Field("serialNo") String serialNo);

    @FormUrlEncoded
    @POST("songList/removeSong")
    Call<KaraokeData> deleteSongFromList(@Field("id") String id, @Field("serialNo") String serialNo);

    /**
     * Paging is by query, e.g. page 1 with size 20 gives songList/list?currentPage=1&pageSize=20.
     */
    @GET("songList/list")
    Observable<SongListBean> getSongList(@Query("currentPage") int page, @Query("pageSize") int pageSize);

    /**
     * Overloaded with the next method: one String argument calls music/uhd.
     */
    @GET("music/uhd")
    Observable<KaraokeData> getKaraokeData(@Query("type") String type);

    /**
     * String plus boolean selects store/item; the boolean is sent as "true" or "false".
     */
    @GET("store/item")
    Observable<KaraokeData> getKaraokeData(@Query("id") String storeId, @Query("h265") boolean h265);

    @GET("pay/query")
    Observable<KaraokeData> queryKaraokeData(@Query("uuid") String uuid, @Query("type") String type);

    @GET("music/deletedSerialNos")
    Observable<KaraokeData> getDeletedSerialNos();

    @POST("music/check")
    Call<KaraokeData> checkMusic(@Body MusicCheckBean bean);

    @GET
    Call<KaraokeData> createRequest(@Url String url);

    @GET("music/recommend")
    Observable<RecommendMusicBean> getRecommendMusic(@Query("serialNo") String serialNo);

    @FormUrlEncoded
    @POST("music/reportFile")
    Call<KaraokeData> reportFile(@Field("serialNo") String serialNo);

    /**
     * Sends a whole batch of speed records in one body to track/speed.
     */
    @POST("track/speed")
    Call<KaraokeTrackResult> qiniu_track_info2(@Body List<TableSpeedRecord> records);

    /**
     * Sends a batch of events in one body to track/info, answered with the same result type as the
     * speed batch.
     */
    @POST("track/info")
    Call<KaraokeTrackResult> qiniu_track_info(@Body List<TrackEvent> events);
}
