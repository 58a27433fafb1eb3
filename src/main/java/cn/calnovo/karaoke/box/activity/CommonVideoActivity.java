/*
 * Hosts one CommonVideoFragment in the layout container, passing the launch intent's extras
 * through unchanged as that fragment's arguments.
 */
package cn.calnovo.karaoke.box.activity;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import cn.calnovo.karaoke.box.activity.base.BaseActivity;
import cn.calnovo.karaoke.box.databinding.ActivityCommomvideoBinding;
import cn.calnovo.karaoke.box.fragment.CommonVideoFragment;
import cn.calnovo.karaoke.opera.R;

/**
 * 播放一段视频(广告视频)：TITLE 与 PARAM_URL 交给 CommonVideoFragment
 */
public class CommonVideoActivity extends BaseActivity<ActivityCommomvideoBinding> {

    @Override
    protected ActivityCommomvideoBinding inflateBinding(@NonNull LayoutInflater layoutInflater) {
        return ActivityCommomvideoBinding.inflate(layoutInflater);
    }

    @Override
    protected int getContainerId() {
        return R.id.layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so BaseActivity's own setup happens first; the extras may be
        // null when the intent carries none.
        restorePlay(CommonVideoFragment.class, getIntent().getExtras());
    }
}
