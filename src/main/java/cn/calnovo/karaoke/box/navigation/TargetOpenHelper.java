/*
 * Turns EPG target objects into navigation: ad videos, installed apps or services, goods pages,
 * app pages, song and category screens, broadcasts and web pages. Each open method takes a
 * BaseActivity, checks its input for null, fills a Bundle or Intent, and hands it to the
 * activity's page methods, to startActivity or startService, or to sendBroadcast. Each
 * FromFragment variant only looks up the fragment's BaseActivity and delegates. openApk falls back
 * to downloading the APK through ApkDownloader when nothing on the device can be launched. The
 * only shared state is the static topPlayDisposable, which lets a new song lookup cancel a pending
 * one.
 */
package cn.calnovo.karaoke.box.navigation;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.activity.CommonVideoActivity;
import cn.calnovo.karaoke.box.activity.base.BaseActivity;
import cn.calnovo.karaoke.box.api.ApiManager;
import cn.calnovo.karaoke.box.api.callback.ApiCallback;
import cn.calnovo.karaoke.box.consts.ConstPage;
import cn.calnovo.karaoke.box.dialog.ToastUtil;
import cn.calnovo.karaoke.box.downloader.ApkDownloader;
import cn.calnovo.karaoke.box.fragment.ActorCategoryFragment;
import cn.calnovo.karaoke.box.fragment.ActorsFragment;
import cn.calnovo.karaoke.box.fragment.CampaignFragment;
import cn.calnovo.karaoke.box.fragment.CommonEpgFragment;
import cn.calnovo.karaoke.box.fragment.MessageDetailFragment;
import cn.calnovo.karaoke.box.fragment.MessagesFragment;
import cn.calnovo.karaoke.box.fragment.MusicBannerFragment;
import cn.calnovo.karaoke.box.fragment.MusicCardFragment;
import cn.calnovo.karaoke.box.fragment.MusicCategoryFragment;
import cn.calnovo.karaoke.box.fragment.MusicIntroRecommendFragment;
import cn.calnovo.karaoke.box.fragment.MusicIntroduceFragment;
import cn.calnovo.karaoke.box.fragment.MusicListPlayFragment;
import cn.calnovo.karaoke.box.fragment.MusicsFragment;
import cn.calnovo.karaoke.box.fragment.ProductDetailFragment;
import cn.calnovo.karaoke.box.fragment.RecommendFragment;
import cn.calnovo.karaoke.box.fragment.base.BaseFragment;
import cn.calnovo.karaoke.box.model.event.EventOrderSong;
import cn.calnovo.karaoke.box.model.event.EventWebDialog;
import cn.calnovo.karaoke.box.model.net.DyDialogBean;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.box.storage.StorageUtil;
import cn.calnovo.karaoke.box.utils.ToastUtils;
import cn.calnovo.karaoke.opera.R;

import com.calnovo.epg.model.target.TargetAdOpen;
import com.calnovo.epg.model.target.TargetApkGroup;
import com.calnovo.epg.model.target.TargetApkOpen;
import com.calnovo.epg.model.target.TargetGoodsOpen;
import com.calnovo.epg.model.target.TargetPageOpen;
import com.calnovo.epg.model.target.TargetSendBroadcast;
import com.calnovo.epg.model.target.TargetUrlOpen;
import com.calnovo.epg.model.target.TargetWebOpen;
import com.calnovo.epg.view.EpgItemView;
import com.calnovo.sdk.util.HashUtils;
import com.calnovo.sdk.util.NetworkUtils;
import com.calnovo.sdk.util.StringUtil;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Stateless static helpers, apart from the song-lookup disposable below; callers use the methods
 * directly and never create an instance.
 */
public class TargetOpenHelper {


