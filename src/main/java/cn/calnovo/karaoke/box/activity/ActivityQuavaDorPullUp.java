/*
 * A transient activity that, when created, may register speech skill handlers and set a skill
 * scene through a shared helper instance, then finishes at once; the binding and container id
 * below are what the base class asks for.
 */
package cn.calnovo.karaoke.box.activity;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import cn.calnovo.karaoke.box.activity.base.BaseActivity;
import cn.calnovo.karaoke.box.databinding.ActivityQuavadorPullupBinding;
import cn.calnovo.karaoke.box.utils.ConfigHolder;
import cn.calnovo.karaoke.box.voice.speech.DskSkillHelper;
import cn.calnovo.karaoke.opera.R;

public class ActivityQuavaDorPullUp extends BaseActivity<ActivityQuavadorPullupBinding> {

    @Override
    protected ActivityQuavadorPullupBinding inflateBinding(@NonNull LayoutInflater layoutInflater) {
        return ActivityQuavadorPullupBinding.inflate(layoutInflater);
    }

    @Override
    protected int getContainerId() {
        return R.id.activity_quavador_pullup_container;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Hand control to the speech skill unless the setting says otherwise, then close at once
        if (!ConfigHolder.getInstance().isSpeechDisabled()) {
            DskSkillHelper.Companion skillSession = DskSkillHelper.Companion;
            // Both calls reach the same object returned by getInstance, so the handlers and the
            // scene belong to one shared session.
            skillSession.getInstance().registerHandlers();
            skillSession.getInstance().setScene("示例应用");
        }
        // This runs whether or not speech is disabled, so the activity never stays open past
        // onCreate.
        finish();
    }
}
