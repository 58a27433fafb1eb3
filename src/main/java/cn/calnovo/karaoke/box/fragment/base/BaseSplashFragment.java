/*
 * Drives the startup screen. If agreement is already stored it requests storage and audio
 * permissions, otherwise it shows the privacy dialog first; once permissions are granted it
 * registers the device, loads boot, push, decode and storage settings in parallel, plays the
 * launch advert and hands control to the host through JumpListener. The advert runs as a chain: an
 * image countdown of showTime seconds (advertState 1), then the cached video with its own
 * countdown if one exists (advertState 2), then playAdComplete. Back, OK/Enter and screen clicks
 * can cut the chain short through skipAdvert and confirmAdvert. After the advert, the "data"
 * argument read in onCreate decides the jump: a musicAdd request first fetches the song and stores
 * it as the play list, and any other request passes its JSON through. Advert timers live in
 * advertDisposables, apart from the base class's disposables, so they can be cancelled alone.
 */
package cn.calnovo.karaoke.box.fragment.base;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calnovo.karaoke.box.api.ApiManager;
import cn.calnovo.karaoke.box.api.callback.ApiCallback;
import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.box.config.PreferenceStore;
import cn.calnovo.karaoke.box.consts.ConstPage;
import cn.calnovo.karaoke.box.consts.Preference;
import cn.calnovo.karaoke.box.databinding.FragmentSplashBinding;
import cn.calnovo.karaoke.box.dialog.ToastUtil;
import cn.calnovo.karaoke.box.dialog.content.PrivacyViewDialog;
import cn.calnovo.karaoke.box.fragment.PlayerFragment;
import cn.calnovo.karaoke.box.model.dao.DbCalnovo;
import cn.calnovo.karaoke.box.model.dao.TableLoopInfo;
import cn.calnovo.karaoke.box.model.dao.TablePlayList;
import cn.calnovo.karaoke.box.model.net.AllocConfigBean;
import cn.calnovo.karaoke.box.model.net.BootConfigBean;
import cn.calnovo.karaoke.box.model.net.ConfigBean;
import cn.calnovo.karaoke.box.model.net.ModelDecodeBean;
import cn.calnovo.karaoke.box.model.outsideopen.BaseOpenPage;
import cn.calnovo.karaoke.box.model.outsideopen.MusicAdd;
import cn.calnovo.karaoke.box.model.outsideopen.OpenPage;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
import cn.calnovo.karaoke.box.player.core.NormalPlayList;
import cn.calnovo.karaoke.box.retry.FinishObserver;
import cn.calnovo.karaoke.box.service.MainService;
import cn.calnovo.karaoke.box.storage.MusicFileManager;
import cn.calnovo.karaoke.box.track.TrackConst;
import cn.calnovo.karaoke.box.track.TrackDot;
import cn.calnovo.karaoke.box.track.TrackManager;
import cn.calnovo.karaoke.box.utils.APPUtils;
import cn.calnovo.karaoke.box.utils.ControlFunctionUtil;
import cn.calnovo.karaoke.box.utils.ConfigHolder;
import cn.calnovo.karaoke.box.utils.DeviceIdProvider;
import cn.calnovo.karaoke.box.utils.NumberLimitManager;
import cn.calnovo.karaoke.box.utils.StartupLogger;
import cn.calnovo.karaoke.box.utils.TimeUtil;
import cn.calnovo.karaoke.box.utils.UserManager;
import cn.calnovo.karaoke.box.utils.kotlin.BootConfigUtil;
import cn.calnovo.karaoke.box.utils.kotlin.ConfigInfoUtil;
import cn.calnovo.karaoke.opera.R;
import cn.calnovo.track.TrackType;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calnovo.sdk.util.HashUtils;
import com.calnovo.sdk.util.PackageUtils;
import com.calnovo.sdk.util.PathUtils;
import com.calnovo.sdk.util.StringUtil;
import com.calnovo.sdk.util.image.ImageOptions;
import com.calnovo.ui.dialog.UniversalDialog;
import com.orhanobut.logger.Logger;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.utils.AutoSizeUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * des：启动页
 */
