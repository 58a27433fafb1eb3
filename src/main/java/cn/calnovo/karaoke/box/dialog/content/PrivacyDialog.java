/*
 * Shows four protocol links: user agreement, privacy statement, personal-information checklist and
 * SDK notice. Clicking a link opens a web page in CampaignFragment and then hides the dialog.
 * createView sets up the clicks and D-pad focus moves: D-pad down on a link jumps to the last
 * dialog button, and D-pad up on a button returns to the user-agreement link. Each page URL is the
 * configured web base URL, then a fixed page path, then the app's channel read from manifest
 * metadata.
 */
package cn.calnovo.karaoke.box.dialog.content;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.calnovo.karaoke.box.activity.base.BaseActivity;
import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.box.databinding.DialogContenterPrivacyBinding;
import cn.calnovo.karaoke.box.fragment.CampaignFragment;
import cn.calnovo.karaoke.box.fragment.base.BaseFragment;

import com.calnovo.ui.dialog.UniversalDialog;
import com.calnovo.ui.dialog.BaseDialog;

import java.util.ArrayList;

/**
 * 隐私协议
 *
 */
public class PrivacyDialog extends BaseDialog {
	/**
	 * Key listener shared by all four links. It consumes only the down action of D-pad down, so
	 * other keys and the matching key-up keep their normal handling.
	 */
	boolean onFocusKeyDown(View v, int keyCode, KeyEvent keyEvent) {
		if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			focusLastItem();
			return true;
		}
		return false;
	}

	// 用户协议
	private void onAccountClicked(BaseFragment fragment, Context context, View view) {
		// Stores the clicked link as the current fragment's focused view and then opens type 0.
		// The other three handlers differ only in the type they pass.
		fragment.setFocusedView(view);
		openProtocol(context, 0);
	}

	// 隐私协议
	private void onPrivacyClicked(BaseFragment fragment, Context context, View view) {
		fragment.setFocusedView(view);
		openProtocol(context, 1);
	}

	// 个人信息收集清单
	private void onPersonalClicked(BaseFragment fragment, Context context, View view) {
		fragment.setFocusedView(view);
		openProtocol(context, 2);
	}

	// SDK信息说明
	private void onSdkClicked(BaseFragment fragment, Context context, View view) {
		fragment.setFocusedView(view);
		openProtocol(context, 3);
	}

	/**
	 * Nothing happens unless the context is a BaseActivity. The type selects the page: 0 is
	 * account.html, 1 is privacy.html, 2 is personal.html and 3 is sdk.html. Any other type leaves
	 * url as "" and still starts the page.
	 */
	private void openProtocol(Context context, int type) {
		if (context instanceof BaseActivity) {
			String url = "";
			switch (type) {
				case 0: //用户协议
					url = ConfigManager.getInstance().getWebBaseUrl() + "protocol/account.html?channel=" + getChannel(context);
					break;
				case 1: //隐私声明
					url = ConfigManager.getInstance().getWebBaseUrl() + "protocol/privacy.html?channel=" + getChannel(context);
					break;
				case 2://个人信息收集清单
					url = ConfigManager.getInstance().getWebBaseUrl() + "protocol/personal.html?channel=" + getChannel(context);
					break;
				case 3:   //SDK信息说明
					url = ConfigManager.getInstance().getWebBaseUrl() + "protocol/sdk.html?channel=" + getChannel(context);
					break;
				default:
					break;
			}
			((BaseActivity) context).startPageWithArgs(CampaignFragment.class, CampaignFragment.createArguments(url, ""));
			// 隐藏弹框
			Dialog dialogV = dialog.getDialog();
			if (dialogV != null) {
				dialogV.hide();
			}
		}
	}

	/**
	 * Reads the UMENG_CHANNEL value from the application's manifest metadata. Returns "" when the
	 * package manager, the application info or the metadata is null, or when the lookup throws.
	 * Otherwise returns whatever getString gives for that key.
	 */
	private String getChannel(Context context) {
		String applicationKey = "UMENG_CHANNEL";
		String resultData = "";
		try {
			PackageManager packageManager = context.getPackageManager();
			if (packageManager != null) {
				ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA);
				if (applicationInfo != null) {
					if (applicationInfo.metaData != null) {
						resultData = applicationInfo.metaData.getString(applicationKey);
					}
				}
			}
		} catch (Exception e) {

		}
		return resultData;
	}

	/**
	 * Gives each dialog button an up-key handler, walking the buttons in order. The loop stops at
	 * the first button whose view is null, so the buttons after it get no handler.
	 */
	private void bindKeyNavigation(DialogContenterPrivacyBinding binding) {
		ArrayList<UniversalDialog.ButtonConfig> buttons = dialog.getButtons();
		if (buttons == null) {
			return;
		}
		for (final UniversalDialog.ButtonConfig button : buttons) {
			View focusView = button.getView();
			if (focusView == null) {
				break;
			}

			focusView.setOnKeyListener((view, keyCode, event) -> {
				// 按下向上键，焦点移到用户协议
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
					binding.userAgreement.requestFocus();
					return true;
				}
				return false;
			});
		}
	}

	@Override
	public View createView(Context context, ViewGroup parent) {
		DialogContenterPrivacyBinding binding = DialogContenterPrivacyBinding.inflate(LayoutInflater.from(context), parent, false);
		BaseFragment fragment = (BaseFragment) ((BaseActivity) context).currentFragment;
		binding.userAgreement.setOnClickListener(view -> onAccountClicked(fragment, context, view));
		binding.privacyAgreement.setOnClickListener(view -> onPrivacyClicked(fragment, context, view));
		binding.userChecklist.setOnClickListener(view -> onPersonalClicked(fragment, context, view));
		binding.msgChecklist.setOnClickListener(view -> onSdkClicked(fragment, context, view));

		binding.userAgreement.setOnKeyListener(this::onFocusKeyDown);
		binding.privacyAgreement.setOnKeyListener(this::onFocusKeyDown);
		binding.userChecklist.setOnKeyListener(this::onFocusKeyDown);
		binding.msgChecklist.setOnKeyListener(this::onFocusKeyDown);

		// Posted rather than called directly, so the button wiring runs on a later turn of the
		// main loop, after createView has returned its view.
		binding.getRoot().post(() -> bindKeyNavigation(binding));
		return binding.getRoot();
	}

	@Override
	public void setupDialog() {
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Focuses the last button in the dialog's list and also marks it with setRequestFocus. Does
	 * nothing when the list is null or empty.
	 */
	public void focusLastItem() {
		ArrayList<UniversalDialog.ButtonConfig> buttons = dialog.getButtons();
		if (buttons == null || buttons.isEmpty()) {
			return;
		}
		// 获取最后一项的view进行聚焦
		final UniversalDialog.ButtonConfig button = buttons.get(buttons.size() - 1);
		button.setRequestFocus(true);
		button.getView().requestFocus();
	}
}
