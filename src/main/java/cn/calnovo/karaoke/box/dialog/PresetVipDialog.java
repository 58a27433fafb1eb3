/*
 * Dialog that loads one image from its arguments: a url plus optional w and h in design units,
 * converted to pixels by AutoSizeUtils.mm2px. The dialog handles no keys itself; every key event
 * goes to the listener set through setKeyListener. Its DialogConfig uses priority 0.
 */
package cn.calnovo.karaoke.box.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bumptech.glide.Glide;
import com.calnovo.ui.dialog.base.BaseDialogFragment;
import com.calnovo.ui.dialog.config.DialogConfig;

import cn.calnovo.karaoke.box.databinding.DialogPresetVipBinding;
import cn.calnovo.karaoke.opera.R;
import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 免费领会员的活动图：参数 url、w、h(设计尺寸)给出图片与大小，按键交给 setKeyListener 的监听
 */
public class PresetVipDialog extends BaseDialogFragment {

    private DialogInterface.OnKeyListener keyListener;

    public void setKeyListener(DialogInterface.OnKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    @Override
    public DialogConfig getConfig() {
        return new DialogConfig(0);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_preset_vip;
    }

    @Override
    protected int getThemeResId() {
        return R.style.dialog_universal;
    }

    @Override
    protected ViewBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup group) {
        return DialogPresetVipBinding.inflate(inflater, group, false);
    }

    @Override
    protected void initViews() {
        DialogPresetVipBinding binding = (DialogPresetVipBinding) getBinding();
        Bundle args = getArguments();
        // With no arguments, neither the size nor the image is set.
        if (args == null) return;
        int w = args.getInt("w");
        int h = args.getInt("h");
        // Sizing happens only when both are positive; getInt returns 0 for a missing key, so w=300
        // with no h leaves the layout size as inflated.
        if (w > 0 && h > 0) {
            binding.image.setLayoutParams(new ViewGroup.LayoutParams(
                    AutoSizeUtils.mm2px(requireContext(), w), AutoSizeUtils.mm2px(requireContext(), h)));
        }
        // Glide ties the load to this fragment's lifecycle.
        Glide.with(this).load(args.getString("url")).into(binding.image);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Without a listener this returns false, leaving the key to default handling.
        return keyListener != null && keyListener.onKey(dialog, keyCode, event);
    }
}
