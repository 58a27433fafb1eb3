/*
 * Plays songs as a single shared controller. It wraps a PlayerControl delegate supplied through
 * init, and a set of BasePlayList dispatchers, one of which is the active queue (playModelSource).
 * A request by model or serial number first fetches karaoke data on an RxJava io thread. It then
 * reaches createPlay, which counts the previous song's play, builds a fresh play record and tag,
 * and may route the URL through a local HttpProxyCacheServer before handing it to the delegate.
 * Finished downloads come back through onCacheAvailable. Most other members forward to the
 * delegate or the active list, returning null, 0 or false when that target is unset.
 */
package cn.calnovo.karaoke.box.player.core;

import android.text.TextUtils;

import cn.calnovo.karaoke.box.app.App;
import cn.calnovo.karaoke.box.playback.control.PlayQueue;
import cn.calnovo.karaoke.box.playback.control.PlayerControl;
import cn.calnovo.karaoke.box.model.event.EventCacheComplete;
import cn.calnovo.karaoke.box.model.event.EventDialog;
import cn.calnovo.karaoke.box.model.event.EventMediaStatus;
import cn.calnovo.karaoke.box.model.event.EventWebDialog;
import cn.calnovo.karaoke.box.model.net.DyDialogBean;
import cn.calnovo.karaoke.box.model.net.KaraokeData;
import cn.calnovo.karaoke.box.model.net.KaraokeError;
import cn.calnovo.karaoke.box.model.response.MusicDownloadInfo;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
import cn.calnovo.karaoke.box.player.advise.CreatePlayInfo;
import cn.calnovo.karaoke.box.player.advise.PlayDispatcherType;
import cn.calnovo.karaoke.box.player.advise.PlayDispatchInfo;
import cn.calnovo.karaoke.box.player.advise.PlayModel;
import cn.calnovo.karaoke.box.player.advise.PlayTrack;
import cn.calnovo.karaoke.box.player.advise.PlayerStatus;
import cn.calnovo.karaoke.box.player.advise.RestorePlay;
import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.box.service2.KaraokeBaseController;
import cn.calnovo.karaoke.box.config.MusicDao;
import cn.calnovo.karaoke.box.connection.RecorderManager;
import cn.calnovo.karaoke.box.storage.MusicFileManager;
import cn.calnovo.karaoke.box.storage.StorageInfo;
import cn.calnovo.karaoke.box.track.TrackManager;
import cn.calnovo.karaoke.box.utils.MusicCacheManage;
import cn.calnovo.karaoke.box.utils.ToastUtils;
import cn.calnovo.karaoke.box.utils.kotlin.ConfigInfoUtil;
import cn.calnovo.karaoke.box.utils.kotlin.NetSpeedUtil;
import cn.calnovo.karaoke.opera.R;
import cn.calnovo.track.TrackType;

import com.alibaba.fastjson.JSON;
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.strategy.Strategy;
import com.calnovo.sdk.util.StringUtil;
import com.raizlabs.android.dbflow.config.FlowManager;

