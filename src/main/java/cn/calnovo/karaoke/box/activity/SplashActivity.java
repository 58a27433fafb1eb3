/*
 * Start-up screen that reads a launch data string from the intent through the config controller
 * and opens SplashFragment with it as arguments. It also serves as that fragment's JumpListener:
 * jumpWithAction opens MainActivity aimed at a target, onJumpNext opens it normally, and both pass
 * the extras string along.
 */
package cn.calnovo.karaoke.box.activity;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import cn.calnovo.karaoke.box.activity.base.BaseActivity;
import cn.calnovo.karaoke.box.databinding.ActivitySplashBinding;
import cn.calnovo.karaoke.box.fragment.SplashFragment;
import cn.calnovo.karaoke.box.fragment.base.BaseSplashFragment;
import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.opera.R;

/**
 * 启动页：显示 SplashFragment，把启动参数(data 或 calnovo:// 链接)交给它，完成后进入 MainActivity
 */
public class SplashActivity extends BaseActivity<ActivitySplashBinding> implements BaseSplashFragment.JumpListener {

    @Override
    protected ActivitySplashBinding inflateBinding(@NonNull LayoutInflater layoutInflater) {
        return ActivitySplashBinding.inflate(layoutInflater);
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extracted string goes through createDataBundle so the fragment receives it as its
        // argument bundle.
        String data = ConfigManager.getController().getDataFromIntent(getIntent());
        openFragment(SplashFragment.class, BaseSplashFragment.createDataBundle(data));
    }

    @Override
    public void jumpWithAction(String putExtras) {
        MainActivity.startWithTarget(this, putExtras);
        // Finishing right after starting MainActivity takes the splash off the back stack, so Back
        // from MainActivity does not return here.
        finish();
    }

    @Override
    public void onJumpNext(String putExtras) {
        MainActivity.start(this, putExtras);
        finish();
    }
}