public class BaseSplashFragment extends BaseFragment<FragmentSplashBinding> implements IMediaPlayer.OnCompletionListener,
		IMediaPlayer.OnErrorListener {
	/**
	 * Host that performs the final navigation. It is set in onAttach only when the context
	 * implements JumpListener and cleared in onDetach, so jumps issued while detached are dropped.
	 */
	private JumpListener    jumpListener;
	/**
	 * Holds only the countdown timers; created in onCreate and disposed by skips and onDestroy.
	 * Once disposed, RxJava's CompositeDisposable disposes anything added to it afterwards at
	 * once, so later countdowns never tick.
	 */
	private CompositeDisposable advertDisposables;
	/**
	 * Length in seconds of the image countdown, parsed from launch_page.showTime; zero or less
	 * goes straight to the video step.
	 */
	protected int           showTime;
	/**
	 * True only when checkAdvert found the cached video file; every call on the video view is
	 * guarded by it.
	 */
	boolean videoAdReady = false;
	/**
	 * Set by playAdComplete and confirmAdvert. onResume uses it to repeat a jump held back while
	 * paused, and interceptBackPressed uses it to decide whether Back skips.
	 */
	boolean adFinished   = false;
	/**
	 * Set in initParams when the launch JSON asks for no advert.
	 */
	boolean skipAd = false;
	/**
	 * Video length in whole seconds; for example, a metadata duration of 15500 ms gives 15.
	 */
	private int     advertSeconds;
	/**
	 * 0 means no advert has started, 1 the image countdown is running, and 2 the video is playing;
	 * skipAdvert branches on it.
	 */
	private int     advertState  = 0;
	private UniversalDialog privacyDialog;
	private String actionTarget;
	/**
	 * Written on agreement and compared in onDelayedResume against the stored flag, which defaults
	 * to "false".
	 */
	private String agreeValue   = "true";
	private String durationText;
	/**
	 * Raw JSON from the "data" argument, handed to handleJumpData by playAdComplete.
	 */
	private String jumpData;
	/**
	 * Absolute path of the cached advert video, or null when none was found.
	 */
	private String videoPath = null;

	/**
	 * Whether the countdown label is shown at all; read each time showAdvertCountdown runs.
	 */
	protected boolean skipVisible = true;

	/**
	 * Used whenever the advert ends or moves on to the video.
	 */
	private void hideAdvertViews() {
		StartupLogger.getInstance().logEvent("advertComplete()", "广告播放完成");
		getBinding().adTimeText.setVisibility(View.GONE);
		getBinding().adTimeSkinLayout.setVisibility(View.GONE);
	}

	/**
	 * Runs at start and again when the config has no picture address; because it is protected,
	 * subclasses can replace it to set their own background.
	 */
	protected void initBackImage() {
		StartupLogger.getInstance().logEvent("initBackImage()", "设置界面背景");
		getBinding().splashTestTipText.setVisibility(View.GONE);
	}

	/**
	 * Applies surface mode 1 before any remote settings arrive; handleConfigData may replace it
	 * later.
	 */
	protected void initDefaultSurface() {
		APPUtils.setSurfaceMode(getBaseActivity(), 1);
	}

	/**
	 * Sends the start time as a track property at once, ahead of device registration.
	 */
	private void reportAppStart() {
		StartupLogger.getInstance().logEvent("appStartTime()", "app开机日志上报");
		TrackManager.getInstance().addProperty(TrackType.start_time, String.valueOf(TimeUtil.getInstance().getCurrentTimeMillis()));
		TrackManager.getInstance().send();
	}

	/**
	 * Builds the argument bundle that initParams reads back under the "data" key.
	 */
	public static Bundle createDataBundle(String data) {
		Bundle bundle = new Bundle();
		bundle.putString("data", data);
		return bundle;
	}

	/**
	 * Chooses the destination from the launch JSON. jump_route is recorded for tracking and falls
	 * back to a fixed page-code route. The two back flags are copied into ConfigManager only when
	 * present. For example, {"version":1,"function":"musicAdd","data":{...}} fetches the song
	 * through checkMusic, the same request with version 2 jumps with no data, and any other
	 * function hands the full JSON to the host. Parse errors or a missing data field end in a
	 * plain jump.
	 */
	private void handleJumpData(String jumpData) {
		StartupLogger.getInstance().logEvent("detailJumpData(jumpData)", "解析跳转参数");
		try {
			JSONObject jsonObject = JSON.parseObject(jumpData);
			int version = jsonObject.getIntValue("version");
			String function = jsonObject.getString("function");
			if (jsonObject.containsKey("jump_route")) {
				TrackManager.getInstance().addProperty(TrackType.jump_route, jsonObject.getString("jump_route"));
			} else {
				TrackManager.getInstance().addProperty(TrackType.jump_route, "{\"pageCode\":\"0001\"}");
			}
			if (jsonObject.containsKey("backCalnovoHome")) {
				ConfigManager.getInstance().setBackCalnovoHome(jsonObject.getBoolean("backCalnovoHome"));
			}
			if (jsonObject.containsKey("backCalnovoNotice")) {
				ConfigManager.getInstance().setBackCalnovoNotice(jsonObject.getBoolean("backCalnovoNotice"));
			}

			if ("musicAdd".equals(function)) {
				if (version == 0 || version == 1) {
					MusicAdd musicAdd = JSON.parseObject(jsonObject.getString("data"), MusicAdd.class);
					checkMusic(musicAdd.getTitle(), musicAdd.getId());
				} else {
					jumpNext();
				}
			} else {
				jumpNextWithJson(jumpData);
			}
		} catch (Exception e) {
			StartupLogger.getInstance().logEvent("detailJumpData(jumpData)", "报错：" + e.getMessage());
			Logger.d(e.toString());
			jumpNext();
		}
	}

	/**
	 * Handles OK/Enter and clicks on the screen. Without an actionTarget it behaves like a skip.
	 * With one, it ends the advert at once, marks that Back should return home and asks the host
	 * to open that target.
	 */
	private void confirmAdvert() {
		if (StringUtil.isEmpty(actionTarget)) {
			skipAdvert();
			return;
		}
		getBinding().adTimeText.setVisibility(View.GONE);
		getBinding().adTimeSkinLayout.setVisibility(View.GONE);
		try {
			APPUtils.onAdvertFinished();
			adFinished = true;
			getBinding().splashVideo.stopPlayback();
			// paused comes from the base class. Returning here leaves adFinished set, so onResume
			// later calls playAdComplete, which makes the launch-data jump rather than the action
			// jump.
			if (paused) {
				return;
			}
			if (StringUtil.isNotEmpty(actionTarget)) {
				ConfigManager.getInstance().setBackCalnovoHome(true);
				jumpNextWithAction(actionTarget);
			} else {
				jumpNext();
			}
		} catch (Exception e) {
			StartupLogger.getInstance().logEvent("playAdComplete()", "报错：" + e.getMessage());
			Logger.d(e.toString());
		}
	}

	/**
	 * An empty JSON string tells the host to open its default page.
	 */
	private void jumpNext() {
		StartupLogger.getInstance().logEvent("jumpNext()", "无参数跳转");
		jumpNextWithJson("");
	}

	private void jumpNextWithJson(String json) {
		StartupLogger.getInstance().logEvent("jumpNext(json)", "跳转到默认MainActivity");
		if (jumpListener != null) {
			jumpListener.onJumpNext(json);
		}
	}

	private void jumpNextWithAction(String action) {
		StartupLogger.getInstance().logEvent("onJumpNextWithAction(json)", "跳转到默认MainActivity");
		if (jumpListener != null) {
			jumpListener.jumpWithAction(action);
		}
	}

	/**
	 * Entry point of the advert chain, reached from checkAdvert's finally block. The skip label
	 * text depends on whether there is an action target to open.
	 */
	private void playAdvert(String videoPath) {
		StartupLogger.getInstance().logEvent("playAdvert(videoPath)", "播放广告");
		if (showTime <= 0) {
			playImageAdvert(videoPath);
			return;
		}
		if (TextUtils.isEmpty(actionTarget)) {
			getBinding().skipText.setText(getString(R.string.splash_advert_s));
		} else {
			getBinding().skipText.setText(getString(R.string.splash_advert_t));
		}
		advertState = 1;
		if (skipAd) {
			this.setSkipVisible(false);
		}
		showAdvertCountdown(showTime, videoPath);
	}

	/**
	 * Despite the name, this is the video step that follows the image countdown. Without a ready
	 * video it ends the advert. With one, it configures the player and starts the video's
	 * countdown only after the file is prepared, so the label matches the real playback start.
	 * That countdown is given a null path, so its onFinish comes back here and takes the
	 * playAdComplete branch; onCompletion and onError also lead to playAdComplete.
	 */
	private void playImageAdvert(String videoPath) {
		StartupLogger.getInstance().logEvent("playImageAdComplete(videoPath)", "图片广告播放完成，准备播放视频广告");
		if (videoAdReady && !TextUtils.isEmpty(videoPath)) {
			advertState = 2;
			hideAdvertViews();
			getBinding().splashVideo.setVisibility(View.VISIBLE);
			getBinding().splashVideo.setAspectRatio(3);
			getBinding().splashVideo.setRender(1);
			getBinding().splashVideo.setPlayer(1);
			getBinding().splashVideo.setOnCompletionListener(this);
			getBinding().splashVideo.setOnErrorListener(this);
			getBinding().splashVideo.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(IMediaPlayer mp) {
					showAdvertCountdown(advertSeconds, null);
					getBinding().splashVideo.start();
				}
			});
			getBinding().splashVideo.setVideoPath(videoPath);
		} else {
			playAdComplete();
		}
	}

	/**
	 * Used for Back. With skipAd set, it ends the advert at once. Otherwise, in state 1 it cancels
	 * the image countdown and goes to the video step, in state 2 it ends the advert, and in state
	 * 0 nothing has started, so it does nothing.
	 */
	private void skipAdvert() {
		StartupLogger.getInstance().logEvent("setAdvertSkip()", "跳过广告");
		if (skipAd) {
			if (advertDisposables != null) {
				advertDisposables.dispose();
			}
			hideAdvertViews();
			playAdComplete();
		}
		if (advertState <= 0) {
			return;
		}
		// Disposing the composite also cancels any countdown added afterwards. After a skip from
		// state 1, the video therefore plays with a static label and ends through onCompletion or
		// onError.
		advertDisposables.dispose();
		if (advertState == 1) {
			playImageAdvert(videoPath);
		} else {
			hideAdvertViews();
			playAdComplete();
		}
	}

	/**
	 * Acts as the zip combiner. It stores the boot config pieces, decides the push state and
	 * applies the decode and surface modes, then returns the storage-init result unchanged.
	 */
	Boolean handleConfigData(int defaultDecode, int defaultSurface, BootConfigBean bootConfigBean, AllocConfigBean allocConfigBean,
								  ModelDecodeBean modelDecodeBean, Boolean aBoolean) throws Exception {
		StartupLogger.getInstance().logEvent("getForbiddenFuc.zip()", "数据都返回了，开始处理数据");
		/* Save the functions limited by the cloud config. */
		ConfigHolder.getInstance().setModelFunctions(bootConfigBean.getModelFunctions());
		ControlFunctionUtil.getInstance().setControlFunctions(bootConfigBean.getControlFunctions());
		BootConfigUtil.Companion.getInstanceHolder().saveConfig(getBaseActivity(), bootConfigBean);
		/* Save the number limit for song */
		NumberLimitManager.getInstance().setLimit(bootConfigBean.getNumber_limit());
		ConfigManager.getInstance().setSupportLocal(bootConfigBean.getSupportLocal());

		// mpush 是否开启
		if (allocConfigBean.getMpushEnabled() == 1) {
			ConfigManager.getInstance().setMpushEnabled(true);
			ConfigManager.getInstance().setMpushAllocAddr(allocConfigBean.getMpushAllocAddr());
		} else if (ConfigManager.getInstance().isMpushOn()) {
			ConfigManager.getInstance().setMpushEnabled(true);
		} else {
			ConfigManager.getInstance().setMpushEnabled(false);
		}
		// video decode mode
		int decode = modelDecodeBean.decode;
		// A server value of 1 to 3 is applied and persisted, so it becomes the fallback next
		// launch. Any other value falls back to the stored mode, which is 0 when nothing was saved
		// and is then ignored. For example, server 0 with a stored "2" applies mode 2 without
		// writing anything.
		if (decode > 0 && decode < 4) {
			// check if the decode mode is in input range.
			if (decode == 1 || decode == 2 || decode == 3) {
				APPUtils.setDecodeMode(getBaseActivity(), modelDecodeBean.decode);
				// 保存解码参数
				PreferenceStore.getInstance().put(Preference.USER_DECODE_MODE, String.valueOf(modelDecodeBean.decode));
			}
		} else {
			if (defaultDecode > 0 && defaultDecode < 4) {
				APPUtils.setDecodeMode(getBaseActivity(), defaultDecode);
			}
		}
		// Follows the same rule as the decode mode: apply and persist a server value of 1 to 3,
		// otherwise fall back to the stored mode.
		int surfaceMode = modelDecodeBean.surfaceMode;
		if (surfaceMode > 0 && surfaceMode < 4) {
			APPUtils.setSurfaceMode(getBaseActivity(), modelDecodeBean.surfaceMode);
			PreferenceStore.getInstance().put(Preference.USER_SURFACE_MODE, String.valueOf(modelDecodeBean.surfaceMode));
		} else {
			if (defaultSurface > 0 && defaultSurface < 4) {
				APPUtils.setSurfaceMode(getBaseActivity(), defaultSurface);
			}
		}
		StartupLogger.getInstance().logEvent("getForbiddenFuc.zip()", "数据处理完成，开始下一步");
		return aBoolean;
	}

	/**
	 * Asks MainService to fetch config with the update-application type; skipped when no context
	 * is attached.
	 */
	protected void checkUpdate() {
		StartupLogger.getInstance().logEvent("checkUpdate()", "检测是否有升级");
		if (getContext() == null) {
			return;
		}
		Intent intent = new Intent(getContext(), MainService.class);
		intent.setAction("ACTION_GET_CONFIGER");
		intent.putExtra("ACTION_GET_CONFIGER_TYPE", "ACTION_UPDATE_APPLICATION");
		getContext().startService(intent);
	}

	/**
	 * Runs on an io thread through initBaseConfig. It emits true after config, local data and
	 * storage are initialised, or passes the failure on to the zip.
	 */
	private void initStorage(ObservableEmitter<Boolean> emitter) throws Exception {
		try {
			ConfigManager.getInstance().initConfig(getBaseActivity());
			ConfigManager.getInstance().initLocalData(getBaseActivity());
			MusicFileManager.getInstance().storageInitial(getBaseActivity(), false);
			emitter.onNext(true);
		} catch (Exception e) {
			emitter.onError(e);
		}
	}

	private void onExitAppClick(UniversalDialog universalDialog, View view) {
		APPUtils.exitApp(getContext());
	}

	/**
	 * Stores the agreement and starts the permission request, then dismisses the dialog here
	 * because the button is built not to dismiss on click.
	 */
	private void onAgreePrivacy(UniversalDialog universalDialog, View view) {
		ConfigManager.getInstance().agreePrivacy(getBaseActivity());
		PreferenceStore.getInstance().put("PRIVACY_PROTOCOL_IS_AGREE", agreeValue);
		checkPermissions();
		universalDialog.dismiss();
	}

	/**
	 * Replaces the loop list with the fetched songs on an io thread. TableLoopInfo is cleared,
	 * then the songs, plus one loop row and one play list row per serial number, are bulk saved to
	 * DbCalnovo. On success the main thread refreshes NormalPlayList and jumps with an openPage
	 * request for the player page. A null list throws inside the try and ends in onError, which
	 * makes a plain jump.
	 */
	private void addMusicsToDb(final List<MusicListInfoBean.MusicInfo> musics) {
		StartupLogger.getInstance().logEvent("onAddMusics(data)", "获取音乐成功");
		disposables.add(Observable
				.create(new ObservableOnSubscribe<Boolean>() {
					@Override
					public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) {
						try {
							StartupLogger.getInstance().logEvent("onAddMusics(data).subscribe", "处理数据");
							Delete.tables(TableLoopInfo.class);
							List<TableLoopInfo> tableLoopInfos = new ArrayList<>();
							List<TablePlayList> tablePlayLists = new ArrayList<>();
							for (MusicListInfoBean.MusicInfo musicInfo : musics) {
								TableLoopInfo loopInfo = new TableLoopInfo(musicInfo.getSerialNo());
								tableLoopInfos.add(loopInfo);
								TablePlayList tablePlayList = new TablePlayList(musicInfo.getSerialNo());
								tablePlayList.addTime();
								tablePlayList.topTime();
								tablePlayLists.add(tablePlayList);
							}
							FastStoreModelTransaction.saveBuilder(FlowManager.getModelAdapter(MusicListInfoBean.MusicInfo.class)).addAll(musics).build()
									.execute(FlowManager.getWritableDatabase(DbCalnovo.class));
							FastStoreModelTransaction.saveBuilder(FlowManager.getModelAdapter(TableLoopInfo.class)).addAll(tableLoopInfos).build()
									.execute(FlowManager.getWritableDatabase(DbCalnovo.class));
							FastStoreModelTransaction.saveBuilder(FlowManager.getModelAdapter(TablePlayList.class)).addAll(tablePlayLists).build()
									.execute(FlowManager.getWritableDatabase(DbCalnovo.class));
							// Emits only while the subscription is still active, so a cleared
							// observer receives nothing.
							if (!emitter.isDisposed()) {
								emitter.onNext(true);
							}
						} catch (Exception e) {
							StartupLogger.getInstance()
									.logEvent("onAddMusics(data).subscribe", "处理数据报错：" + e.getMessage());
							if (!emitter.isDisposed()) {
								emitter.onError(e);
							}
						}
					}
				})
				.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new DisposableObserver<Boolean>() {
					@Override
					public void onComplete() {
						StartupLogger.getInstance().logEvent("onAddMusics(data).onComplete", "跳转完成");
					}

					@Override
					public void onError(Throwable e) {
						StartupLogger.getInstance()
								.logEvent("onAddMusics(data).onError", "组装跳转数据失败：" + e.getMessage());
						jumpNext();
					}

					@Override
					public void onNext(Boolean onNext) {
						StartupLogger.getInstance().logEvent("onAddMusics(data).onNext", "组装跳转数据");
						NormalPlayList.getInstance().onListRefresh();
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("version", 0);
						jsonObject.put("function", "openPage");
						BaseOpenPage baseOpenPage = new OpenPage();
						baseOpenPage.setPageCode(ConstPage.classToPageCode(PlayerFragment.class));
						jsonObject.put("data", JSON.toJSON(baseOpenPage));
						jumpNextWithJson(jsonObject.toJSONString());
					}
				})
		);
	}

	/**
	 * Fetches the song by id; a null response or an API error falls back to a plain jump.
	 */
	private void checkMusic(String title, String id) {
		StartupLogger.getInstance().logEvent("onCheckMusics(title, id)", "添加音乐播放");
		disposables.add(ApiManager.getInstance().getSongItem(id, new ApiCallback<MusicListInfoBean>() {
			@Override
			public void onSuccess(MusicListInfoBean musicListInfoBean) {
				StartupLogger.getInstance().logEvent("onCheckMusics(title, id).onSuccess", "获取音乐成功");
				if (musicListInfoBean != null) {
					addMusicsToDb(musicListInfoBean.getResult());
				} else {
					jumpNext();
				}
			}

			@Override
			public void onError(ApiException e) {
				super.onError(e);
				StartupLogger.getInstance()
						.logEvent("onCheckMusics(title, id).onSuccess", "获取音乐失败：" + e.getMessage());
				jumpNext();
			}
		}));
	}

	/**
	 * Reads the launch JSON and sets skipAd when function is "skVoice" or skipAd is the string
	 * "true". Unparseable JSON is only logged, so skipAd stays false while jumpData is still kept
	 * for later.
	 */
	private void initParams() {
		StartupLogger.getInstance().logEvent("initParams()", "初始化参数");
		Bundle bundle = getArguments();
		if (bundle != null && bundle.containsKey("data")) {
			jumpData = bundle.getString("data");
			if (TextUtils.isEmpty(jumpData)) {
				return;
			}
			try {
				JSONObject jsonObject = JSON.parseObject(jumpData);
				String function = jsonObject.getString("function");
				String skipAd = jsonObject.getString("skipAd");
				if ("skVoice".equals(function) || "true".equals(skipAd)) {
					this.skipAd = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Used when alloc config fetching is disabled. It emits a bean whose push flag mirrors
	 * ConfigManager, so handleConfigData keeps the current push state.
	 */
	private Observable<AllocConfigBean> getDefaultAllocConfig() {
		StartupLogger.getInstance().logEvent("getDefaultAllocConfig()", "获取默认推送配置");
		return Observable.create((ObservableEmitter<AllocConfigBean> emitter) -> {
			AllocConfigBean allocConfigBean = new AllocConfigBean();
			allocConfigBean.setMpushEnabled(ConfigManager.getInstance().isMpushEnabled() ? 1 : 0);
			emitter.onNext(allocConfigBean);
		}).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Used when boot config fetching is disabled; it emits an empty bean so the zip still receives
	 * four inputs.
	 */
	private Observable<BootConfigBean> getDefaultBootConfig() {
		StartupLogger.getInstance().logEvent("getDefaultBootConfig()", "获取默认启动配置");
		return Observable.create((ObservableEmitter<BootConfigBean> emitter) -> {
			emitter.onNext(new BootConfigBean());
		}).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	private Observable<Boolean> initBaseConfig() {
		StartupLogger.getInstance().logEvent("initBase()", "获取初始化配置");
		return Observable.create(this::initStorage)
				.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Shows the label, then ticks once a second for showTimes ticks. interval emits 0, 1, 2 and so
	 * on, so with showTimes 5 the label reads 5 at once, 5 again after one second, then 4, 3, 2
	 * and 1. After the fifth second, onFinish moves on to the video step with the given path.
	 */
	private void showAdvertCountdown(int showTimes, String videoPath) {
		StartupLogger.getInstance().logEvent("showAdvertTime(showTime, videoPath)", "显示广告倒计时");
		getBinding().adTimeSkinLayout.setVisibility(View.GONE);
		getBinding().adTimeText.setVisibility(skipVisible ? View.VISIBLE : View.GONE);
		setAdvertText(durationText, String.valueOf(showTimes));
		advertDisposables.add(Observable
				.interval(1, TimeUnit.SECONDS)
				.take(showTimes)
				.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new FinishObserver<Long>() {
					@Override
					public void onNext(@NonNull Long aLong) {
						setAdvertText(durationText, String.valueOf(showTimes - aLong));
					}

					@Override
					public void onFinish() {
						super.onFinish();
						playImageAdvert(videoPath);
					}
				}));
	}

	/**
	 * Without seconds the label is plain text; otherwise the seconds are appended in red through
	 * HTML.
	 */
	private void setAdvertText(String firstLabel, String seconds) {
		if (TextUtils.isEmpty(seconds)) {
			getBinding().adTimeText.setText(firstLabel);
		} else {
			getBinding().adTimeText.setText(Html.fromHtml(firstLabel + "<font color='red'>" + seconds + "</font>"));
		}
	}

	/**
	 * Falls back to the loading background drawable when the image fails to load.
	 */
	protected void loadAdvertImage(String imageUrl) {
		StartupLogger.getInstance().logEvent("loadAdvertImage(imageUrl)", "加载网络广告图片");
		RequestOptions requestOptions = ImageOptions.getInstance().getRequestOptions().error(R.drawable.loading_back);
		Glide.with(this).load(imageUrl).apply(requestOptions).into(getBinding().splashLoadingImage);
	}

	/**
	 * Not cancelable, so the user must choose exit or agree. The height 1232 is given in AutoSize
	 * mm units and converted to pixels for this screen.
	 */
	private void showPrivacyDialog() {
		StartupLogger.getInstance().logEvent("showPrivacyDialog()", "显示权限弹窗");
		int dialogHeight = AutoSizeUtils.mm2px(getContext(), 1232);
		privacyDialog = new UniversalDialog.Builder(getChildFragmentManager())
				.setTitleRes(R.string.privacy_dialog_title)
				.setContentProvider(new PrivacyViewDialog())
				.setCancelable(false)
				.setHeight(dialogHeight)
				.addButton(new UniversalDialog.ButtonConfig()
						.setLayoutRes(R.layout.dialog_universal_button_privacy)
						.setTextRes(R.string.privacy_dialog_exit_app)
						.setListener(this::onExitAppClick))
				.addButton(new UniversalDialog.ButtonConfig()
						.setTextRes(R.string.privacy_dialog_agree)
						.setLayoutRes(R.layout.dialog_universal_button_privacy)
						.setRequestFocus(true)
						.setDismissOnClick(false)
						.setListener(this::onAgreePrivacy))
				.build();
		privacyDialog.showDialog();
	}

	/**
	 * Touches the video only when one was prepared; errors are logged and ignored.
	 */
	private void stopAdvert() {
		StartupLogger.getInstance().logEvent("stopAdvert()", "停止广告播放");
		try {
			if (videoAdReady && getBinding().splashVideo != null) {
				getBinding().splashVideo.pause();
				getBinding().splashVideo.stopPlayback();
			}
		} catch (Exception e) {
			StartupLogger.getInstance().logEvent("stopAdvert()", "报错：" + e.getMessage());
			Logger.d(e.toString());
		}
	}

	/**
	 * Reads launch_page from the stored config: it sets the action target and label text, loads
	 * the picture or the default background, and looks for the video cached as the md5 of its
	 * address plus ".mp4" in the config directory. If that file exists, its duration becomes
	 * advertSeconds. The finally block starts the advert chain even when reading fails; for
	 * example, a non-numeric showTime leaves showTime unchanged and skips the video lookup.
	 */
	protected void checkAdvert() {
		StartupLogger.getInstance().logEvent("checkAdvert()", "检查广告文件是否存在，此处开始隐藏验证的UI");
		// With skipAd set, skipAdvert ends the advert through playAdComplete without reading any
		// config.
		if (skipAd) {
			skipAdvert();
			return;
		}
		try {
			getBinding().splashCibnRequestLayout.setVisibility(View.GONE);
			ConfigBean configInfo = ConfigInfoUtil.Companion.getInstanceHolder().getConfig(getContext());
			if (configInfo != null) {
				actionTarget = configInfo.launch_page.actionTarget;
				durationText = configInfo.launch_page.durationText;
				if (StringUtil.isNotEmpty(configInfo.launch_page.pictureAddress)) {
					loadAdvertImage(configInfo.launch_page.pictureAddress);
				} else {
					initBackImage();
				}

				String configDir = PathUtils.getStoragePath(getContext(), "/CalnovoBox/config/");
				String videoFileName = HashUtils.md5(configInfo.launch_page.videoAddress) + ".mp4";
				File videoAdvertFile = new File(configDir, videoFileName);

				showTime = Integer.valueOf(configInfo.launch_page.showTime);
				if (videoAdvertFile.exists()) {
					MediaMetadataRetriever mmr = new MediaMetadataRetriever();
					mmr.setDataSource(videoAdvertFile.getAbsolutePath());
					String videoAdvertSeconds = mmr.
							extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
					advertSeconds = Integer.valueOf(videoAdvertSeconds) / 1000;
					videoAdReady = true;
					videoPath = videoAdvertFile.getAbsolutePath();
				}
			}
		} catch (Exception e) {
			StartupLogger.getInstance().logEvent("checkAdvert()", "报错：" + e.getMessage());
			Logger.d(e.toString());
		} finally {
			playAdvert(videoPath);
		}
	}

	/**
	 * Loads remote and local startup data in parallel. zip waits for one value from each of the
	 * four sources before handleConfigData runs. The stored decode and surface modes are read
	 * first as fallbacks. Whether the data arrives or an error occurs, the update check and the
	 * advert follow.
	 */
	protected void checkForbiddenFunc() {
		StartupLogger.getInstance().logEvent("getForbiddenFuc()", "获取被限制的功能");
		int defaultDecode = Integer.parseInt(
				PreferenceStore.getInstance().getString(Preference.USER_DECODE_MODE, "0"));
		int defaultSurface = Integer.parseInt(
				PreferenceStore.getInstance().getString(Preference.USER_SURFACE_MODE, "0"));
		disposables.add(Observable.zip(
				ConfigManager.getInstance().isBootConfigEnabled() ? ApiManager.getInstance().getBootConfig() : getDefaultBootConfig(),
				ConfigManager.getInstance().isAllocConfigEnabled() ? ApiManager.getInstance().getAllocConfig() : getDefaultAllocConfig(),
				ApiManager.getInstance().getModelDecode(),
				initBaseConfig(),
				(boot, alloc, model, initResult) -> {
					handleConfigData(defaultDecode, defaultSurface, boot, alloc, model, initResult);
					return initResult;
				}
		).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new BaseSubscriber<Boolean>() {
					@Override
					public void onComplete() {
						super.onComplete();
						StartupLogger.getInstance().logEvent("getForbiddenFuc.onComplete()", "数据处理完成");
						// Reads the saved boot config again, so supportLocal is set even when the
						// zip failed before handleConfigData ran.
						BootConfigBean bootConfig = BootConfigUtil.Companion.getInstanceHolder().getBootConfig(getBaseActivity());
						ConfigManager.getInstance().setSupportLocal(bootConfig.getSupportLocal());
						checkUpdate();
						checkAdvert();
					}

					@Override
					public void onError(ApiException e) {
						StartupLogger.getInstance()
								.logEvent("getForbiddenFuc.onError()", "数据处理出错：" + e.getMessage());
						// Errors are treated as completion, so startup moves on to the update
						// check and advert anyway.
						onComplete();
					}

					@Override
					public void onNext(@NonNull Boolean aBoolean) {
						super.onNext(aBoolean);
						StartupLogger.getInstance().logEvent("getForbiddenFuc.onNext()", "数据处理完成");
					}
				}));
	}

	/**
	 * Common end of the advert. When paused it only marks the advert finished, and onResume calls
	 * it again to do the jump. With launch data the jump goes through handleJumpData; otherwise it
	 * goes to the default page.
	 */
	protected void playAdComplete() {
		StartupLogger.getInstance().logEvent("playAdComplete()", "播放广告完成，或者没有广告的时候");
		try {
			APPUtils.onAdvertFinished();
			adFinished = true;
			getBinding().splashVideo.stopPlayback();
			if (paused) {
				return;
			}
			if (StringUtil.isNotEmpty(jumpData)) {
				handleJumpData(jumpData);
			} else {
				jumpNext();
			}
		} catch (Exception e) {
			StartupLogger.getInstance().logEvent("playAdComplete()", "报错：" + e.getMessage());
			Logger.d(e.toString());
		}
	}

	/**
	 * The result arrives in onPermissionsGranted or onPermissionsDenied.
	 */
	protected void checkPermissions() {
		StartupLogger.getInstance().logEvent("onCheckPrepared()", "检查系统权限");
		// check storage and record audio
		requestPermissions2(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
	}

	/**
	 * Runs after permissions are granted. It refreshes config and device info, registers the
	 * device, then starts checkForbiddenFunc. Any exception stops the chain here after logging.
	 */
	protected void onCheckSuccess() {
		StartupLogger.getInstance().logEvent("onCheckSuccess()", "父类，权限检查之后调用");
		try {
			ConfigManager.getInstance().refreshConfig(getBaseActivity());
			DeviceIdProvider.getInstance().initDeviceInfo(getBaseActivity());
			registerDevice();
			checkForbiddenFunc();
		} catch (Exception e) {
			StartupLogger.getInstance().logEvent("onCheckSuccess()", "报错：" + e.getMessage());
			Logger.d(e.toString());
		}
	}

	/**
	 * Back skips and OK/Enter confirms, and both keys are consumed; other keys go to the base
	 * class.
	 */
	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent keyEvent) {
		final boolean confirmAction = keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			skipAdvert();
			return true;
		}
		if (confirmAction) {
			confirmAdvert();
			return true;
		}
		return super.handleKeyDown(keyCode, keyEvent);
	}

	/**
	 * Applies the default surface and background, then requests permissions directly if agreement
	 * is stored, or shows the privacy dialog first. A click anywhere on the root acts like OK.
	 */
	@Override
	public void onDelayedResume(@Nullable Bundle savedInstanceState) {
		super.onDelayedResume(savedInstanceState);
		StartupLogger.getInstance().logEvent("onLazyInitView(savedInstanceState)", "布局加载完成");
		initDefaultSurface();
		initBackImage();
		if (agreeValue.equals(PreferenceStore.getInstance().getString("PRIVACY_PROTOCOL_IS_AGREE", "false"))) {
			checkPermissions();
		} else {
			showPrivacyDialog();
		}
		getBinding().getRoot().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmAdvert();
			}
		});
	}

	/**
	 * Shows the privacy dialog's window again if the dialog still reports itself as visible.
	 */
	@Override
	public void onVisible() {
		super.onVisible();
		StartupLogger.getInstance().logEvent("onSupportVisible()", "fragment已经可见");
		if (privacyDialog != null && privacyDialog.isVisibleNow()) {
			Dialog dialog = privacyDialog.getDialog();
			if (dialog != null) {
				dialog.show();
			}
		}
	}

	/**
	 * Before the advert ends, Back is consumed and treated as a skip.
	 */
	@Override
	public boolean interceptBackPressed() {
		if (!adFinished) {
			skipAdvert();
			return true;
		}
		return super.interceptBackPressed();
	}

	/**
	 * Starts MainService and records the app-open event.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		StartupLogger.getInstance().logEvent("onActivityCreated(savedInstanceState)", "进入开机广告");
		try {
			Intent intent = new Intent(getBaseActivity(), MainService.class);
			getBaseActivity().startService(intent);
		} catch (Exception e) {
			StartupLogger.getInstance().logEvent("onActivityCreated(savedInstanceState)", "报错：" + e.getMessage());
			e.printStackTrace();
		}
		trackAppOpen();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// 当该Fragment被添加到Activity时回调这个方法
		if (context instanceof JumpListener) {
			jumpListener = (JumpListener) context;
		}
	}

	@Override
	public void onCompletion(IMediaPlayer iMediaPlayer) {
		StartupLogger.getInstance().logEvent("onCompletion(mp)", "视频播放完成");
		hideAdvertViews();
		playAdComplete();
	}

	/**
	 * Clears TableLoopInfo on the calling thread before any new play list is written.
	 * advertDisposables is created here because every countdown adds to it.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartupLogger.getInstance().logEvent("onCreate(savedInstanceState)", "进入开机广告");
		DeviceIdProvider.getInstance().init(getContext());
		initParams();
		Delete.tables(TableLoopInfo.class);
		advertDisposables = new CompositeDisposable();
	}

	/**
	 * Resets the startup log, cancels the countdowns and stops the video.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		StartupLogger.getInstance().logEvent("onDestroy()", "页面销毁");
		StartupLogger.getInstance().reset();
		advertDisposables.dispose();
		this.stopAdvert();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// 当该Fragment与Activity分离的时候回调
		jumpListener = null;
	}

	/**
	 * Any playback error ends the advert; returning false reports the error as not handled.
	 */
	@Override
	public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
		StartupLogger.getInstance().logEvent("onError(mp, what, extra)", "视频播放出错");
		playAdComplete();
		return false;
	}

	/**
	 * Pauses the video; onResume starts it again.
	 */
	@Override
	public void onPause() {
		super.onPause();
		StartupLogger.getInstance().logEvent("onPause()", "页面暂停");
		try {
			if (videoAdReady && getBinding().splashVideo != null) {
				getBinding().splashVideo.pause();
			}
		} catch (Exception e) {
			Logger.d(e.toString());
		}
	}

	/**
	 * Resumes the video while the advert is running, or performs the jump that playAdComplete held
	 * back while paused.
	 */
	@Override
	public void onResume() {
		super.onResume();
		StartupLogger.getInstance().logEvent("onResume()", "页面恢复");
		try {
			if (!adFinished && videoAdReady && getBinding().splashVideo != null) {
				getBinding().splashVideo.start();
			} else {
				if (adFinished) {
					playAdComplete();
				}
			}
		} catch (Exception e) {
			Logger.d(e.toString());
		}
	}

	/**
	 * The start-time report is sent even when no context is attached. When no user is logged in,
	 * logout is called first; then MainService is asked to register the device.
	 */
	protected void registerDevice() {
		StartupLogger.getInstance().logEvent("registerDevice()", "设备注册");
		reportAppStart();
		if (getContext() == null) {
			return;
		}
		if (UserManager.getInstance().getCurrentUser() == null) {
			ApiManager.getInstance().logout(null);
		}
		Intent intent = new Intent(getContext(), MainService.class);
		intent.setAction("ACTION_REGISTER_DEVICE");
		getContext().startService(intent);
	}

	public void setSkipVisible(boolean skipVisible) {
		this.skipVisible = skipVisible;
	}

	@Override
	protected View getDefaultFocusView() {
		return null;
	}

	@Override
	protected FragmentSplashBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
		return FragmentSplashBinding.inflate(inflater, container, false);
	}


	/**
	 * Without the permissions the app shows a hint and exits.
	 */
	@Override
	protected void onPermissionsDenied(String[] permissions, int[] grantResults) {
		super.onPermissionsDenied(permissions, grantResults);
		StartupLogger.getInstance().logEvent("onGrantRightsSuccess()", "父类，权限检查失败");
		ToastUtil.getInstance().showBottomText(getContext(), getString(R.string.hint_rights));
		APPUtils.exitApp(getBaseActivity());
	}

	@Override
	protected void onPermissionsGranted() {
		super.onPermissionsGranted();
		StartupLogger.getInstance().logEvent("onGrantRightsSuccess()", "父类，权限检查完成");
		onCheckSuccess();
	}

	/**
	 * Sends the app-open event with the version name; any failure only prints the stack trace.
	 */
	protected void trackAppOpen() {
		try {
			TrackManager.getInstance().trackEvent(TrackDot.action_app_open, new LinkedHashMap<TrackConst, Object>() {
				{
					put(TrackConst.version, PackageUtils.getVersionName(getBaseActivity(), getBaseActivity().getPackageName()));
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Implemented by the host activity. jumpWithAction opens an advert action target; onJumpNext
	 * receives launch JSON, or an empty string for the default page.
	 */
	public interface JumpListener {
		void jumpWithAction(String putExtras);

		void onJumpNext(String putExtras);
	}
}