import com.orhanobut.logger.Logger;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class PlayerController implements PlayerControl, PlayQueue, CacheListener {

  /**
   * Created lazily by getInstance under a class lock.
   */
  private static PlayerController instance;
  /**
   * Written only by cacheUrl, which clears it first, so it holds at most one entry;
   * onCacheAvailable reads it to recognise a download of the song just resolved.
   */
  private ConcurrentHashMap<String, String> urlCache = new ConcurrentHashMap<>();
  /**
   * Set by init and cleared by release, so init takes effect once per release cycle.
   */
  private boolean initialized = false;
  /**
   * True while a serial-number fetch is running; cleared by onComplete, onError, or cancelLoading
   * when it disposes a live subscription. isLocked exposes it.
   */
  public volatile boolean loading = false;
  /**
   * The real player; every forwarding method checks it for null first.
   */
  private PlayerControl delegate;
  /**
   * Active play list chosen by switchDispatcher; the PlayQueue methods here forward to it.
   */
  private PlayQueue playModelSource;
  /**
   * Type of the active list; switchDispatcher refuses a switch to the same type, and resetPlayType
   * clears it so the next switch goes through.
   */
  private PlayDispatcherType playType;
  /**
   * Built by prepareTrackRecord for the song being started and consumed when the next song starts,
   * so a NORMAL-list song is counted once.
   */
  private PlayDispatchInfo playRecord;
  /**
   * Snapshot taken by getRestorePlay and used by restorePlay(null), which then clears it.
   */
  private RestorePlay restorePlay;
  /**
   * Only lists registered here by init can be switched to.
   */
  private Map<BasePlayList, PlayDispatcherType> dispatchers;
  private HttpProxyCacheServer proxyServer;
  /**
   * currentTimeMillis followed by the serial number, regenerated in createPlay, so two starts of
   * the same song get different tags.
   */
  private String serialTag;

  /**
   * lastChooseTime limits playModel to one accepted call per 1000 ms; lastPlayTime feeds
   * calcLoadDelay.
   */
  private long lastChooseTime, lastPlayTime;

  private Disposable loadSubscription;

  private CreatePlayInfo currentPlayInfo;

  private boolean autoplayEnabled;

  private PlayerController() {
  }

  public static PlayerController getInstance() {
    if (instance == null) {
      synchronized (PlayerController.class) {
        if (instance == null) instance = new PlayerController();
      }
    }
    return instance;
  }

  /**
   * Size and file count are unbounded here; onCacheAvailable calls MusicCacheManage.checkLimited
   * after recording a finished file.
   */
  private HttpProxyCacheServer createProxyServer() {
    Logger.e("player---->newProxy");
    return new HttpProxyCacheServer.Builder(FlowManager.getContext())
        .maxCacheSize(Long.MAX_VALUE)
        .maxCacheFilesCount(Integer.MAX_VALUE)
        .build();
  }

  /**
   * Returns the URL the delegate should open. Without proxying this is the original path. With
   * proxying it resolves the strategy, lets configCacheStrategy pick a local file or cache disk,
   * ensures the proxy is alive, and wraps info's file path. This mutates info's strategy and file
   * path, and returns an empty string when no proxy exists.
   */
  private String preparePlayUrl(CreatePlayInfo info) {
    //播放网络地址保存
    String url = info.getOriginalPath();
    //是否使用代理
    if (info.isUseProxy()) {
      Logger.e("player---->preparedPlayUrl:使用代理");
      //判断是否有保存策略
      Strategy strategy = ConfigManager.getInstance().getCacheStrategy();
      // A missing configured strategy means no caching.
      if (strategy == null) strategy = Strategy.WithOut;
      info.setStrategy(strategy);
      //配置使用哪个储存空间和文件名
      configCacheStrategy(info);
      //检查代理状态
      startProxyServer();
      if (proxyServer == null) {
        return "";
      }
      Logger.e("player---->preparedPlayUrl:isAlive->" + proxyServer.isAlive());
      //给播放地址添加代理
      String proxyUrl = proxyServer.getProxyUrl(info.getFilePath(), false);
      //在代理存在情况下如果保留到本地 监听下载结果
      if (strategy == Strategy.With && info.getFilePath().equals(info.getOriginalPath())) {
        proxyServer.registerCacheListener(this, url);
      }
      Logger.e("player---->preparedPlayUrl:代理地址->" + proxyUrl);
      return proxyUrl;
    } else {
      // 不使用代理,直接返回原始地址
      Logger.e("player---->preparedPlayUrl:不用代理:" + url);
      return url;
    }
  }


  private void cancelLoading() {
    // Clears loading only when a live subscription is disposed; a finished one leaves the flag to
    // its own callbacks.
    if (loadSubscription != null && !loadSubscription.isDisposed()) {
      loadSubscription.dispose();
      loading = false;
    }
  }

  private void playLocalOrFail(String serialNo) {
    // Fallback after a failed fetch: tracks a check-fail event (source "2", network "1" or "0"),
    // plays a local copy if one exists, and otherwise shows the timeout toast and posts
    // KaraokeError with status -100.
    TrackManager.getInstance().trackEvent(TrackType.music_check_fail, serialNo, "2", App.getInstance().isNetworkAvailable() ? "1" : "0");
    String filePath = MusicFileManager.getInstance().getPlayPath(serialNo);
    if (!TextUtils.isEmpty(filePath)) {
      createPlay(new CreatePlayInfo(serialNo, filePath, ConfigManager.getInstance().isUseProxy(), ConfigManager.getInstance().getCacheStrategy()));
    } else {
      ToastUtils.showToast(R.string.video_load_time_out);
      KaraokeError error = new KaraokeError();
      error.setStatus(-100);
      EventBus.getDefault().post(error);
    }
  }

  /**
   * 关闭代理
   */
  private synchronized void closeProxyServer() {
    Logger.e("player---->closeServer");
    // Shutdown errors are only logged, and finally nulls the field so the next startProxyServer
    // builds a fresh server.
    try {
      if (proxyServer != null) proxyServer.shutdown();
    } catch (Exception e) {
      Logger.d(e.toString());
    } finally {
      proxyServer = null;
    }
  }


  private void configCacheStrategy(final CreatePlayInfo info) {
    // Applies only to strategy With and an original path not starting with the file separator. It
    // prefers an existing local file; otherwise it refreshes the storage list and caches to the
    // device returned by getAvailableMaxTotalDevice. With no device it releases storage and falls
    // back to WithOut, which stops preparePlayUrl from registering the cache listener.
    if (info.getStrategy() == Strategy.With && !(info.getOriginalPath().startsWith("" + File.separator))) {
      String filePath = MusicFileManager.getInstance().getPlayPath(info.getSerialNo());
      if (!TextUtils.isEmpty(filePath)) {
        Logger.e("player---->configCacheStrategy:本地文件存在修改filePath:" + filePath);
        info.setFilePath(filePath);
      } else {
        //不是本地文件 尝试缓存
        MusicFileManager.getInstance().updateStorageInfoListData();
        StorageInfo maxTotalDevice = MusicFileManager.getInstance().getAvailableMaxTotalDevice();
        if (maxTotalDevice != null) {
          Logger.e("player---->configCacheStrategy:找到可用设备:" + maxTotalDevice);
          String storePath = MusicFileManager.getInstance().getDefaultStoreRootPath(maxTotalDevice);
          info.setDiskUsage("DISK_USAGE");
          //缓存文件数量上限及存储路径
          info.setDiskUsageData("FILE_COUNT&" + Integer.MAX_VALUE + "" + "&" + storePath);
        } else {
          Logger.e("player---->configCacheStrategy:当前没有可用设备:Strategy.WithOut");
          MusicFileManager.getInstance().releaseStorage();
          info.setStrategy(Strategy.WithOut);
        }
      }
    }
  }

  /**
   * 代理服务器
   */
  private void startProxyServer() {
    // Creates the server if missing, then checks isAlive up to three times. Each failed check
    // shuts it down, sleeps 300 ms and builds a new one; the server built after the third failure
    // is not checked again.
    if (proxyServer == null) {
      Logger.e("player--dealProxy-->proxyServer == null");
      proxyServer = createProxyServer();
    }
    for (int i = 0; i < 3; i++) {
      if (proxyServer.isAlive()) {
        Logger.e("player--dealProxy-->!proxyServer.isAlive()-------------break");
        break;
      } else {
        Logger.e("player--dealProxy-->!proxyServer.isAlive()");
        closeProxyServer();
        try {
          Thread.sleep(300);
        } catch (Exception e) {
          Logger.e("player--dealProxy-->!proxyServer.isAlive()--InterruptedException:" + e);
        }
        proxyServer = createProxyServer();
      }
    }
    // Drops client connections left from the previous song while keeping the server itself.
    proxyServer.shutdownClients();
  }

  private long calcLoadDelay() {
    // Zero if more than 600 ms passed since the previous call, else 600. For example, calls at
    // 1000 and 1300 give a second delay of 600, while calls at 1000 and 1700 give 0. Every call
    // updates lastPlayTime.
    long t = System.currentTimeMillis() - lastPlayTime > 600 ? 0 : 600;
    lastPlayTime = System.currentTimeMillis();
    return t;
  }


  /**
   * 对将要播放的链接缓存.
   */
  private void cacheUrl(String serialNo, String videoUrl) {
    // Cleared before the put, so an empty key or value leaves the map empty rather than holding a
    // stale entry.
    urlCache.clear();
    if (!StringUtil.isEmpty(serialNo) && !StringUtil.isEmpty(videoUrl)) {
      urlCache.put(serialNo, videoUrl);
    }
  }

  /**
   * 从头播放当前模型
   */
  public void replayCurrent() {
    if (playModelSource != null) {
      // 重置选歌时间,即不限制选歌间隔
      lastChooseTime = 0;
      playModel(playModelSource.getCurrentModel());
    }
  }

  public CreatePlayInfo getCurrentPlayInfo() {
    return currentPlayInfo;
  }


  public String getCachedUrl(String id) {
    if (StringUtil.isEmpty(id)) return null;
    return urlCache.get(id);
  }


  @Override
  public void reset() {
    // Same delegate.reset as resume, but reports page index 1 where resume reports 2.
    if (delegate == null) return;
    delegate.reset();
    ConfigManager.getInstance().onPageIndexChanged(1);
  }

  public PlayDispatcherType getPlayType() {
    return playType;
  }

  public String getSerialTag() {
    return serialTag;
  }

  public String getPlayId() { return getSerialTag(); }

  public MusicListInfoBean.MusicInfo getCurrentItem() { return getCurrentMusicInfo(); }

  /**
   * Restarts the active list's current model rather than advancing to a next one.
   */
  public void playNext() { playCurrentModel(); }

  public boolean isLocked() { return loading; }

  @Override
  public void pause2() {
    if (delegate != null) delegate.pause2();
  }

  public PlayDispatchInfo getPlayRecord() {
    return playRecord;
  }

  /**
   * 初始化.
   * 只在未初始化且传入的控制器不为空时生效.
   */
  public synchronized void init(PlayerControl pc) {
    // Registers three lists but refreshes only the first two. playDefault then activates the first
    // list with songs, and PlayHistoryLoader is created. A second call before release is ignored,
    // even with a different controller.
    if (!initialized && pc != null) {
      delegate = pc;
      dispatchers = new ConcurrentHashMap<>();
      final BasePlayList pl = NormalPlayList.getInstance();
      final BasePlayList pl2 = LoopPlayList.getInstance();
      final BasePlayList pl3 = CachedLoopPlayList.getInstance();
      pl.onListRefresh();
      pl2.onListRefresh();

      //map 保存模型
      dispatchers.put(pl, PlayDispatcherType.NORMAL);
      dispatchers.put(pl2, PlayDispatcherType.LOOP);
      dispatchers.put(pl3, PlayDispatcherType.SongList);
      //选择默认的调度器
      playDefault();
      //初始化播放历史
      PlayHistoryLoader.getInstance();
      initialized = true;
    }
  }

  public boolean isCurrentMusic(MusicListInfoBean.MusicInfo info) {
    if (info == null) {
      return false;
    }
    MusicListInfoBean.MusicInfo currentPlayInfo = getCurrentMusicInfo();
    if (currentPlayInfo == null) {
      return false;
    }
    // Matches by serial number against the active list's current song; null on either side gives
    // false.
    return TextUtils.equals(info.getSerialNo(), currentPlayInfo.getSerialNo());
  }


  @Override
  public synchronized void createPlay(CreatePlayInfo info) {
    // Dropped silently without a delegate or with invalid info. The steps run in order: count the
    // previous NORMAL song, reset the page index, make a new tag and record, prepare the URL, then
    // store the info and pass it to the delegate.
    if (delegate == null || info == null || info.invalid()) return;
    //判断上首歌是否逻辑播放
    if (playRecord != null && playRecord.dispatcherType == PlayDispatcherType.NORMAL &&
        !TextUtils.isEmpty(playRecord.musicInfo.getSerialNo())) {
      playRecord.musicInfo.playTimesAdd();
      playRecord.musicInfo.update();
      MusicDao.toggleHistory(playRecord.musicInfo.getSerialNo());
      playRecord = null;
    }
    ConfigManager.getInstance().onPageIndexChanged(1);
    //生成播放记录
    serialTag = System.currentTimeMillis() + info.getSerialNo();
    // Must follow the block above, because it overwrites playRecord with the record for this song.
    prepareTrackRecord(info.getSerialNo());
    Logger.e("player---->playerCreatePlay--创建前:" + info.toString());
    //准备播放地址
    info.setFilePath(preparePlayUrl(info));
    Logger.e("player---->playerCreatePlay--创建后:" + info.toString());
    currentPlayInfo = info;

    NetSpeedUtil.Companion.getInstance().stopAndReport();
    delegate.createPlay(info);
  }

  @Override
  public RestorePlay getRestorePlay() {
    if (delegate == null) return null;
    // Besides taking the snapshot, this shuts the proxy down; release relies on that side effect.
    restorePlay = delegate.getRestorePlay();
    closeProxyServer();
    return restorePlay;
  }

  public boolean isAutoplayEnabled() {
    return autoplayEnabled;
  }

  @Override
  public void setPitch(int pitch) {
    if (delegate == null) return;
    delegate.setPitch(pitch);
  }

  /**
   * 释放.
   * 会重置所有调度器,关闭代理和历史.注意要主动在适当时机重新初始化.
   */
  public void release() {
    // Runs in this order: cancel the fetch, reset every list, snapshot and close the proxy via
    // getRestorePlay, release history, refresh notices, clear the URL cache. The delegate and
    // playType are kept, so init must be called again.
    initialized = false;
    cancelLoading();

    if (dispatchers != null) {
      for (BasePlayList pl : dispatchers.keySet()) {
        pl.reset();
      }
    }
    getRestorePlay();
    PlayHistoryLoader.getInstance().release();
    cn.calnovo.karaoke.box.player.notice.NoticeManager.getInstance().refresh();
    urlCache.clear();
  }

  public synchronized boolean isInitialized() {
    return initialized;
  }

  @Override
  public void setMusicVolume(float musicVolume) {
    if (delegate == null) return;
    delegate.setMusicVolume(musicVolume);
  }

  public void resetPlayType() {
    playType = null;
  }


  public void playCurrentModel() {
    if (playModelSource == null) return;
    playModel(playModelSource.getCurrentModel());
  }

  public void playModel(final PlayModel model) {
    //录音状态下切歌时发出对话框事件
    if (RecorderManager.getInstance().isConnected()) EventBus.getDefault().post(new EventDialog(4));
    if (System.currentTimeMillis() - lastChooseTime < 1000) return;
    lastChooseTime = System.currentTimeMillis();
    // If the model maps to a song, playback stops and the song is fetched by serial number.
    // Otherwise playDefault is tried and, if it switched lists, the new list's current model is
    // replayed. A second miss ends there, because switching to the already active type returns
    // false.
    final MusicListInfoBean.MusicInfo m = getMusicInfo(model);
    if (m != null) {
      stop();
      playSerialNo(m.getSerialNo());
    } else if (playDefault()) replayCurrent();
  }

  /**
   * 切换调度器.
   * Return false表示切换失败，原因
   * 1.要切换的调度器为空或未注册；2.已经使用了相应的调度器即类型相同
   *
   * @param pl 要切换到的调度器.
   * @param s  是否沿用当前的播放模式和音轨.
   * @param b  是否同时沿用循环列表的当前歌曲.
   */
  public boolean switchDispatcher(BasePlayList pl, boolean s, boolean b) {
    // Returns true only when the registered list's type differs from the active one.
    if (pl == null || !dispatchers.containsKey(pl)) return false;
    final PlayDispatcherType type = dispatchers.get(pl);
    if (type == playType) return false;
    playType = type;
    // State is reset before copying, so the previous source's model and next track override the
    // list's own.
    pl.resetState();
    if (s && playModelSource != null) {
      pl.setPlayModel(playModelSource.getCurrentModel());
      pl.setTrack(playModelSource.getNextTrack());
      // The song is taken from the LoopPlayList singleton whatever the previous source was.
      if (b) pl.setCurrentSong(LoopPlayList.getInstance().getCurrentMusicInfo());
    }
    playModelSource = pl;
    return true;
  }

  public void setAutoplayEnabled(boolean b) {
    autoplayEnabled = b;
  }

  @Override
  public int getPitch() {
    return delegate == null ? 0 : delegate.getPitch();
  }

  /**
   * 准备并保存播放数据.
   */
  public void prepareTrackRecord(String key) {
    // Always makes a fresh record when a source exists. If the key is not found, the record's type
    // and song stay null, so createPlay's NORMAL check skips it.
    if (playModelSource == null) return;
    playRecord = new PlayDispatchInfo();
    final MusicListInfoBean.MusicInfo m = playModelSource.findMusicInfo(key);
    if (m != null) {
      playRecord.dispatcherType = playType;
      playRecord.musicInfo = m;
    }
  }

  @Override
  public PlayModel getCurrentModel() {
    return playModelSource == null ? null : playModelSource.getCurrentModel();
  }

  @Override
  public PlayModel getNextModel() {
    return playModelSource == null ? null : playModelSource.getNextModel();
  }

  @Override
  public void setPlayModel(PlayModel model) {
    if (playModelSource == null) return;
    playModelSource.setPlayModel(model);
  }

  @Override
  public MusicListInfoBean.MusicInfo findMusicInfo(final String serialNo) {
    return playModelSource == null ? null : playModelSource.findMusicInfo(serialNo);
  }

  @Override
  public List<MusicListInfoBean.MusicInfo> getMusicList() {
    return playModelSource == null ? null : playModelSource.getMusicList();
  }

  @Override
  public MusicListInfoBean.MusicInfo getCurrentMusicInfo() {
    return playModelSource == null ? null : playModelSource.getCurrentMusicInfo();
  }


  public PlayTrack switchTrack() {
    if (delegate == null || playModelSource == null) return null;
    // Returns the track current before the call and passes the index of the list's next track to
    // delegate.setTempo.
    final PlayTrack t = playModelSource.getCurrentTrack();
    delegate.setTempo(playModelSource.getNextTrack().getTrackIndex());
    return t;
  }


  public void resume() {
    if (delegate == null) return;
    // Resumes through delegate.reset and reports page index 2.
    delegate.reset();
    ConfigManager.getInstance().onPageIndexChanged(2);
  }

  @Override
  public RestorePlay getCurrentPlayRestoreData() {
    return delegate == null ? null : delegate.getCurrentPlayRestoreData();
  }

  @Override
  public PlayerEffect getPlayerEffect() {
    return delegate != null ? delegate.getPlayerEffect() : null;
  }


  @Override
  public MusicListInfoBean.MusicInfo getNextMusicInfo() {
    return playModelSource == null ? null : playModelSource.getNextMusicInfo();
  }

  @Override
  public PlayTrack getCurrentTrack() {
    // Reports the list's next track; getNextTrack below returns this same value.
    return playModelSource == null ? null : playModelSource.getNextTrack();
  }

  @Override
  public PlayTrack getNextTrack() { return getCurrentTrack(); }

  @Override
  public int getTempo() {
    return delegate == null ? 0 : delegate.getTempo();
  }

  @Override
  public MusicListInfoBean.MusicInfo getMusicInfo(final PlayModel m) {
    return playModelSource == null ? null : playModelSource.getMusicInfo(m);
  }

  @Override
  public void stop() {
    if (delegate != null) delegate.stop();
  }

  @Override
  public void setVoiceVolume(float v) {
    if (delegate != null) delegate.setVoiceVolume(v);
  }

  @Override
  public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
    // Acts only on a complete download. If urlCache has an entry for the URL, it posts
    // EventCacheComplete with that value. Otherwise it records files with no dot in the name that
    // are larger than 5120 bytes, then checks the cache limit.
    if (percentsAvailable == 100) {
      String videoUrl = getCachedUrl(url);
      if (!StringUtil.isEmpty(videoUrl)) {
        ToastUtils.postEvent(new EventCacheComplete(cacheFile, videoUrl));
      } else {
        //小于5KB的缓存不做记录
        if (!cacheFile.getName().contains(".") &&
            cacheFile.length() > 5 * 1024) {
          MusicDao.addMusicId(cacheFile.getName());
          //检查限制大小和回收
          MusicCacheManage.Companion.getInstance().checkLimited(false);
        }
      }
    }
  }

  /**
   * 依次尝试默认的调度器.
   */
  public boolean playDefault() {
    // Order matters: a cached loop list with songs wins over the normal and loop lists.
    return playFirstAvailable(CachedLoopPlayList.getInstance(), NormalPlayList.getInstance(), LoopPlayList.getInstance());
  }

  /**
   * 按顺序切换到第一个有歌曲的调度器.
   * 会设置播放类型.
   */
  public boolean playFirstAvailable(BasePlayList... pls) {
    for (BasePlayList pl : pls) {
      // Stops at the first list with songs even if the switch fails because it is already active,
      // returning false.
      if (pl.hasSongs()) {
        return switchDispatcher(pl, true, false);
      }
    }
    return false;
  }

  @Override
  public PlayerStatus getPlayerListener() {
    return delegate == null ? null : delegate.getPlayerListener();
  }

  @Override
  public boolean isPlaying() {
    return delegate != null && delegate.isPlaying();
  }

  @Override
  public void restorePlay(RestorePlay r) {
    // A null argument falls back to the snapshot saved by getRestorePlay. After the delegate
    // restores, the song is fetched again by its id, and the snapshot is cleared either way.
    if (delegate == null) return;
    if (null == r) r = restorePlay;
    delegate.restorePlay(r);
    if (null != r && !TextUtils.isEmpty(r.getId())) playSerialNo(r.getId());
    restorePlay = null;
  }


  /**
   * 直接通过编号点播
   *
   * @param serialNo 歌曲编号
   */
  public void playSerialNo(final String serialNo) {
    // Cancels any earlier fetch first, so only the latest request can start playback.
    cancelLoading();
    final String localPath = MusicFileManager.getInstance().getPlayPath(serialNo);
    // Offline with a local copy plays it at once without a fetch or loading flag.
    if (!TextUtils.isEmpty(localPath) && !App.getInstance().isNetworkAvailable()) {
      createPlay(new CreatePlayInfo(serialNo, localPath, ConfigManager.getInstance().isUseProxy(), ConfigManager.getInstance().getCacheStrategy()));
      return;
    }
    loading = true;
    // The delay is computed once, when the chain is built, so rapid requests within 600 ms wait
    // 600 ms before emitting.
    loadSubscription = ConfigManager.getInstance().fetchKaraokeData(serialNo)
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .delay(calcLoadDelay(), TimeUnit.MILLISECONDS)
        .subscribeWith(new io.reactivex.observers.DisposableObserver<KaraokeData>() {
          @Override
          protected void onStart() {
            super.onStart();
            Logger.e("createPlayWithSerialNo:onStart()");
            // Counts the previous song before data arrives; any exception here is swallowed.
            try {
              //判断上首歌是否逻辑播放
              if (playRecord != null && playRecord.dispatcherType == PlayDispatcherType.NORMAL &&
                  !TextUtils.isEmpty(playRecord.musicInfo.getSerialNo())) {
                playRecord.musicInfo.playTimesAdd();
                playRecord.musicInfo.update();
                MusicDao.toggleHistory(playRecord.musicInfo.getSerialNo());
                playRecord = null;
              }
            } catch (Exception e) {
            }
          }

          @Override
          public void onNext(KaraokeData d) {
            Logger.e("createPlayWithSerialNo->onNext():" + d);
            if (d == null) {
              Logger.e("eventCreatePlayWithSerialNo:未获取到下载地址");
              return;
            }
            try {
              int status = d.getStatus();
              // Falls back to the local copy when one exists and local music is enabled. Otherwise
              // it posts the error, marks the song's charge flag as 1 and refreshes the history
              // list, without playing.
              if (status == -1) {
                if (StringUtil.isNotEmpty(localPath) && ConfigInfoUtil.Companion.getInstance().isLocalMusicEnabled()) {
                  createPlay(new CreatePlayInfo(serialNo, localPath, ConfigManager.getInstance().isUseProxy(), ConfigManager.getInstance().getCacheStrategy()));
                  return;
                }
                KaraokeError error = new KaraokeError();
                error.setStatus(status);
                EventBus.getDefault().post(error);
                Logger.e("createPlayWithSerialNo:Vip到期");
                MusicDao.updateCharge(serialNo, 1);
                // 刷新已点列表
                PlayHistoryLoader.getInstance().refresh();
                return;
              } else if (status == -101) {
                // Tracks a check-fail event from source "1", posts EventMediaStatus(0) and plays
                // nothing.
                String type = App.getInstance().isNetworkAvailable() ? "1" : "0";
                TrackManager.getInstance().trackEvent(TrackType.music_check_fail, serialNo, "1", type);
                EventMediaStatus message = new EventMediaStatus(0);
                EventBus.getDefault().post(message);
                return;
              } else if (status == 4006) {
                KaraokeError error = new KaraokeError();
                error.setStatus(status);
                EventBus.getDefault().post(error);
                return;
              } else if (status == 405 || status == 406 || status == 407) {
                KaraokeError error = new KaraokeError();
                error.setShowMsg(d.getMsg());
                error.setStatus(status);
                EventBus.getDefault().post(error);
              }
              if(status == 4000){
                KaraokeError error = new KaraokeError();
                error.setStatus(status);
                EventBus.getDefault().post(error);
              }
              PlayerController pc;
              if (!TextUtils.isEmpty(d.getData())) {
                MusicDownloadInfo info = JSON.parseObject(d.getData(), MusicDownloadInfo.class);
                // The favourite flag is copied onto the active list's current song, not looked up
                // by serialNo.
                MusicListInfoBean.MusicInfo musicInfo = PlayerController.getInstance().getCurrentMusicInfo();
                if (musicInfo != null) {
                  musicInfo.setMediaIsFavorite(info.getMediaIsFavorite());
                }
                String videoUrl = ConfigManager.getInstance().resolvePlayUrl(info.getUrl());
                if (StringUtil.isNotEmpty(videoUrl)) {
                  Logger.e("createPlayWithSerialNo->downUrl:" + videoUrl);
                  // Keyed by the resolved video URL with the etag as value; preparePlayUrl
                  // registers the cache listener under that same URL.
                  cacheUrl(videoUrl, info.getEtag());
                  ConfigManager base = ConfigManager.getInstance();
                  createPlay(new CreatePlayInfo(serialNo, videoUrl, base.isUseProxy(), base.getCacheStrategy()));
                } else {
                  pc = PlayerController.this;
                  // An empty resolved URL is handled like a failed fetch.
                  pc.playLocalOrFail(serialNo);
                }
              } else {
                pc = PlayerController.this;
                pc.playLocalOrFail(serialNo);
              }

              // Handled after playback starts; showTime is in seconds, so a value of 5 becomes
              // 5000 ms.
              if (!TextUtils.isEmpty(d.getPayPopup())) {
                //获取支付弹窗json
                DyDialogBean dyDialogBean = JSON.parseObject(d.getPayPopup(), DyDialogBean.class);
                if (dyDialogBean != null) {
                  //抛出弹窗事件 第三个参数是显示时间(秒转毫秒),第四个参数是标识
                  ToastUtils.postEvent(new EventWebDialog(dyDialogBean.getPriority(), true, dyDialogBean.getShowTime() * 1000L, "payPopup", dyDialogBean.getContent()));
                }
              }
            } catch (Exception e) {
            }
          }

          @Override
          public void onError(Throwable e) {
            // Clears loading and falls back to a local copy or the timeout error.
            Logger.e("createPlayWithSerialNo:获取地址异常:" + e);
            loading = false;
            playLocalOrFail(serialNo);
          }

          @Override
          public void onComplete() {
            Logger.e("createPlayWithSerialNo:onComplete()");
            // Clears loading even when onNext swallowed an exception.
            loading = false;
          }
        });
  }


  @Override
  public boolean isPaused() {
    // Reports page index 2 while playing and 1 otherwise, as a side effect before answering.
    if (delegate != null) {
      if (isPlaying()) {
        ConfigManager.getInstance().onPageIndexChanged(2);
      } else {
        ConfigManager.getInstance().onPageIndexChanged(1);
      }
    }
    return delegate != null && delegate.isPaused();

  }

  @Override
  public void setTempo(int i) {
    if (delegate == null) return;
    delegate.setTempo(i);
  }

  @Override
  public void play() {
    if (delegate == null) return;
    delegate.play();
  }
}
