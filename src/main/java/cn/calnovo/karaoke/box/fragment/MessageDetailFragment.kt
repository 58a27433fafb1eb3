/*
 * Shows one message's title, relative time and HTML body, fetched from the server. The companion's
 * newInstance builds an argument Bundle under four string keys, which readArguments reads back
 * into the fields during onCreate. Namespace, type and id then go into the getMessages request
 * made from onDelayedResume. The success callback writes the result into three bound text views.
 */
package cn.calnovo.karaoke.box.fragment

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.orhanobut.logger.Logger

import cn.calnovo.karaoke.box.api.ApiManager
import cn.calnovo.karaoke.box.api.callback.ApiCallback
import cn.calnovo.karaoke.box.databinding.FragmentMessageDetailBinding
import cn.calnovo.karaoke.box.fragment.base.BaseFragment
import cn.calnovo.karaoke.box.model.net.MessageBean
import cn.calnovo.karaoke.box.utils.TimeUtil

import com.zhouyou.http.cache.model.CacheResult
import com.zhouyou.http.exception.ApiException

class MessageDetailFragment : BaseFragment<FragmentMessageDetailBinding>() {
    private var title: String? = null
    private var namespace: String? = null
    private var messageType: String? = null
    private var messageId: String? = null
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onInit()
        // Must run before requestMessageDetail, because the request reads the fields set here.
        readArguments()
    }

    public override fun onDelayedResume(savedInstanceState: Bundle?) {
        super.onDelayedResume(savedInstanceState)
        // Each call starts a new request, so the views are filled again on every delayed resume.
        requestMessageDetail()
    }

    protected override fun getDefaultFocusView(): View? {
        // Focus goes to the content view, which holds the message body.
        return binding.fragmentMessageDetailsContent
    }

    //  REQUEST API
    private fun requestMessageDetail() {
        // The subscription is added to the inherited disposables container rather than kept here.
        disposables.add(
            ApiManager.getInstance().getMessages(
                namespace,
                messageType,
                messageId,
                object : ApiCallback<CacheResult<MessageBean>>() {
                    override fun onSuccess(messageBeanCacheResult: CacheResult<MessageBean>) {
                        binding.fragmentMessageDetailsTitle.text = messageBeanCacheResult.data.getMsgTitle()
                        // The time text is built by TimeUtil from msgTime, relative to the current
                        // context.
                        binding.fragmentMessageDetailsTime.text = TimeUtil.getInstance().formatRelativeTime(
                            getContext(), messageBeanCacheResult.data.msgTime,
                            2
                        )
                        // fromHtml turns the markup into styled text, so tags are not shown as
                        // literal characters.
                        binding.fragmentMessageDetailsContent.text =
                            Html.fromHtml(messageBeanCacheResult.data.getMsgContent())
                    }

                    override fun onError(e: ApiException) {
                        super.onError(e)
                    }
                })
        )
    }

    private fun onInit() {}
    private fun readArguments() {
        val arguments = arguments
        // A missing key, or missing arguments, leaves that field null, and the null is passed on
        // to getMessages.
        if (arguments != null) {
            if (arguments.containsKey("TITLE")) {
                title = arguments.getString("TITLE")
            }
            if (arguments.containsKey("MESSAGE_NS")) {
                namespace = arguments.getString("MESSAGE_NS")
            }
            if (arguments.containsKey("MESSAGE_TYPE")) {
                messageType = arguments.getString("MESSAGE_TYPE")
            }
            if (arguments.containsKey("MESSAGE_ID")) {
                messageId = arguments.getString("MESSAGE_ID")
            }
        }

        Logger.debug("title=%s,ns=%s,type=%s,id=%s", title, namespace, messageType, messageId)
    }

    protected override fun createBinding(
        inflater: LayoutInflater, parent: ViewGroup?
    ): FragmentMessageDetailBinding {
        return FragmentMessageDetailBinding.inflate(inflater, parent, false)
    }

    companion object {
        /**
         * Returns only the argument Bundle, not a fragment. Null inputs are stored under their
         * keys, so containsKey is true and getString gives back null.
         */
        fun newInstance(
            title: String?,
            namespace: String?,
            messageType: String?,
            messageId: String?
        ): Bundle? {
            val b = Bundle()
            b.putString("TITLE", title)
            b.putString("MESSAGE_NS", namespace)
            b.putString("MESSAGE_TYPE", messageType)
            b.putString("MESSAGE_ID", messageId)
            return b
        }
    }
}
