/*
 * Shows the current user's VIP product name in a single text view, inserted into the
 * activity_vip_info_info string when the page resumes; that text view is also the default focus.
 */
package cn.calnovo.karaoke.box.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calnovo.karaoke.box.databinding.FragmentVipInfoBinding;
import cn.calnovo.karaoke.box.fragment.base.BaseFragment;
import cn.calnovo.karaoke.box.utils.UserManager;
import cn.calnovo.karaoke.opera.R;

public class VipInfoFragment extends BaseFragment<FragmentVipInfoBinding> {

    @Override
    public void onDelayedResume(@Nullable Bundle savedInstanceState) {
        super.onDelayedResume(savedInstanceState);
        // If reading the user or formatting fails, the exception is printed and the text keeps its
        // layout value; an empty product name falls back to VIP会员.
        try {
            String productName = UserManager.getInstance().getCurrentUser().productName;
            if (TextUtils.isEmpty(productName))
                productName = "VIP会员";
            getBinding().infoText.setText(String.format(getString(R.string.activity_vip_info_info), productName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected View getDefaultFocusView() {
        return getBinding().infoText;
    }

    @Override
    protected FragmentVipInfoBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentVipInfoBinding.inflate(inflater, container, false);
    }
}
