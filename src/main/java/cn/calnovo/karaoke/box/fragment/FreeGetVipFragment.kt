/*
 * Runs a screen that gets a free VIP grant for the user and logs the user in by QR code first if
 * needed. On resume it reads the fragment arguments; a nonzero `img_default` shows the passed
 * image, otherwise it loads a server config for the background. Either way it shows a login QR
 * code and polls every few seconds until the scan is confirmed, then asks `MainService` to fetch
 * the user. `EventUserInfo` events then redraw the logged-in or logged-out panel. All API calls go
 * into `disposables2`, which is cleared in `onDestroy`, while the polling stream is kept apart so
 * it can be cancelled alone.
 */
package cn.calnovo.karaoke.box.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.orhanobut.logger.Logger

import cn.calnovo.karaoke.box.api.ApiManager
import cn.calnovo.karaoke.box.api.callback.ApiCallback
import cn.calnovo.karaoke.box.databinding.FragmentFreeGetVipBinding
import cn.calnovo.karaoke.box.fragment.base.BaseFragment
import cn.calnovo.karaoke.box.model.event.EventUserInfo
import cn.calnovo.karaoke.box.model.net.FreeGetVipConfigBean
import cn.calnovo.karaoke.box.model.net.QrcodeBean
import cn.calnovo.karaoke.box.model.net.UserBean
import cn.calnovo.karaoke.box.service.MainService
import cn.calnovo.karaoke.box.utils.QrCodeGenerator
import cn.calnovo.karaoke.box.utils.UserManager
import cn.calnovo.karaoke.box.view.filllayer.LayerType

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.google.zxing.BarcodeFormat
import com.calnovo.sdk.util.StringUtil
import com.calnovo.sdk.util.image.ImageOptions
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.subsciber.BaseSubscriber

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import me.jessyan.autosize.utils.AutoSizeUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import cn.calnovo.karaoke.opera.R

/**
 * `BaseFragment` supplies the binding, the delayed-resume hook and `onPageLeave`; this class
 * handles clicks on the two action buttons itself.
 */
class FreeGetVipFragment : BaseFragment<FragmentFreeGetVipBinding>(), View.OnClickListener {
    /**
     * Login ticket from the last QR request; each poll sends it, so it must be set before
     * `startLoginPolling` runs.
     */
    private var uuid: String? = null
    /**
     * The one active login poll, held apart from `disposables2` so that a new QR code or a
     * confirmed login can cancel just this stream.
     */
    private var subscription: Disposable? = null
    /**
     * Stays null until `getFreeVipConfig` succeeds; its `status` decides the panel text and what
     * the OK button does.
     */
    private var config: FreeGetVipConfigBean? = null
    private var imageUrl: String? = null
    /**
     * Zero, which is also the value when the argument is absent, selects the config-driven mode;
     * any other value selects the default-image mode that redeems with `activateUser`.
     */
    private var defaultImageType = 0

    /**
     * Holds every one-shot API request so that `onDestroy` can drop them all at once.
     */
    private val disposables2 = CompositeDisposable()
    private fun requestFreeVip() {
        disposables2.add(
            ApiManager.getInstance()
                .activateFreeUser(object : ApiCallback<String?>() {

                    override fun onSuccess(response: String?) {
                        postEvent(getString(R.string.free_get_vip_get_vip_success))
                        startUserInfoService()
                        onPageLeave()
                    }

                    // Uses the server's message when it has one and falls back to the generic
                    // failure text when the message is null or empty.
                    override fun onError(e1: ApiException?) {
                        super.onError(e1)
                        var message = e1?.message
                        if (TextUtils.isEmpty(message)) {
                            message = getString(R.string.free_get_vip_get_vip_fail)
                        }
                        postEvent(message)
                    }
                })
        )
    }

