/*
 * Runs a login screen with two routes: scanning a QR code, or typing an account and password. Each
 * delayed resume sets the button listener and requests a QR code. On success the code's uuid is
 * stored and polled every three seconds until the server reports status 1. The typed route checks
 * the input, sends the password through HashUtils.encrypt, and on success joins the polling route
 * in onLoginSuccess. That method cancels the poll, asks MainService for the user and leaves the
 * page. The uuid and subscription fields are the state the fetch, poll and finish steps share.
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
import cn.calnovo.karaoke.box.databinding.FragmentLoginBinding
import cn.calnovo.karaoke.box.fragment.base.BaseFragment
import cn.calnovo.karaoke.box.model.net.QrcodeBean
import cn.calnovo.karaoke.box.service.MainService
import cn.calnovo.karaoke.box.utils.QrCodeGenerator
import cn.calnovo.karaoke.opera.R
import com.bumptech.glide.Glide
import com.google.zxing.BarcodeFormat
import com.calnovo.sdk.util.HashUtils
import com.calnovo.sdk.util.PackageUtils
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.model.CacheResult
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.subsciber.BaseSubscriber
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class LoginFragment : BaseFragment<FragmentLoginBinding>() {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentLoginBinding =
        FragmentLoginBinding.inflate(inflater, container, false)

    /**
     * Null until fetchQrCode succeeds; the poll sends whatever value is held.
     */
    private var uuid: String? = null
    /**
     * The running poll; pollLoginStatus and onLoginSuccess cancel it before replacing or
     * finishing, so only one poll from here is active.
     */
    private var subscription: Disposable? = null

    override fun onDelayedResume(savedInstanceState: Bundle?) {
        super.onDelayedResume(savedInstanceState)
        setLoginClickListener()
        fetchQrCode()
    }

    // Input validation
    private fun validateInput(account: String, password: String): Boolean {
        val trimmedAccount = account.trim { it <= ' ' }
        val trimmedPassword = password.trim { it <= ' ' }

        // The first failing check decides the message; an empty account with an empty password
        // reports only account_empty.
        val errorResId = when {
            TextUtils.isEmpty(trimmedAccount) -> R.string.account_empty
            // The format check is given the raw account, not the trimmed one.
            !PackageUtils.isPhoneNumber(account) && !PackageUtils.isEmail(account) -> R.string.account_format_error
            TextUtils.isEmpty(trimmedPassword) -> R.string.password_empty
            else -> null
        }

        // A found error id is posted and yields false; null means every check passed and yields
        // true.
        return errorResId?.let {
            postEvent(it)
            false
        } ?: true
    }

    // Click listener setup
    private fun setLoginClickListener() {
        binding.fragmentLoginLogin.setOnClickListener { onLoginClick(it) }
    }

    // QR Code section
    private fun fetchQrCode() {
        disposables.add(
            ApiManager.getInstance().getLoginQrcode(
                object : ApiCallback<QrcodeBean>() {
                    override fun onSuccess(bean: QrcodeBean) {
                        uuid = bean.uuid
                        displayQrCode(bean.qrcode)
                        // Polling starts only after uuid is assigned, so requests carry the new
                        // code's id.
                        pollLoginStatus()
                    }

                    override fun onError(throwable: ApiException) {
                        super.onError(throwable)
                        // On failure no QR code is shown, but the page is still marked ready.
                        onPageReady()
                    }
                }
            )
        )
    }

    // Account login section
    private fun requestLogin(account: String, password: String) {
        showProgressDialog()
        ApiManager.getInstance().emailLogin(
            account,
            HashUtils.encrypt(password),
            object : ApiCallback<CacheResult<QrcodeBean>>() {
                override fun onSuccess(result: CacheResult<QrcodeBean>) {
                    dismissProgressDialog()
                    onLoginSuccess()
                }

                override fun onError(throwable: ApiException) {
                    dismissProgressDialog()
                    when (throwable.code) {
                        // For codes 0, 1, 6 and 7 the server's message is shown directly; other
                        // codes fall back to the base callback handling.
                        0, 1, 6, 7 -> postEvent(throwable.message)
                        else -> super.onError(throwable)
                    }
                }
            }
        )
    }

    // Login polling
    private fun onLoginSuccess() {
        // Cancelling first stops a later poll tick from calling this again after a typed login
        // succeeded.
        EasyHttp.cancelSubscription(subscription)
        fetchUser()
        onPageLeave()
    }

    private fun pollLoginStatus() {
        EasyHttp.cancelSubscription(subscription)
        // The first tick fires at once, then every 3 seconds; a failed request becomes an empty
        // result, so that tick is skipped without ending the interval.
        subscription = Observable.interval(0, 3, TimeUnit.SECONDS)
            .flatMap { ApiManager.getInstance().verifyPayment("login", uuid).onErrorResumeNext(Observable.empty()) }
            .compose(bindLifecycle<Any>())
            .subscribeWith(object : BaseSubscriber<Any>() {
                // errors while polling are ignored
                override fun onError(e: ApiException) {}
                override fun onNext(data: Any) {
                    super.onNext(data)
                    try {
                        // a status of 1 ends the polling with a successful login
                        val status: Int? = Integer.valueOf(data.toString())
                        if (status == 1) {
                            onLoginSuccess()
                        }
                    } catch (e: Exception) {
                        Logger.e(e.toString())
                    }
                }
            })
    }

    // Helper methods
    private fun displayQrCode(content: String) {
        // Throws if the fragment is detached when the response arrives.
        val activity = context!!
        // One dimension serves as width and height, giving a square code.
        val size = activity.resources.getDimensionPixelSize(R.dimen.login_login_qr)
        val bitmap = QrCodeGenerator.getInstance().encode(
            content, BarcodeFormat.QR_CODE, null, size, size, null
        )
        Glide.with(this).load(bitmap).into(binding.fragmentLoginQr)
    }

    // Event handlers
    fun onLoginClick(view: View) {
        // Only the login button's id triggers validation and the request.
        if (view.id == R.id.fragment_login_login) {
            val account = binding.fragmentLoginAccount.text.toString()
            val password = binding.fragmentLoginPsw.text.toString()
            if (validateInput(account, password)) {
                requestLogin(account, password)
            }
        }
    }

    fun fetchUser() {
        val intent = Intent(context, MainService::class.java)
        intent.action = "ACTION_GETUSER"
        requireContext().startService(intent)
    }

    override fun getDefaultFocusView(): View = binding.fragmentLoginAccount

    override fun onStop() {
        super.onStop()
        // The hosting activity is told after the base stop handling runs.
        baseActivity.onFragmentStop()
    }

}
