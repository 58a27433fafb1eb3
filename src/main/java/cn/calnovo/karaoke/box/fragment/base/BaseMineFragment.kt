/*
 * Builds the "mine" page of a TV karaoke app: a login area that shows either the signed-in user or
 * a login QR code, a VIP status panel, and a row of focusable tiles that open other fragments.
 * onViewCreated wires focus and click listeners, renders the cached user from UserManager at once,
 * then starts MainService with ACTION_GETUSER. Later EventUserInfo events of type 19 or 20 render
 * the panels again. When no user is signed in on a non-fixed device, requestQrCode fetches a code
 * and stores its uuid in qrUuid. Polling then sends that uuid every three seconds until the server
 * reports a login.
 */
package cn.calnovo.karaoke.box.fragment.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.orhanobut.logger.Logger
import cn.calnovo.karaoke.box.api.callback.ApiCallback
import cn.calnovo.karaoke.box.api.ApiManager
import cn.calnovo.karaoke.box.service2.ConfigManager
import cn.calnovo.karaoke.box.databinding.FragmentMineBinding
import cn.calnovo.karaoke.box.fragment.CampaignFragment
import cn.calnovo.karaoke.box.fragment.CardRechargeFragment
import cn.calnovo.karaoke.box.fragment.FeedBackFragment
import cn.calnovo.karaoke.box.fragment.LoginFragment
import cn.calnovo.karaoke.box.fragment.MessagesFragment
import cn.calnovo.karaoke.box.fragment.MyPrizeFragment
import cn.calnovo.karaoke.box.fragment.MyRecordsFragment
import cn.calnovo.karaoke.box.fragment.PaymentFragment
import cn.calnovo.karaoke.box.fragment.PurchaseRecordFragment
import cn.calnovo.karaoke.box.model.event.EventUserInfo
import cn.calnovo.karaoke.box.model.net.QrcodeBean
import cn.calnovo.karaoke.box.model.net.UserBean
import cn.calnovo.karaoke.box.service.MainService
import cn.calnovo.karaoke.box.utils.DeviceIdProvider
import cn.calnovo.karaoke.box.utils.QrCodeGenerator
import cn.calnovo.karaoke.box.utils.TimeUtil
import cn.calnovo.karaoke.box.utils.UserManager
import cn.calnovo.karaoke.box.utils.kotlin.BootConfigUtil
import cn.calnovo.karaoke.box.dialog.ToastUtil
import cn.calnovo.karaoke.box.view.CubeBombView
import cn.calnovo.karaoke.opera.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.google.zxing.BarcodeFormat
import com.calnovo.sdk.util.NetworkUtils
import com.calnovo.sdk.util.StringUtil
import com.calnovo.sdk.util.image.ImageOptions
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.subsciber.BaseSubscriber
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class BaseMineFragment : BaseFragment<FragmentMineBinding>(), View.OnClickListener {
    /**
     * Uuid of the QR code on screen, set only by requestQrCode on success and read by every poll;
     * it stays null until the first code arrives.
     */
    private var qrUuid: String? = null
    /**
     * Handle of the running login poll. It is replaced each time polling starts and cancelled once
     * a login is seen; outside code can read it but not set it.
     */
    var loginPollDisposable: Disposable? = null
        private set

    // BaseMineFragment_ViewBinding 设置的视图
    @JvmField var mLoginlay: CubeBombView<*>? = null
    @JvmField var mViplay: CubeBombView<*>? = null
    @JvmField var mFeedback: CubeBombView<*>? = null
    @JvmField var mRecorder: CubeBombView<*>? = null
    @JvmField var mMessage: CubeBombView<*>? = null
    @JvmField var mPrize: CubeBombView<*>? = null
    @JvmField var purchase: CubeBombView<*>? = null
    @JvmField var userHelp: CubeBombView<*>? = null
    @JvmField var mCardLay: CubeBombView<*>? = null
    @JvmField var qrLogin: ImageView? = null
    @JvmField var horizontalScrollView: HorizontalScrollView? = null
    @JvmField var userPhoto: ImageView? = null
    @JvmField var userName: TextView? = null
    @JvmField var userLogin: TextView? = null
    @JvmField var vipMeal: TextView? = null
    @JvmField var qrLoginLay: LinearLayout? = null
    @JvmField var userLay: LinearLayout? = null
    @JvmField var vipIcon: ImageView? = null
    @JvmField var vipInfo: TextView? = null
    @JvmField var vipPay: TextView? = null
    @JvmField var fctIcon: TextView? = null

    /**
     * 每3秒查询一次二维码登录状态，登录成功后刷新用户信息
     */
    private fun startLoginPolling() {
        // Cancels any earlier poll first, so a new QR code never leaves two polls querying at
        // once.
        EasyHttp.cancelSubscription(loginPollDisposable)
        // The first tick fires at once and later ticks every 3 seconds, so the status is checked
        // as soon as the code is shown.
        loginPollDisposable = Observable.interval(0L, 3L, TimeUnit.SECONDS)
            .flatMap(object : Function<Long, ObservableSource<out String>> {
                override fun apply(t: Long): ObservableSource<out String> {
                    // Each tick checks the login status for the current qrUuid. A failed request
                    // is swapped for an empty stream, which emits nothing for that tick and keeps
                    // the interval running instead of ending it.
                    return ApiManager.getInstance()
                        .verifyPayment("login", qrUuid)
                        .onErrorResumeNext(Observable.empty<String>())
                }
            })
            .compose(bindLifecycle())
            .subscribeWith(object : BaseSubscriber<Any>() {
                override fun onError(e: ApiException) {
                    // 单次查询失败忽略，等待下次轮询
                }

                // The server reply is read as text and parsed as an integer. Only 1 means the code
                // was scanned and the login accepted; any other number keeps polling, and
                // non-numeric text throws, is logged, and also keeps polling.
                override fun onNext(t: Any) {
                    super.onNext(t)
                    try {
                        if (t.toString().toInt() == 1) {
                            // Polling stops before the user is fetched, so no further status
                            // queries go out after the login.
                            EasyHttp.cancelSubscription(loginPollDisposable)
                            startUserInfoService()
                        }
                    } catch (e: Exception) {
                        Logger.e(e.toString())
                    }
                }
            })
    }

    /**
     * Sends clicks on all nine tiles to onClick, which tells them apart by view id.
     */
    private fun bindClickListeners() {
        binding.fragmentMineMessage.setOnClickListener(this)
        binding.fragmentMineLoginlay.setOnClickListener(this)
        binding.fragmentMineViplay.setOnClickListener(this)
        binding.fragmentMineRecoder.setOnClickListener(this)
        binding.fragmentMineFeedback.setOnClickListener(this)
        binding.fragmentMineCardlay.setOnClickListener(this)
        binding.fragmentMinePurchase.setOnClickListener(this)
        binding.fragmentMineHelp.setOnClickListener(this)
        binding.fragmentMinePrize.setOnClickListener(this)
    }

    /**
     * Picks the texts for the VIP panel. Examples: a free-activation user with vipStatus 1 on
     * platform 3 with 20 days left gets the expiry date in yyyy/MM/dd, and with 10 days gets the
     * days-left string. A non-free user with registerTime > 0 and vipStatus 0 gets the expired
     * text and the register button text. A null user, or one with no registerTime, hides the info
     * line.
     */
    private fun updateVipInfo(user: UserBean?) {
        if (user != null) {
            // Both lines are made visible first because an earlier render may have hidden them;
            // the branches below hide them again where needed.
            binding.fragmentKaraokemineUservipmeal.visibility = View.VISIBLE
            binding.fragmentKaraokemineVipinfo.visibility = View.VISIBLE
            // Free-activation users always end here with the free tip and button. If vipStatus is
            // not 1, the meal line keeps whatever text it had before.
            if (user.isFreeActivation == 1) {
                if (user.vipStatus == 1) {
                    val platformType = DeviceIdProvider.getInstance().platformType
                    // 这些平台只显示套餐名称
                    if (platformType == 1 || platformType == 2 || platformType == 4) {
                        binding.fragmentKaraokemineUservipmeal.text = user.productName
                    } else {
                        // The cut-off is 15 days: 16 or more shows the expiry date, 15 or fewer
                        // shows the count of days left.
                        if (user.daysOfVipExpired > 15) {
                            binding.fragmentKaraokemineUservipmeal.text = getString(
                                R.string.fragment_mine_vipleft_nor,
                                TimeUtil.getInstance().formatDate(
                                    user.expireTime,
                                    "yyyy/MM/dd"
                                )
                            )
                        } else {
                            binding.fragmentKaraokemineUservipmeal.text = getString(
                                R.string.fragment_mine_vipleft,
                                user.daysOfVipExpired.toString()
                            )
                        }
                    }
                }
                binding.fragmentKaraokemineVipinfo.setText(R.string.fragment_mine_vip_free_tip)
                binding.fragmentKaraokemineVippay.setText(R.string.fragment_mine_vip_free_get)
                return
            }
            // A user with registerTime 0 or less counts as never registered and falls through to
            // the register button.
            if (user.registerTime > 0) {
                if (user.vipStatus == 0) { // 过期
                    binding.fragmentKaraokemineUservipmeal.visibility = View.GONE
                    binding.fragmentKaraokemineVipinfo.setText(R.string.fragment_mine_vippasstime)
                } else if (user.vipStatus == 1) {
                    binding.fragmentKaraokemineUservipmeal.visibility = View.GONE
                    var payTv = getString(R.string.fragment_mine_vip_pay_again)
                    val platformType = DeviceIdProvider.getInstance().platformType
                    if (platformType == 1 || platformType == 2 || platformType == 4) {
                        binding.fragmentKaraokemineVipinfo.text = user.productName
                    } else {
                        if (user.daysOfVipExpired > 15) {
                            binding.fragmentKaraokemineVipinfo.text = getString(
                                R.string.fragment_mine_vipleft_nor,
                                TimeUtil.getInstance().formatDate(
                                    user.expireTime,
                                    "yyyy/MM/dd"
                                )
                            )
                        } else {
                            // Only a VIP with 15 days or fewer left gets the renew wording on the
                            // button; everyone else gets the pay-again wording set above.
                            payTv = getString(R.string.fragment_mine_vipcontinue)
                            binding.fragmentKaraokemineVipinfo.text = getString(
                                R.string.fragment_mine_vipleft,
                                user.daysOfVipExpired.toString()
                            )
                        }
                    }
                    binding.fragmentKaraokemineVippay.text = payTv
                    return
                } else {
                    binding.fragmentKaraokemineVipinfo.visibility = View.GONE
                }
            } else {
                binding.fragmentKaraokemineVipinfo.visibility = View.GONE
            }
        } else {
            binding.fragmentKaraokemineVipinfo.visibility = View.GONE
        }
        // Every path that does not return early ends with the register button text.
        binding.fragmentKaraokemineVippay.text = getString(R.string.fragment_mine_viprigst)
    }

    /**
     * The VIP panel is drawn from the cached user even when signed out. The user view gets null
     * unless signed in, which on non-fixed devices starts the QR flow.
     */
    protected open fun refreshUserInfo() {
        val user = UserManager.getInstance().currentUser
        updateVipInfo(user)
        updateUserView(if (UserManager.getInstance().isLoggedIn) user else null)
    }

    /**
     * Fixed devices never fetch a QR code; their login tile opens LoginFragment instead. The
     * request joins disposables so it ends with the fragment.
     */
    fun requestQrCode() {
        if (DeviceIdProvider.getInstance().isFixedDevice) {
            return
        }
        disposables.add(ApiManager.getInstance()
            .getLoginQrcode(object : ApiCallback<QrcodeBean>() {
                override fun onSuccess(result: QrcodeBean) {
                    // The uuid is stored before polling starts because each poll reads qrUuid.
                    qrUuid = result.uuid
                    showQrCode(result.qrcode)
                    startLoginPolling()
                }

                override fun onError(error: ApiException) {
                    super.onError(error)
                    onPageReady()
                }
            }))
    }

    /**
     * Asks MainService to reload the user. requireContext throws if the fragment is no longer
     * attached.
     */
    fun startUserInfoService() {
        val intent = Intent(context, MainService::class.java)
        intent.action = "ACTION_GETUSER"
        requireContext().startService(intent)
    }

    /**
     * The local session is cleared only after the server confirms the logout; on error the user
     * stays signed in locally.
     */
    fun logout() {
        disposables.add(ApiManager.getInstance()
            .logout(object : ApiCallback<String>() {
                override fun onSuccess(result: String) {
                    UserManager.getInstance().logout()
                    // Passing null shows the signed-out view, which on non-fixed devices also asks
                    // for a fresh QR code.
                    updateUserView(null)
                    startUserInfoService()
                    baseActivity.showToast(getString(R.string.fragment_mine_loginoutsucced))
                }

                override fun onError(error: ApiException) {
                    super.onError(error)
                    onPageReady()
                }
            }))
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentMineBinding {
        return FragmentMineBinding.inflate(inflater, container, false);
    }
    /**
     * Switches the login area to the QR layout and encodes the text into a square bitmap whose
     * side is the fragment_mineqrcode_size dimension in pixels.
     */
    open fun showQrCode(qrCode: String) {
        binding.fragmentKaraokmineQrloginlay.visibility = View.VISIBLE
        binding.fragmentKaraokmineUserlay.visibility = View.GONE
        val size =
            requireContext().resources.getDimensionPixelSize(R.dimen.fragment_mineqrcode_size)
        val bmp = QrCodeGenerator.getInstance().encode(
            qrCode,
            BarcodeFormat.QR_CODE,
            null,
            size,
            size,
            null
        )
        Glide.with(this)
            .load(bmp)
            .into(binding.qrLogin)
    }

    /**
     * A user counts as signed in only when it is non-null and has a non-empty uuid. A user object
     * with an empty uuid takes the signed-out branch, where on fixed devices the avatar is not
     * reset.
     */
    open fun updateUserView(userInfo: UserBean?) {
        if (userInfo != null && StringUtil.isNotEmpty(userInfo.uuid)) {
            binding.fragmentKaraokmineUserlay.visibility = View.VISIBLE
            binding.fragmentKaraokmineQrloginlay.visibility = View.GONE
            binding.fragmentKaraokemineUsername.text = userInfo.nickName
            binding.userLogin.setText(R.string.fragment_mine_loginout)
            Glide.with(this)
                .load(userInfo.headerImg)
                .apply(
                    ImageOptions.getInstance().requestOptions.placeholder(
                        R.drawable.mine_userphoto
                    ).transform(CircleCrop())
                )
                .into(binding.fragmentKaraokemineUserphoto)
        } else {
            if (DeviceIdProvider.getInstance().isFixedDevice) {
                binding.fragmentKaraokmineQrloginlay.visibility = View.GONE
                if (userInfo == null) {
                    Glide.with(this).load(R.drawable.mine_userphoto)
                        .into(binding.fragmentKaraokemineUserphoto)
                }
                binding.fragmentKaraokmineUserlay.visibility = View.VISIBLE
                binding.userLogin.setText(R.string.fragment_mine_loginnow)
                binding.fragmentKaraokemineUsername.setText(R.string.fragment_mine_loginwait)
            } else {
                // Each signed-out render fetches a new code, and each successful fetch restarts
                // polling.
                requestQrCode()
                binding.fragmentKaraokmineQrloginlay.visibility = View.VISIBLE
                binding.fragmentKaraokmineUserlay.visibility = View.GONE
            }
        }
        // The factory badge depends only on the user flag, so it can show in the signed-out branch
        // too.
        if (userInfo != null && userInfo.isWxUserFactory) {
            binding.fctIcon.visibility = View.VISIBLE
        } else {
            binding.fctIcon.visibility = View.GONE
        }
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    /**
     * MAIN_ORDERED delivers on the main thread through a queue, even when posted from it. Types
     * other than 19 and 20 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventUserInfo(event: EventUserInfo) {
        when (event.mEventType) {
            19, 20 -> refreshUserInfo()
        }
    }

    /**
     * Login tile: with no network it only calls onPageReady; when signed in it logs out; on fixed
     * devices it opens LoginFragment; otherwise it does nothing, as the QR code is already shown.
     * VIP tile: on the TV box platform, a signed-out user is stopped with a login toast when the
     * boot config sets needLogin2Pay.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.fragment_mine_loginlay -> {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    onPageReady()
                    return
                }
                if (UserManager.getInstance().isLoggedIn) {
                    logout()
                    return
                }
                if (DeviceIdProvider.getInstance().isFixedDevice) {
                    navigateTo(LoginFragment::class.java)
                }
            }
            R.id.fragment_mine_viplay -> {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    onPageReady()
                    return
                }
                val needLogin = BootConfigUtil.instanceHolder.getBootConfig(baseActivity).needLogin2Pay
                if (ConfigManager.getInstance().isTVBoxPlatform && !UserManager.getInstance().isLoggedIn && needLogin) {
                    ToastUtil.getInstance().showBottomText(
                        baseActivity,
                        R.string.dialog_wechat_login_notice
                    )
                    return
                }
                navigateTo(PaymentFragment::class.java)
            }
            R.id.fragment_mine_recoder -> openMyRecords()
            R.id.fragment_mine_feedback -> navigateTo(FeedBackFragment::class.java)
            R.id.fragment_mine_cardlay -> openCardRecharge()
            R.id.fragment_mine_purchase -> openPurchaseRecords()
            R.id.fragment_mine_message -> openMessages()
            R.id.fragment_mine_help -> openUserHelp()
            R.id.fragment_mine_prize -> openMyPrize()
        }
    }

    protected fun openUserHelp() {
        // The empty first argument and the "userHelp" key are passed to CampaignFragment as they
        // are.
        val arguments = CampaignFragment.createArguments("", "userHelp")
        navigateWithArgs(CampaignFragment::class.java, arguments)
    }

    protected fun openPurchaseRecords() {
        navigateTo(PurchaseRecordFragment::class.java)
    }

    /**
     * On the TV box platform a signed-out user gets a login toast and stays on this page; the
     * prize, message and card recharge tiles use the same check.
     */
    protected fun openMyRecords() {
        if (ConfigManager.getInstance().isTVBoxPlatform && !UserManager.getInstance().isLoggedIn) {
            ToastUtil.getInstance().showBottomText(
                baseActivity,
                R.string.dialog_wechat_login_notice
            )
            return
        }
        navigateTo(MyRecordsFragment::class.java)
    }

    protected fun openMyPrize() {
        if (ConfigManager.getInstance().isTVBoxPlatform && !UserManager.getInstance().isLoggedIn) {
            ToastUtil.getInstance().showBottomText(
                baseActivity,
                R.string.dialog_wechat_login_notice
            )
            return
        }
        navigateTo(MyPrizeFragment::class.java)
    }

    protected fun openMessages() {
        if (ConfigManager.getInstance().isTVBoxPlatform && !UserManager.getInstance().isLoggedIn) {
            ToastUtil.getInstance().showBottomText(
                baseActivity,
                R.string.dialog_wechat_login_notice
            )
            return
        }
        navigateTo(MessagesFragment::class.java)
    }

    /**
     * Open so subclasses can change the card recharge route.
     */
    protected open fun openCardRecharge() {
        if (ConfigManager.getInstance().isTVBoxPlatform && !UserManager.getInstance().isLoggedIn) {
            ToastUtil.getInstance().showBottomText(
                baseActivity,
                R.string.dialog_wechat_login_notice
            )
            return
        }
        navigateTo(CardRechargeFragment::class.java)
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        super.onFocusChange(v, hasFocus)
        // Centres the focused tile in the scroll view. Example: left 600, width 200, scroll width
        // 1000 gives 600 + 100 - 500 = 200.
        if (hasFocus && v is CubeBombView<*>) {
            binding.fragmentMineScrolllay.smoothScrollTo(
                v.left + v.width / 2 - binding.fragmentMineScrolllay.width / 2,
                0
            )
        }
    }

    /**
     * Cached data is drawn first and fresh data requested after, so the page is never blank while
     * MainService reloads the user.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.fragmentMineLoginlay.onFocusChangeListener = this
        binding.fragmentMineViplay.onFocusChangeListener = this
        binding.fragmentMineFeedback.onFocusChangeListener = this
        binding.fragmentMineRecoder.onFocusChangeListener = this
        binding.fragmentMineMessage.onFocusChangeListener = this
        binding.fragmentMineCardlay.onFocusChangeListener = this
        binding.fragmentMinePrize.onFocusChangeListener = this
        binding.fragmentMinePurchase.onFocusChangeListener = this
        binding.fragmentMineHelp.onFocusChangeListener = this
        bindClickListeners()
        refreshUserInfo()
        startUserInfoService()
    }

    /**
     * In touch mode no view takes default focus; with a remote or D-pad, the VIP tile gets focus
     * first.
     */
    override fun getDefaultFocusView(): View? {
        return if (binding.fragmentMineViplay.isInTouchMode) null else binding.fragmentMineViplay
    }
}
