/*
 * Shows two feedback QR codes fetched from the server. After onDelayedResume calls loadQrCodes,
 * the cached JSON reply gives a "url" and a "feedbackUrl". Each one is encoded into its own
 * ImageView, but only while the network is available. A progress dialog covers the request from
 * start until completion or error.
 */
package cn.calnovo.karaoke.box.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import cn.calnovo.karaoke.box.api.ApiManager
import cn.calnovo.karaoke.box.api.callback.ApiCallback
import cn.calnovo.karaoke.box.databinding.FragmentMineFeedbackBinding
import cn.calnovo.karaoke.box.fragment.base.BaseFragment
import cn.calnovo.karaoke.box.utils.QrCodeGenerator
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.orhanobut.logger.Logger
import com.google.zxing.BarcodeFormat
import com.calnovo.sdk.util.NetworkUtils
import com.zhouyou.http.cache.model.CacheResult
import com.zhouyou.http.exception.ApiException
import me.jessyan.autosize.utils.AutoSizeUtils

class FeedBackFragment : BaseFragment<FragmentMineFeedbackBinding>() {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMineFeedbackBinding {
        return FragmentMineFeedbackBinding.inflate(inflater, container, false)
    }

    override fun onDelayedResume(savedInstanceState: Bundle?) {
        super.onDelayedResume(savedInstanceState)
        loadQrCodes()
        initViews()
    }

    private fun initViews() {
    }

    override fun handleKeyEvent(event: KeyEvent?): Boolean {
        return super.handleKeyEvent(event)
    }

    private fun loadQrCodes() {
        // The callback receives a CacheResult. Only its data, converted to a string and parsed as
        // JSON, is used; a null result or null data draws nothing.
        disposables.add(ApiManager.getInstance().getFeedbackQrcode(object : ApiCallback<CacheResult<String>>() {
            override fun onStart() {
                super.onStart()
                showProgressDialog()
            }

            override fun onCompleted() {
                super.onCompleted()
                dismissProgressDialog()
            }

            override fun onSuccess(cacheResult: CacheResult<String>?) {
                cacheResult?.let {
                    it.data?.let { data ->
                        val str = JSON.parseObject(data.toString()).getString("url")

                        // Each QR code checks network availability on its own, so a state change
                        // between the two calls can leave only one drawn.
                        if (NetworkUtils.isNetworkAvailable(context)) renderQrCode(str, binding!!.fragmentFeedbackQrcode)

                        val issueStr = JSON.parseObject(data.toString()).getString("feedbackUrl")

                        if (NetworkUtils.isNetworkAvailable(context)) renderQrCode(issueStr, binding!!.issueQrCode)
                    }
                }
            }

            override fun onError(e: ApiException) {
                super.onError(e)
                dismissProgressDialog()
            }
        }))
    }

    /**
     * The first QR image is the view that receives focus by default.
     */
    override fun getDefaultFocusView() = binding.fragmentFeedbackQrcode

    private fun renderQrCode(qrStr: String, imageView: ImageView) {
        // Both sides are 510 mm converted to pixels. If encode returns null, only a log line is
        // written and the ImageView is left as it was.
        val qrSize = AutoSizeUtils.mm2px(context, 510f)
        QrCodeGenerator.getInstance().encode(qrStr, BarcodeFormat.QR_CODE, null, qrSize, qrSize, null)?.let {
            Glide.with(this).load(it).into(imageView)
        } ?: kotlin.run {
            Logger.d("decode failed !")
        }
    }
}