    /**
     * Gets called with `true` on the first load, to set the background and start QR login, and
     * with `false` after a login event, where only the user panel is redrawn.
     */
    private fun loadConfig(loadBackground: Boolean) {
        showLoading()
        disposables2.add(
            ApiManager.getInstance().getFreeVipConfig(object : ApiCallback<FreeGetVipConfigBean?>() {

                override fun onSuccess(data: FreeGetVipConfigBean?) {
                    Logger.d("FreeGetVip->getBaseConfig()------onSuccess")
                    hideLoadingView()
                    // A successful call with a null body only hides the spinner and leaves the
                    // screen unchanged, with no error layer shown.
                    data?.let {
                        Logger.d("FreeGetVip->getBaseConfig()------onSuccess----data != null")
                        hideStatusLayer()
                        config = it
                        if (loadBackground) {
                            Glide.with(this@FreeGetVipFragment).load(config!!.bgUrl)
                                .into(binding.backgroundImage)
                            prepareQrLogin()
                        } else {
                            refreshUserInfo()
                        }
                    }
                }

                // On failure it shows the no-network layer and hides both login panels, so no
                // stale QR code or user stays visible.
                override fun onError(e: ApiException?) {
                    super.onError(e)
                    hideLoadingView()
                    showNoNetwork()
                    hideLoginViews()
                }
            })
        )
    }

    private fun hideStatusLayer() {
        binding.uniformFillLayer.hide()
    }

    private fun hideLoginViews() {
        binding.freeGetVipNotLoginLl.visibility = View.GONE
        binding.freeGetVipLoginLl.visibility = View.GONE
    }

    private fun hideLoadingView() {
        if (binding.freeGetVipPvLoading.visibility == View.VISIBLE) {
            binding.freeGetVipPvLoading.visibility = View.GONE
        }
    }

    /**
     * The click listeners are set in both modes, so the buttons work even before the config
     * arrives.
     */
    private fun initContent() {
        if (defaultImageType != 0) {
            showDefaultImage()
        } else {
            loadConfig(true)
        }
        setClickListeners()
    }

    private fun setClickListeners() {
        binding.freeGetVipOkBtn.setOnClickListener(this)
        binding.freeGetVipChangeUserBtn.setOnClickListener(this)
    }

    /**
     * A user cached in `UserManager` is passed only while `isLoggedIn` is true; otherwise null is
     * passed, which leads to a fresh QR code.
     */
    private fun refreshUserInfo() {
        val user = UserManager.getInstance().getCurrentUser()
        updateUserView(if (UserManager.getInstance().isLoggedIn) user else null)
    }

    /**
     * Each success replaces `uuid` and the QR image and restarts polling, so an earlier ticket is
     * no longer checked.
     */
    private fun requestQrcode() {
        disposables2.add(
            ApiManager.getInstance().getLoginQrcode(object : ApiCallback<QrcodeBean>() {

                override fun onSuccess(data: QrcodeBean) {
                    uuid = data.uuid
                    showQrCode(data.qrcode)
                    startLoginPolling()
                }

                override fun onError(e1: ApiException) {
                    super.onError(e1)
                    postEvent(getString(R.string.network_lose))
                }
            })
        )
    }


    /**
     * Used only in the default-image mode, with the same success and failure handling as
     * `requestFreeVip`.
     */
    private fun redeemVipCode() {
        disposables2.add(
            ApiManager.getInstance()
                .activateUser(object : ApiCallback<String?>() {

                    override fun onSuccess(response: String?) {
                        postEvent(getString(R.string.free_get_vip_get_vip_success))
                        startUserInfoService()
                        onPageLeave()
                    }


                    override fun onError(e1: ApiException) {
                        super.onError(e1)
                        var message = e1.message
                        if (TextUtils.isEmpty(message)) {
                            message = getString(R.string.free_get_vip_get_vip_fail)
                        }
                        postEvent(message)
                    }
                })
        )
    }


