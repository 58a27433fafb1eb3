/*
 * Connects the base controller's lifecycle to push and analytics. The push enable, disable and
 * resume methods pass straight to the UmengPushManager singleton. initAppCore pre-initialises push
 * after the base setup, and onContextReady reports app start. Component start/stop and context
 * pause/resume each call super first and then report to MobclickAgent.
 */
package cn.calnovo.karaoke.box.service2;

import android.content.Context;

import cn.calnovo.karaoke.box.push.UmengPushManager;
import cn.calnovo.karaoke.box.utils.APPUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class ChannelSetInterface2 extends KaraokeBaseController {

    protected PushAgent pushAgent = null;


    public void disablePush(final Context context) {
        UmengPushManager.getInstance().disablePush(context);
    }


    public void enablePush(final Context context) {
        UmengPushManager.getInstance().enablePush(context);
    }

    @Override
    public void initAppCore(Context context) {
        super.initAppCore(context);
        // A null context stops here, after the base init has run, so preInitUmeng never gets null.
        if (context == null) return;

        UmengPushManager.getInstance().preInitUmeng(context);
    }

    /**
     * 界面导航组件是否可见
     *
     * @return
     */
    public boolean navigationVisibleAndAppReady() {
        // Needs both the inherited showNavigation flag and APPUtils.isAppReady(); either one false
        // hides navigation.
        return showNavigation && APPUtils.isAppReady();
    }

    @Override
    public void onContextReady(Context context) {
        super.onContextReady(context);

        UmengPushManager.getInstance().onAppStart(context);

    }

    public boolean isEnabled() {
        return true;
    }


    @Override
    public void onComponentStart(Context context, Class component) {
        super.onComponentStart(context, component);
        // The page name is the simple class name, so two components with the same simple name in
        // different packages are counted as one page. onComponentStop uses the same name to end
        // the page.
        MobclickAgent.onPageStart(component.getSimpleName());
    }

    public void resumePush(final Context context) {
        UmengPushManager.getInstance().resumePush(context);
    }


    @Override
    public void onComponentStop(Context context, Class component) {
        super.onComponentStop(context, component);
        MobclickAgent.onPageEnd(component.getSimpleName());
    }

    @Override
    public void onContextPaused(Context context) {
        super.onContextPaused(context);
        MobclickAgent.onPause(context);
    }

    @Override
    public void onContextResumed(Context context) {
        super.onContextResumed(context);
        MobclickAgent.onResume(context);
    }

    @Override
    public void onLocalEpgReady(Context context) {
        super.onLocalEpgReady(context);
    }


}
