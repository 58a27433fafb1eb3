/*
 * Shows the blocked-device screen: it lists the device id and serial number plus a notice text. An
 * "errorMessage" string, from the arguments, setFragmentArgs or a Bundle given to setTag2,
 * replaces that notice. The main button opens system settings when the network is connected and
 * otherwise exits the app. A second button opens FeedBackFragment. Back also exits the app. Each
 * onResume asks MainService to fetch the app-update config.
 */
package cn.calnovo.karaoke.box.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.calnovo.karaoke.box.databinding.FragmentDeviceDisableBinding
import cn.calnovo.karaoke.box.dialog.ToastUtil
import cn.calnovo.karaoke.box.fragment.base.BaseFragment
import cn.calnovo.karaoke.box.model.event.EventConfig
import cn.calnovo.karaoke.box.service.MainService
import cn.calnovo.karaoke.box.utils.APPUtils
import cn.calnovo.karaoke.box.utils.DeviceIdProvider
import cn.calnovo.karaoke.opera.R
import com.calnovo.sdk.util.NetworkUtils
import com.calnovo.sdk.util.StringUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DeviceDisableFragment : BaseFragment<FragmentDeviceDisableBinding>() {

    private fun bindClickListeners() {
        binding.activityDevicedisableGosetntet.setOnClickListener { handleButtonClick(it) }
        binding.feedbackLayout.setOnClickListener { handleButtonClick(it) }
    }

    /**
     * If the device id is empty, a "lost" placeholder is shown and the notice switches to the
     * lost-id text. An errorMessage argument is applied afterwards, so it wins over that notice.
     * The button label follows network state at the time of this refresh.
     */
    protected fun refreshDeviceInfo() {
        val deviceInfo = DeviceIdProvider.getInstance()
        var deviceId = deviceInfo.deviceId
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getString(R.string.device_id_lost)
            binding.fragmentDevicedisableNotice.text = getString(R.string.device_id_lost_notice)
        }

        val DEVICE_ID_FORMAT = getString(R.string.activity_devicedisable_discribe_text)
        binding.activityDevicedisableDeviceid.text = String.format(DEVICE_ID_FORMAT, deviceId, deviceInfo.sn)
        val bundle = arguments
        if (bundle != null && bundle.containsKey("errorMessage") && StringUtil.isNotEmpty(bundle.getString("errorMessage"))) {
            binding.fragmentDevicedisableNotice.text = bundle.getString("errorMessage")
        }
        val resId = if (NetworkUtils.isNetworkConnected(baseActivity)) R.string.btn_set_netset else R.string.btn_set_exit_app
        binding.gotoSettingsText.setText(resId)
    }

    fun handleButtonClick(view: View) {
        when(view.id) {
            R.id.activity_devicedisable_gosetntet -> {
                // Connectivity is checked again at click time. If the settings activity cannot
                // start, a toast is shown instead.
                if (NetworkUtils.isNetworkConnected(baseActivity)) {
                    try {
                        startActivity(Intent("android.settings.SETTINGS"))
                    } catch (e: Exception) {
                        ToastUtil.getInstance().showBottomText(baseActivity, R.string.activity_devicedisable_gosetntet_failed)
                    }
                } else {
                    APPUtils.exitApp(baseActivity)
                }
            }

            R.id.activity_devicedisable_feedback -> navigateTo(FeedBackFragment::class.java)
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentDeviceDisableBinding {
        return FragmentDeviceDisableBinding.inflate(inflater, container, false)
    }

    override fun isEventBusEnabled() = true

    /**
     * Applies a non-empty errorMessage from the new bundle straight to the notice view.
     */
    override fun setFragmentArgs(bundle: Bundle?) {
        super.setFragmentArgs(bundle)
        if (bundle != null && bundle.containsKey("errorMessage") && StringUtil.isNotEmpty(bundle.getString("errorMessage"))) {
            binding.fragmentDevicedisableNotice.text = bundle.getString("errorMessage")
        }
    }

    override fun setTag2(tag2: Any?) {
        super.setTag2(tag2)
        if (tag2 is Bundle) {
            if (tag2.containsKey("errorMessage") && StringUtil.isNotEmpty(tag2.getString("errorMessage"))) {
                binding.fragmentDevicedisableNotice.text = tag2.getString("errorMessage")
            }
        }
    }

    override fun handleKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // If the view stored as focusedView has lost focus, it gets focus back before the base
        // class handles the key.
        focusedView?.let{
            if (!it.isFocused) it.requestFocus()
        }
        return super.handleKeyDown(keyCode, event)
    }

    override fun onDelayedResume(savedInstanceState: Bundle?) {
        super.onDelayedResume(savedInstanceState)
        bindClickListeners()
        refreshDeviceInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventEventConfig(eventConfig: EventConfig) {
        val mEventState = eventConfig.mEventState
    }

    /**
     * Returning true consumes back after exiting the app, so the user cannot navigate back past
     * this screen.
     */
    override fun interceptBackPressed(): Boolean {
        APPUtils.exitApp((baseActivity))
        return true
    }

    override fun onResume() {
        super.onResume()
        requestAppUpdateConfig()
    }

    override fun getDefaultFocusView() = binding.activityDevicedisableGosetntet

    /**
     * Does nothing when there is no activity. Otherwise sends MainService an ACTION_GET_CONFIGER
     * intent with type ACTION_UPDATE_APPLICATION.
     */
    fun requestAppUpdateConfig() {
        baseActivity?.let {
            val intent = Intent(it, MainService::class.java)
            intent.action = "ACTION_GET_CONFIGER"
            intent.putExtra("ACTION_GET_CONFIGER_TYPE", "ACTION_UPDATE_APPLICATION")
            it.startService(intent)
        }
    }
}