    /**
     * Logs out on the server first, and only clears the local user after that succeeds.
     */
    private fun requestChangeUser() {
        disposables2.add(
            ApiManager.getInstance().logout(object : ApiCallback<String>() {

                // Asking the service to refresh after the local logout gives the screen a way back
                // to the not-logged-in panel and a new QR code.
                override fun onSuccess(response: String) {
                    UserManager.getInstance().logout()
                    startUserInfoService()
                }

                override fun onError(e1: ApiException) {
                    super.onError(e1)
                    postEvent(getString(R.string.network_lose))
                }
            })
        )
    }


    /**
     * It polls with a 1 s initial delay and then every 3 s; each tick calls
     * `verifyPayment("login", uuid)`.
     */
    private fun startLoginPolling() {
        // Cancels any earlier poll first, so repeated QR requests never leave two pollers running.
        EasyHttp.cancelSubscription(subscription)
        // `retry()` resubscribes after any error, so a network failure restarts the interval
        // instead of ending the poll; this is why `onError` below can stay empty.
        subscription =
            Observable.interval(1, 3, TimeUnit.SECONDS).flatMap { t: Long? ->
                ApiManager.getInstance().verifyPayment("login", uuid)
            }.retry().compose(bindLifecycle())
                .subscribeWith(object : BaseSubscriber<Any>() {

                    override fun onError(e1: ApiException) {}
                    override fun onNext(o: Any) {
                        super.onNext(o)
                        try {
                            // The server reply is parsed as text: "1" gives 1, which stops polling
                            // and refreshes the user, while "0" keeps polling; a non-numeric reply
                            // throws, gets logged, and polling goes on.
                            val integer = Integer.valueOf(o.toString())
                            if (integer != null && integer == 1) {
                                EasyHttp.cancelSubscription(subscription)
                                startUserInfoService()
                            }
                        } catch (e: Exception) {
                            Logger.e(e.toString())
                        }
                    }
                })
    }

    /**
     * Used in the default-image mode, where no config request is made; the image comes from the
     * `img_url` argument and loads at immediate priority.
     */
    private fun showDefaultImage() {
        hideLoadingView()
        hideStatusLayer()
        Glide.with(this).load(imageUrl).priority(Priority.IMMEDIATE)
            .into(binding.backgroundImage)
        prepareQrLogin()
    }

    /**
     * Turns the QR payload into a square bitmap locally and shows it, with no image download.
     */
    private fun showQrCode(qrString: String) {
        // It converts 400 AutoSize mm to pixels for the current screen, and uses that for both
        // width and height.
        val size = AutoSizeUtils.mm2px(context, 400f)
        val qrBitmap =
            QrCodeGenerator.getInstance().encode(qrString, BarcodeFormat.QR_CODE, null, size, size, null)
        Glide.with(this).load(qrBitmap).into(binding.qrCodeImage)
    }

    private fun prepareQrLogin() {
        showNotLoggedInView()
        requestQrcode()
    }

    /**
     * A user without a non-empty `uuid` counts as logged out, the same as null.
     */
    private fun updateUserView(user: UserBean?) {
        if (user != null && StringUtil.isNotEmpty(user.uuid)) {
            showLoggedInView()
            binding.freeGetVipNicknameTv.text = user.nickName
            // With config `status` 0, the second description line shows the already-got text and
            // focus moves to the change-user button; any other status, or no config, shows the tip
            // and focuses OK.
            if (config != null && config!!.status == 0) {
                binding.freeGetVipDescriptionTv.visibility = View.GONE
                binding.freeGetVipDescriptionTv1.visibility = View.VISIBLE
                binding.freeGetVipDescriptionTv1.text = getString(R.string.free_get_vip_account_got)
                binding.freeGetVipOkBtn.text = getString(R.string.free_get_vip_confirm)
                binding.freeGetVipChangeUserBtn.requestFocus()
            } else {
                binding.freeGetVipDescriptionTv.visibility = View.VISIBLE
                binding.freeGetVipDescriptionTv1.visibility = View.GONE
                binding.freeGetVipDescriptionTv.text = getString(R.string.free_get_vip_tip)
                binding.freeGetVipOkBtn.text = getString(R.string.free_get_vip_ok)
                binding.freeGetVipOkBtn.requestFocus()
            }
            Glide.with(this).load(user.headerImg).apply(
                ImageOptions.getInstance().requestOptions.placeholder(R.drawable.mine_userphoto)
                    .transform(CircleCrop())
            )
                .into(binding.freeGetVipAvatarIv)
        } else {
            // Shows the QR panel again and asks for a new code, which in turn restarts polling.
            showNotLoggedInView()
            requestQrcode()
        }
    }