    /**
     * Passes the title and the ad URL to CommonVideoActivity under the extras keys TITLE and
     * PARAM_URL; a failure to start the activity is logged and not thrown.
     */
    public static void openAdVideo(BaseActivity activity, TargetAdOpen target, String titile) {
        if (activity == null || target == null) {
            return;
        }
        try {
            Bundle bundle = new Bundle();
            bundle.putString("TITLE", titile);
            bundle.putString("PARAM_URL", target.getAdUrl());
            Intent intent = new Intent(activity, CommonVideoActivity.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    public static void openApkGroup(BaseActivity activity, TargetApkGroup target, String titile) {
    }

    /**
     * Reads the item's data object as a TargetApkOpen and builds an intent from its open type. If
     * the explicit target does not resolve, it falls back to the package's launcher intent. If
     * that is also null, it starts a download of the APK instead of launching anything.
     */
    public static void openApk(BaseActivity activity, EpgItemView epgItemView) {
        if (activity == null || epgItemView == null) {
            return;
        }
        if (epgItemView.getEpgChild() == null) {
            return;
        }
        if (!(epgItemView.getEpgChild().dataObject instanceof TargetApkOpen)) {
            return;
        }
        TargetApkOpen target = (TargetApkOpen) epgItemView.getEpgChild().dataObject;
        // openType must be non-null before the string switch below, because switching on a null
        // String throws.
        if (null == target || null == target.getOpenType()) {
            return; //start without type is error
        }
        PackageManager packageManager = activity.getPackageManager();
        Intent intent = null;
        String openType = target.getOpenType();
        // openActivity and openService build an explicit intent (package, plus class when given);
        // openAPP takes the launcher intent; any other type leaves intent null and ends in the
        // download branch.
        switch (openType) {
            case "openActivity":
            case "openService":
                intent = new Intent();
                intent.setPackage(target.getPackageName());
                if (!TextUtils.isEmpty(target.getClassName())) {
                    intent.setClassName(target.getPackageName(), target.getClassName());
                }
                break;
            case "openAPP":
                intent = activity.getPackageManager().getLaunchIntentForPackage(target.getPackageName());
                break;
        }
        // Only the activity and service types are resolved, so for openAPP info stays null and the
        // launcher intent is fetched again at the fallback below, giving the same result.
        ResolveInfo info = null;
        if ("openActivity".equals(target.getOpenType())) {
            info = packageManager.resolveActivity(intent, 0);
        } else if ("openService".equals(target.getOpenType())) {
            info = packageManager.resolveService(intent, 0);
        }
        // When the explicit component does not resolve (for example, the class name is wrong or
        // the package is absent), the launcher intent replaces it; it is null when the package has
        // no launcher entry.
        if (null == info) {
            intent = packageManager.getLaunchIntentForPackage(target.getPackageName());
        }
        //send intent
        if (intent == null) {
                String url = target.getUrl();
                String pkg = target.getPackageName();
                if (!TextUtils.isEmpty(url)&&!TextUtils.isEmpty(pkg)){
                    // The file name is the MD5 of the URL plus ".apk", so the same URL always maps
                    // to the same file under StorageUtil's file path, e.g. "<hash>.apk" in
                    // /CalnovoBox/ApkZone/; if hashing yields an empty string, nanoTime keeps the
                    // name unique.
                    String urlKey = HashUtils.md5(url);
                    if (TextUtils.isEmpty(urlKey)){
                        urlKey=String.valueOf(System.nanoTime());
                    }
                    urlKey=urlKey+".apk";
                    String path ="/CalnovoBox/ApkZone/"+urlKey;
                    // ApkDownloader tracks running downloads by package name, so a second tap
                    // during a download only shows the "downloading" toast instead of starting a
                    // duplicate.
                    if (ApkDownloader.getInstance().isRunning(pkg)){
                        ToastUtil.getInstance().showBottomText(activity, activity.getString(R.string.downloading));
                        return;
                    }
                    //添加活动安装如果相同就不下载
                    String state = activity.getActivityContext().getString(R.string.installing);
                    if (!TextUtils.isEmpty(state)&&state.equals(target.downloadState)){
                        ToastUtil.getInstance().showBottomText(activity, activity.getString(R.string.installing));
                        return;
                    }
                    // With a network, the item is first marked "waiting" at progress 0; the
                    // progress view is refreshed only if this item's layout contains the progress
                    // widget.
                    if (NetworkUtils.isNetworkAvailable(activity)){
                        target.downloadState=activity.getString(R.string.waitdownload);
                        target.downloadProgress=0;
                       if (epgItemView.findViewById(R.id.item_boundary_app_progress)!=null){
                           epgItemView.updateDownloadProgress();
                       }
                            // Deletes any stale file at the target path on an IO thread before
                            // downloading. The delete result is ignored: onNext and onError both
                            // call onComplete, and the emitter never signals completion itself. As
                            // a result, the download starts exactly once, on the main thread.
                            Observable.create(new ObservableOnSubscribe<Boolean>() {
                                @Override
                                public void subscribe(ObservableEmitter<Boolean> e) throws Exception {

                                    try {
                                        File file=new File(StorageUtil.Companion.getInstance().getFilePath(),path);
                                        boolean delete=false;
                                          if (file.exists()) {
                                              delete = file.delete();
                                          }
                                          e.onNext(delete);
                                    } catch (Exception e1) {
                                        e.onError(e1);
                                    }
                                }
                            }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<Boolean>() {
                                @Override
                                public void onError(@NonNull Throwable e) {
                                onComplete();
                                }

                                @Override
                                public void onNext(@NonNull Boolean aBoolean) {
                                    onComplete();
                                }

                                @Override
                                public void onComplete() {
                                    ApkDownloader.getInstance().download(url,path,pkg);
                                }
                            });
                        // Returns after scheduling the download so the launch code below is never
                        // reached with a null intent.
                        return;
                    }
                    // Reached only when the network is unavailable; nothing is downloaded.
                    ToastUtil.getInstance().showBottomText(activity, activity.getString(R.string.empty_connecterror));
                }
            return;
        }
        try {
            // Each configured key/value pair is copied onto the intent as an extra before it is
            // sent.
            if (target.getIntentParams() != null) {
                for (TargetApkOpen.IntentParamsBean params : target.getIntentParams()) {
                    intent.putExtra(params.getKey(), params.getValue());
                }
            }
            String openType2 = target.getOpenType();
            // Only openService uses startService; openActivity, openAPP and any launcher fallback
            // go through startActivity, and any exception from either is logged.
            switch (openType2) {
                case "openService":
                    activity.startService(intent);
                    break;
                default:
                    activity.startActivity(intent);
                    break;
            }

        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /***
     * fragment 直接调用
     * */
    public static void openApkFromFragment(BaseFragment fragment, EpgItemView epgItemView) {
        if (fragment == null) {
            return;
        }
        openApk(fragment.getBaseActivity(), epgItemView);
    }


    /***
     * 打开弹框对话框
     * */
    public static void showDyDialog(DyDialogBean dyDialogBean){
        if (dyDialogBean==null){
            return;
        }
        int priority = dyDialogBean.getPriority();
        int showTime = dyDialogBean.getShowTime();
        String content= dyDialogBean.getContent();
        // showTime is in seconds and is multiplied by 1000L in long arithmetic, so 5 becomes 5000
        // ms and large values cannot overflow int.
        ToastUtils.postEvent(new EventWebDialog(priority,true,Long.valueOf(showTime*1000L),"epgDialog",content));
    }

    /***
     * 获取歌曲播放信息页面
     * */
    public static Class getMusicCardFragmentClass(){
        return MusicCardFragment.class;
    }


    /**
     * Only the "goods" namespace is handled. The id "home" leaves cls null, so nothing opens. Any
     * other id opens ProductDetailFragment with the message bundle. Other namespaces show the
     * "needs update" toast. The id must be non-null when ns is "goods".
     */
    public static void openGoods(BaseActivity activity, TargetGoodsOpen target, String titile) {
        if (activity == null || target == null) {
            return;
        }
        if (StringUtil.isEmpty(target.getNs())) {
            return; //no need open goods
        }
        // Uses the same MESSAGE_NS, MESSAGE_TYPE, MESSAGE_ID and TITLE keys as openUrl, so
        // destination fragments read both kinds of target the same way.
        Bundle bundle = new Bundle();
        bundle.putString("MESSAGE_NS", target.getNs());
        bundle.putString("MESSAGE_TYPE", target.getType());
        bundle.putString("MESSAGE_ID", target.getId());
        bundle.putString("TITLE", titile);
        Class<?> cls = null;
        switch (target.getNs()) {
            case "goods": {
                if (!target.getId().equals("home")) {
                    cls = ProductDetailFragment.class;
                }
            }
            break;
            default:
                ToastUtil.getInstance().showBottomText(activity.getActivityContext(),
                        activity.getActivityContext().getString(R.string.notice_need_update_to_use));
                return;
        }
        //send intent
        if (cls != null) {
            try {
                activity.startPageWithArgs(cls, bundle);
            } catch (Exception e) {
                Logger.w("" + e.toString());
            }
        }
    }

    /**
     * Fragment entry point; it only supplies the host activity to openGoods.
     */
    public static void openGoodsFromFragment(BaseFragment fragment, TargetGoodsOpen target, String titile) {
        if (fragment == null) {
            return;
        }
        openGoods(fragment.getBaseActivity(), target, titile);
    }

    /**
     * Launches the package named by resolveInfo.activityInfo, so the ResolveInfo must come from an
     * activity query. A null activityInfo throws inside the try and is only logged; a package
     * without a launcher entry is skipped silently.
     */
    public static void launchResolvedApp(BaseActivity activity, ResolveInfo resolveInfo) {
        if (activity == null || resolveInfo == null) {
            return;
        }
        try {
            Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(
                    resolveInfo.activityInfo.applicationInfo.packageName);
            if (launchIntent != null) {
                activity.startActivity(launchIntent);
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Fragment entry point; it only supplies the host activity to launchResolvedApp.
     */
    public static void launchResolvedAppFromFragment(BaseFragment fragment, ResolveInfo resolveInfo) {
        if (fragment == null) {
            return;
        }
        launchResolvedApp(fragment.getBaseActivity(), resolveInfo);
    }

    /**
     * Opens a CommonEpgFragment for the given screen code under the keys screenId and title; there
     * is no null check, so activity must be non-null.
     */
    public static void openCommonEpg(BaseActivity activity, String code, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("screenId", code);
        bundle.putString("title", title);
        activity.startPageWithArgs(CommonEpgFragment.class, bundle);
    }


    /**
     * Maps the page code through ConstPage and shows the "needs update" toast for unknown codes or
     * codes without a class. The call does nothing when the current fragment already maps to the
     * same code, so repeated clicks do not stack pages.
     */
    public static void openPage(BaseActivity activity, TargetPageOpen target, String titile) {
        if (activity == null || target == null) {
            return;
        }
        ConstPage constPage = ConstPage.convert(target.getPageCode());
        if (constPage == null || constPage.getClazz() == null) {
            ToastUtil.getInstance().showBottomText(activity, activity.getActivityContext().getString(R.string.notice_need_update_to_use));
            return;
        }
        Fragment fragment = activity.getCurrentFragment();
        if (fragment != null) {
            String code = ConstPage.classToPageCode(fragment.getClass());
            if (code != null && constPage.getCode().equals(code)) {
                return; //already showing this page
            }
        }
        // Code "0001" goes through openFragment with null arguments, and every other code goes
        // through startPage; no bundle is passed in either case.
        boolean clearFragments = constPage.getCode().equals("0001");
        if (clearFragments) {
            activity.openFragment(constPage.getClazz(), null);
        } else {
            activity.startPage(constPage.getClazz());
        }
    }

    /**
     * Fragment entry point; it only supplies the host activity to openPage.
     */
    public static void openPageFromFragment(BaseFragment fragment, TargetPageOpen target, String titile) {
        if (fragment == null) {
            return;
        }
        openPage(fragment.getBaseActivity(), target, titile);
    }


    /**
     * Holds the latest song-item request. Because requestTopPlay disposes the previous request
     * before storing a new one, after rapid taps only the last lookup can post a top-play event.
     */
    static Disposable topPlayDisposable;

    /**
     * Looks up a song by id and, on success, posts a TOP_PLAY EventOrderSong on the default
     * EventBus for the order-song listeners.
     */
    private static void requestTopPlay(String id) {
        if (topPlayDisposable != null && !topPlayDisposable.isDisposed()) {
            topPlayDisposable.dispose();
        }
        topPlayDisposable = ApiManager.getInstance().getSongItem(id, new ApiCallback<MusicListInfoBean>() {
            @Override
            public void onSuccess(MusicListInfoBean value) {
                // Exactly one result is required; an empty list or several matches post nothing.
                if (value == null || value.getResult().size() != 1) {
                    return;
                }
                MusicListInfoBean.MusicInfo info = value.getResult().get(0);
                EventBus.getDefault().post(new EventOrderSong(EventOrderSong.OrderType.TOP_PLAY, info));
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }
        });
    }

    /**
     * Chooses a page from the namespace and the id. The id "home" picks the landing page, and
     * other ids pick a detail page that reads the id from the bundle. For example, ns "cat" with
     * id "home" opens MusicCategoryFragment, while ns "cat" with id "12" opens the song-card page.
     * Unknown namespaces show the "needs update" toast.
     */
    public static void openUrl(BaseActivity activity, TargetUrlOpen target, String titile) {
        if (activity == null || target == null) {
            return;
        }
        if (StringUtil.isEmpty(target.getNs())) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("MESSAGE_NS", target.getNs());
        bundle.putString("MESSAGE_TYPE", target.getType());
        bundle.putString("MESSAGE_ID", target.getId());
        bundle.putString("TITLE", titile);
        Class<?> cls = null;
        switch (target.getNs()) {
            case "cat": {
                if (target.getId().equals("home")) {
                    cls = MusicCategoryFragment.class;
                } else {
                    cls = getMusicCardFragmentClass();
                }
            }
            break;
            case "rank": {
                if (target.getId().equals("home")) {
                    cls = RecommendFragment.class;
                } else {
                    cls = getMusicCardFragmentClass();
                }
            }
            break;
            case "recommend": {
                if (target.getId().equals("home")) {
                    cls = RecommendFragment.class;
                } else {
                    cls = getMusicCardFragmentClass();
                }
            }
            break;
            // The namespace string must match "singer_catagory" exactly as spelled here; for
            // non-home ids it opens ActorsFragment rather than the song card.
            case "singer_catagory": {
                if (target.getId().equals("home")) {
                    cls = ActorCategoryFragment.class;
                } else {
                    cls = ActorsFragment.class;
                }
            }
            break;
            case "actors": {
                if (target.getId().equals("home")) {
                    cls = ActorsFragment.class;
                } else {
                    cls = getMusicCardFragmentClass();
                }
            }
            break;
            // A non-home song id opens no page: it triggers an async top-play lookup and returns
            // at once.
            case "song": {
                if (target.getId().equals("home")) {
                    cls = getMusicCardFragmentClass();
                } else {
                    requestTopPlay(target.getId());
                    return;
                }
            }
            break;
            // groupType is checked before the id. A null or unrecognised groupType fails every
            // equals test and falls through to the id checks, where "home" opens RecommendFragment
            // and anything else opens the song card.
            case "songAlbum": {
                if ("group".equals(target.getGroupType())){
                    cls=MusicCategoryFragment.class;
                }else if ("singleGroup1".equals(target.getGroupType())){
                    cls=MusicBannerFragment.class;
                }else if ("single".equals(target.getGroupType())){
                    cls=MusicsFragment.class;
                }else if ("single1".equals(target.getGroupType())){
                    cls=MusicIntroduceFragment.class;
                }else if ("recommend".equals(target.getGroupType())){
                    cls=MusicIntroRecommendFragment.class;
                }else if ("single2".equals(target.getGroupType())){
                    cls=MusicCardFragment.class;
                }else if ("single3".equals(target.getGroupType())){
                    cls=MusicListPlayFragment.class;
                }else if (target.getId().equals("home")){
                    cls=RecommendFragment.class;
                }else {
                    cls = getMusicCardFragmentClass();
                }
            }
            break;
            // The message list opens for "home", and any other id opens MessageDetailFragment,
            // which reads the id from the bundle.
            case "message": {
                if (target.getId().equals("home")) {
                    cls = MessagesFragment.class;
                } else {
                    cls = MessageDetailFragment.class;
                }
            }
            break;
            default:
                ToastUtil.getInstance().showBottomText(activity, activity.getActivityContext().getString(R.string.notice_need_update_to_use));
                return;
        }
        //send intent
        if (cls != null) {
            try {
                // Exceptions while starting the page are only logged as warnings, so a failing
                // destination leaves the user on the current screen.
                activity.startPageWithArgs(cls, bundle);
            } catch (Exception e) {
                Logger.w("" + e.toString());
            }
        }
    }

    /**
     * Fragment entry point; it only supplies the host activity to openUrl.
     */
    public static void openUrlFromFragment(BaseFragment fragment, TargetUrlOpen target, String titile) {
        if (fragment == null) {
            return;
        }
        openUrl(fragment.getBaseActivity(), target, titile);
    }

    /**
     * Requires an action. The package, when set, limits delivery to that app, and the class name
     * is applied only together with a package. After sending, the action is reported through
     * ConfigManager. If sendBroadcast throws, the report is skipped and the error is logged.
     */
    public static void sendTargetBroadcast(BaseActivity activity, TargetSendBroadcast target) {
        if (activity == null || target == null || StringUtil.isEmpty(target.action)) {
            return; //MUST set action constant, or can not send intent
        }
        String action = target.action;
        String className = target.className;
        String packageName = target.packageName;
        List<TargetSendBroadcast.IntentParamsBean> params = target.intentParams;
        Intent intent = new Intent(action);
        if (StringUtil.isNotEmpty(packageName)) {
            intent.setPackage(packageName);
            if (StringUtil.isNotEmpty(className)) {
                intent.setComponent(new ComponentName(packageName, className));
            }
        }
        // Each parameter is added as an extra under its key; a null or empty list adds none.
        if (params != null && !params.isEmpty()) {
            for (TargetSendBroadcast.IntentParamsBean param : params) {
                intent.putExtra(param.key, param.value);
            }
        }
        try {
            activity.sendBroadcast(intent);
            ConfigManager.getInstance().reportBroadcast(activity, action);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Always opens the web page with scaling off.
     */
    public static void openWeb(BaseActivity activity, TargetWebOpen target, String titile) {
        openWebPage(activity, target, titile, false);
    }

    /**
     * Builds CampaignFragment arguments from the link URL, the extra params and the scale flag,
     * and also returns early when the activity has no context.
     */
    public static void openWebPage(BaseActivity activity, TargetWebOpen target, String titile, Boolean isScale) {
        if (activity == null || target == null || activity.getActivityContext() == null) {
            return;
        }
        activity.startPageWithArgs(CampaignFragment.class, CampaignFragment.createArgumentsWithWhite(target.getLinkurl(), target.getParams(), isScale));
    }

    /**
     * Fragment entry point; it only supplies the host activity to openWeb, so scaling stays off.
     */
    public static void openWebFromFragment(BaseFragment fragment, TargetWebOpen target, String titile) {
        if (fragment == null) {
            return;
        }
        openWeb(fragment.getBaseActivity(), target, titile);
    }
}
