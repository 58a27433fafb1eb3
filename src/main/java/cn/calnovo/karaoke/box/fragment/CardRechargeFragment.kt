/*
 * Lets the user top up membership with a recharge card number and password, and shows a recharge
 * QR code and their VIP status. Setup runs in onDelayedResume: it binds the two buttons, fetches
 * the QR payload, makes the input fields open the keyboard on click, and redraws the VIP badge,
 * expiry text and avatar. A card top-up goes from handleButtonClick to rechargeCard and on to the
 * doRecharge API. A pay result can also arrive as a sticky EventPayStatus event. Both success
 * paths end in onRechargeSucceeded, which shows a toast and leaves the page.
 */
package cn.calnovo.karaoke.box.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import cn.calnovo.karaoke.box.api.ApiManager
import cn.calnovo.karaoke.box.api.callback.ApiCallback
import cn.calnovo.karaoke.box.databinding.FragmentMineCardRechargeBinding
import cn.calnovo.karaoke.box.dialog.ToastUtil
import cn.calnovo.karaoke.box.fragment.base.BaseFragment
import cn.calnovo.karaoke.box.model.event.EventPayStatus
import cn.calnovo.karaoke.box.model.response.RechargeCardBean
import cn.calnovo.karaoke.box.service.MainService
import cn.calnovo.karaoke.box.service2.ConfigManager
import cn.calnovo.karaoke.box.utils.QrCodeGenerator
import cn.calnovo.karaoke.box.utils.TimeUtil
import cn.calnovo.karaoke.box.utils.UserManager
import cn.calnovo.karaoke.opera.R
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.orhanobut.logger.Logger
import com.google.zxing.BarcodeFormat
import com.calnovo.sdk.util.NetworkUtils
import com.zhouyou.http.exception.ApiException
import me.jessyan.autosize.utils.AutoSizeUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 充值卡充值
 *
 */
class CardRechargeFragment : BaseFragment<FragmentMineCardRechargeBinding>() {
    @JvmField var qrCodeLoad: ImageView? = null
    @JvmField var etNumber: EditText? = null
    @JvmField var etPassword: EditText? = null
    @JvmField var btnSure: View? = null
    @JvmField var btnCancel: View? = null
    @JvmField var iv_head: ImageView? = null
    @JvmField var iv_available: ImageView? = null
    @JvmField var tv_expiretime: TextView? = null

    /**
     * 充值卡充值
     *
     * @param cardNumber 充值卡卡号
     * @param cardPassword 充值卡密码
     */
    private fun rechargeCard(cardNumber: String, cardPassword: String) {
        // The progress dialog opens before the request is sent. Each callback path closes it:
        // onSuccess does so before it checks the result, and onError does so after the base
        // handling.
        showProgressDialog()
        disposables.add(ApiManager.getInstance().doRecharge(cardNumber, cardPassword, object: ApiCallback<RechargeCardBean>() {
            override fun onSuccess(bean: RechargeCardBean?) {
                dismissProgressDialog()
                // A null bean or an empty status is treated as failure, with a generic failure
                // toast.
                if (bean == null || TextUtils.isEmpty(bean.status)) {
                    ToastUtil.getInstance().showBottomText(context, R.string.mine_online_recharge_failed)
                    return
                }
                val status: Int
                // A status that is not a number falls back to 0, so it takes the else branch. For
                // example, "5" leads to success, while "abc" or "3" shows the server's description
                // text.
                status = try {
                    bean.status.toInt()
                } catch (e: NumberFormatException) {
                    Logger.d(e.toString())
                    0
                }

                // 状态 5 表示充值成功，其余显示服务端描述
                when (status) {
                    5 -> onRechargeSucceeded()
                    else -> ToastUtil.getInstance().showBottomText(baseActivity, bean.description)
                }
            }

            // The base ApiCallback handles the error first; this override only closes the dialog.
            override fun onError(e: ApiException?) {
                super.onError(e)
                dismissProgressDialog()
            }
        }))
    }