    private fun showNoNetwork() {
        binding.uniformFillLayer.show(
            LayerType.NO_NET, getString(R.string.nonetwork_connect)
        )
    }


    private fun showLoggedInView() {
        binding.freeGetVipNotLoginLl.visibility = View.GONE
        binding.freeGetVipLoginLl.visibility = View.VISIBLE
    }


    private fun showNotLoggedInView() {
        binding.freeGetVipNotLoginLl.visibility = View.VISIBLE
        binding.freeGetVipLoginLl.visibility = View.GONE
    }

    private fun showLoading() {
        if (binding.freeGetVipPvLoading.visibility == View.GONE) {
            binding.freeGetVipPvLoading.visibility = View.VISIBLE
        }
    }

    /**
     * Only sends `ACTION_GETUSER` to `MainService`; the screen changes later, when an
     * `EventUserInfo` arrives.
     */
    fun startUserInfoService() {
        val serviceIntent = Intent(context, MainService::class.java)
        serviceIntent.action = "ACTION_GETUSER"
        requireContext().startService(serviceIntent)
    }

    override fun getDefaultFocusView(): View {
        return binding.freeGetVipOkBtn
    }

    override fun createBinding(inflater: LayoutInflater, group: ViewGroup?): FragmentFreeGetVipBinding {
        return FragmentFreeGetVipBinding.inflate(inflater, group, false)
    }

    /**
     * Arguments are read before `initContent`, because it branches on `defaultImageType`.
     */
    override fun onDelayedResume(savedInstanceState: Bundle?) {
        super.onDelayedResume(savedInstanceState)
        if (arguments != null) {
            imageUrl = requireArguments().getString("img_url")
            defaultImageType = requireArguments().getInt("img_default", 0)
        }
        initContent()
    }

    /**
     * Runs on the main thread in posting order, so the view updates follow the order of the login
     * and logout events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventUserInfo(eventUserInfo: EventUserInfo) {
        // 19 and 20: login / logout notifications
        if (eventUserInfo.mEventType == 19 ||
            eventUserInfo.mEventType == 20
        ) {
            // The default-image mode has no config to reload, so it only redraws from the cached
            // user.
            if (defaultImageType != 0) {
                refreshUserInfo()
            } else {
                loadConfig(false)
            }
        }
    }

    /**
     * What the OK button does depends on the mode and on config `status`; the change-user button
     * always logs out.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.free_get_vip_ok_btn -> {
                if (defaultImageType != 0) {
                    redeemVipCode()
                } else {
                    // With config `status` 0 the OK button only leaves the page; any other status,
                    // or a null config, asks for the free VIP.
                    if (config != null && config!!.status == 0) {
                        onPageLeave()
                    } else {
                        requestFreeVip()
                    }
                }
            }
            R.id.free_get_vip_change_user_btn -> requestChangeUser()
            else -> {}
        }
    }

    /**
     * Registered here and unregistered in `onDestroy`, so login events arrive for the whole life
     * of the fragment, including while it is in the background.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // `clear()` disposes the pending API requests without ending the container itself; the
        // login poll is not in it and is tied to `bindLifecycle()` instead.
        disposables2.clear()
        EventBus.getDefault().unregister(this)
    }
}