    /**
     * 处理确定和取消按钮点击
     */
    fun handleButtonClick(view: View) {
        when(view.id) {
            R.id.btn_cancel -> onPageLeave()
            R.id.btn_sure ->{
                val cardNumber = binding.etCardRechargeNumber.text.toString()
                val cardPassword = binding.etCardRechargePwd.text.toString()
                rechargeCard(cardNumber, cardPassword)
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMineCardRechargeBinding {
        return FragmentMineCardRechargeBinding.inflate(inflater, container, false)
    }

    /**
     * Left on because dealPayStatus subscribes to EventBus events.
     */
    override fun isEventBusEnabled() = true

    override fun onDelayedResume(savedInstanceState: Bundle?) {
        super.onDelayedResume(savedInstanceState)
        bindClickListeners()
        // Buttons take focus in touch mode only when the view is not currently in touch mode. Key
        // navigation can then focus them, while a touch still clicks on the first tap.
        binding.btnSure.isFocusableInTouchMode = !binding.btnSure.isInTouchMode
        binding.btnCancel.isFocusableInTouchMode= !binding.btnSure.isInTouchMode
        loadRechargeQrCode()
        // A click on either edit field asks the InputMethodManager to show the soft keyboard for
        // that field.
        binding.etCardRechargeNumber.setOnClickListener {
            (binding.etCardRechargeNumber.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(binding.etCardRechargeNumber, 0)
        }
        binding.etCardRechargePwd.setOnClickListener {
            (binding.etCardRechargePwd.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(binding.etCardRechargePwd, 0)
        }
        refreshVipInfo()
    }

    /**
     * This subscriber is sticky, so an EventPayStatus posted before the fragment subscribed is
     * still delivered. A payStatus of 1 counts as success; any other value shows the failure
     * toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun dealPayStatus(eventPayStatus: EventPayStatus) {
        if (eventPayStatus.payStatus==1){
            onRechargeSucceeded()
        } else {
            ToastUtil.getInstance().showBottomText(baseActivity, R.string.mine_online_recharge_failed)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // When the fragment is destroyed, sends MainService an intent with action
        // "ACTION_GETUSER".
        stopUserInfoService()
    }

    override fun onStop() {
        super.onStop()
        // After the base onStop, tells the hosting activity, if there is one, that this fragment
        // stopped.
        baseActivity?.onFragmentStop()
    }

    private fun bindClickListeners() {
        binding.btnSure.setOnClickListener { handleButtonClick(it) }
        binding.btnCancel.setOnClickListener { handleButtonClick(it) }
    }

    /**
     * The progress dialog opens in onStart and closes in onCompleted or onError. On success, the
     * "rechargeQrCode" field of the JSON reply is drawn only if the network is available at that
     * moment.
     */
    private fun loadRechargeQrCode() {
        disposables.add(ApiManager.getInstance().getRechargeQrcode(object : ApiCallback<String>() {
            override fun onStart() {
                super.onStart()
                showProgressDialog()
            }

            override fun onCompleted() {
                super.onCompleted()
                dismissProgressDialog()
            }

            override fun onSuccess(s: String?) {
                s?.let {
                    val qrStr = JSON.parseObject(s).getString("rechargeQrCode")
                    if (NetworkUtils.isNetworkAvailable(context)) renderQrCode(qrStr)
                }
            }

            override fun onError(e: ApiException) {
                super.onError(e)
                dismissProgressDialog()
            }
        }))
    }

    private fun stopUserInfoService() {
        val intent = Intent(appContext, MainService::class.java)
        intent.action = "ACTION_GETUSER"
        context?.startService(intent)
    }

    private fun renderQrCode(qrStr: String) {

        // The side length is 400 mm converted to pixels by AutoSizeUtils, used for both width and
        // height. If encode returns null, only a log line is written and the image is left
        // unchanged.
        val qrSize = AutoSizeUtils.mm2px(context, 400f)
        QrCodeGenerator.getInstance().encode(qrStr, BarcodeFormat.QR_CODE, null, qrSize, qrSize, null)?.let {
            Glide.with(this).load(it).into(binding.ivQrcode)
        } ?: kotlin.run {
            Logger.d("decode failed !")
        }
    }

    /**
     * 刷新VIP状态
     */
    fun refreshVipInfo() {
        // The avatar fallback starts as the VIP head. It is switched to the plain head only in the
        // non-VIP branch, so an exception inside the first try leaves the VIP head.
        var defaultVipResId = R.drawable.vip_head_vip
        try {
            val userManager = UserManager.getInstance()
            if (userManager.isVip) {
                // The expiry time is formatted as yyyy-MM-dd and placed into the
                // activity_vip_info_expiretime format string.
                val expireDate = TimeUtil.getInstance().formatDate(userManager.currentUser.expireTime,
                        "yyyy-MM-dd")
                binding.vipInfoAvailable.setImageResource(R.drawable.icon_vip_available)
                binding.activityVipInfoExpiretime.visibility = View.VISIBLE
                val expireDateFormat = getString(R.string.activity_vip_info_expiretime)
                val expireDateStr = String.format(expireDateFormat, expireDate)
                binding.activityVipInfoExpiretime.text = expireDateStr
            } else {
                binding.vipInfoAvailable.setImageResource(R.drawable.icon_vip_noavailable)
                defaultVipResId = R.drawable.vip_head
                binding.activityVipInfoExpiretime.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        binding.vipHead.setImageResource(defaultVipResId)

        try {
            // A remote avatar is loaded only when header images are enabled, a current user exists
            // and headerImg is non-empty. It is circle-cropped, and defaultVipResId is shown if
            // loading fails.
            if (ConfigManager.getInstance().isHeaderImageEnabled()) {
                val userManager = UserManager.getInstance()
                if (userManager.currentUser != null) {
                    if (!TextUtils.isEmpty(UserManager.getInstance().currentUser.headerImg)) {
                        Glide.with(this).load(UserManager.getInstance().currentUser.headerImg).apply(RequestOptions().error(defaultVipResId).transform(CircleCrop())).into(binding.vipHead)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getDefaultFocusView(): View = binding.etCardRechargeNumber

    fun onRechargeSucceeded() {
        ToastUtil.getInstance().showBottomText(baseActivity, R.string.mine_online_recharge_succeed)
        onPageLeave()
    }
}
