/*
 * Builds the home screen's header bar from a layout resource and binds its child views. It then
 * hides or shows entries by platform type, channel, build type and config. The host wires one
 * shared focus listener, one click listener and a down-focus target into the entry buttons.
 * setUserInfo loads the avatar, picks the VIP label and feeds announcement texts into a
 * ViewFlipper; updateVipLayout then switches the left VIP panel between a full background and a
 * split one beside the flipper. Flipping pauses and resumes as the view's visibility changes.
 */
package cn.calnovo.karaoke.box.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.annotation.IdRes

import cn.calnovo.karaoke.box.service2.ConfigManager
import cn.calnovo.karaoke.box.model.event.EventLittleFlag
import cn.calnovo.karaoke.box.model.net.UserBean
import cn.calnovo.karaoke.box.utils.APPUtils
import cn.calnovo.karaoke.box.utils.DeviceIdProvider
import cn.calnovo.karaoke.box.utils.ListUtil
import cn.calnovo.karaoke.box.utils.TimeUtil
import cn.calnovo.karaoke.box.utils.TouchAreaUtils
import cn.calnovo.karaoke.opera.R

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.calnovo.sdk.util.StringUtil
import com.calnovo.sdk.util.image.ImageOptions

import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * Declared open so subclasses can override bindViews, initDeviceState and the VIP layout methods,
 * which the constructor calls.
 */
open class MainTitleView : FrameLayout {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * bindViews must run before initDeviceState, because initDeviceState reads lateinit fields
     * such as mine, testTip and vipLay. An overriding bindViews runs during construction, before a
     * subclass's own property initializers.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        // 加载titleview_karaok_hometitle.xml
        val rootView: View = inflate(
            context, R.layout.titleview_karaok_hometitle, this
        )
        bindViews(rootView)
        initDeviceState()
    }

    /**
     * Null until bindFocusListener runs; the vipLay listener reads it at each focus event, so
     * binding it later still takes effect.
     */
    private var focusListener: View.OnFocusChangeListener? = null
    private var clickListener: OnClickListener? = null

    lateinit var phoneChoose: CubeFocusLinearLayout
    lateinit var songChoose: CubeFocusLinearLayout
    lateinit var mine: CubeFocusLinearLayout
    lateinit var set: CubeFocusLinearLayout
    lateinit var searchBtn: CubeFocusLinearLayout
    /**
     * Value in mm, converted to px only when each scroll TextView is created, so changing it
     * affects only views created afterwards.
     */
    var textsize: Float = 20f

    lateinit var licenseLogo: ImageView//授权logo

    lateinit var vipLayLeft: LinearLayout//左侧VIP状态布局
    lateinit var vipText: TextView //充值VIP文字
    lateinit var vipLayRight: ViewFlipper//右侧维护滚动信息布局
    lateinit var songChooseNum: TextView//已点歌曲数量
    lateinit var ivFlag: ImageView//标志
    lateinit var mineIcon: ImageView//用户头像
    lateinit var vipLay: CubeFocusLinearLayout//VIP状态整体布局
    lateinit var testTip: TextView//测试版
    /**
     * Event type 0 shows the given icon; any other type hides the flag.
     */
    fun updateFlag(event: EventLittleFlag) {
        event.let {
            if (it.mEventType == 0) {
                ivFlag.setImageResource(it.iconResId)
                ivFlag.setVisibility(View.VISIBLE)
            } else {
                ivFlag.setVisibility(View.GONE)
            }
        }
    }

    /**
     * 填充滚动公告
     */
    private fun setHeaderScrollText(scrollTexts: ArrayList<String>) {
        // 添加文字
        fillScrollTexts(scrollTexts, vipLayRight)

        // 添加的视图少于数据条数时直接返回
        val count = vipLayRight.childCount
        // Guards against a partly filled flipper: it returns without starting flipping or changing
        // the VIP layout.
        if (count < scrollTexts.size) {
            return
        }

        // With one text there is nothing to flip; that single line still scrolls as a marquee.
        if (scrollTexts.size > 1) {
            vipLayRight.startFlipping()
        } else {
            vipLayRight.stopFlipping()
        }
        // Shows the flipper and gives the left panel the split background.
        updateVipLayout(true, vipLayRight, vipLayLeft)
    }

    /**
     * Removes old children first, so repeated calls replace the texts rather than adding to them;
     * a null flipper makes this a no-op.
     */
    private fun fillScrollTexts(scrollTexts: ArrayList<String>, vf: ViewFlipper?) {
        // 添加文字
        vf?.removeAllViews()
        for (text in scrollTexts) {
            vf?.addView(createScrollTextView(text))
        }
    }

    private fun createScrollTextView(text: String): TextView {
        val tip = TextView(getContext())
        val tipParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.MATCH_PARENT
        )
        // Lets the text follow the parent's focused or pressed state, which the color state list
        // set below relies on.
        tip.isDuplicateParentStateEnabled = true
        tip.isFocusable = false
        tip.text = text
        // A marquee only runs on a selected or focused TextView; selecting it lets it scroll
        // without taking focus, which is disabled here.
        tip.isSelected = true
        tip.maxLines = 1
        tip.setGravity(Gravity.CENTER_VERTICAL)
        tip.ellipsize = TextUtils.TruncateAt.MARQUEE
        tip.marqueeRepeatLimit = -1 //可以跑马灯效果循环play
        tip.setHorizontallyScrolling(true)
        tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.mm2px(getContext(), textsize).toFloat())
        tip.setTextColor(resources.getColorStateList(R.color.gate_pay_item))
        tip.layoutParams = tipParams
        return tip
    }

    /**
     * vipLay is left out on purpose: it keeps its own listener from initDeviceState, which
     * forwards to the stored listener.
     */
    fun bindFocusListener(focusChangeListener: View.OnFocusChangeListener) {
        focusListener = focusChangeListener
        phoneChoose.onFocusChangeListener = focusChangeListener
        set.onFocusChangeListener = focusChangeListener
        mine.onFocusChangeListener = focusChangeListener
        songChoose.onFocusChangeListener = focusChangeListener
        searchBtn.onFocusChangeListener = focusChangeListener
    }

    /**
     * Unlike the focus listener, vipLay gets the click listener directly.
     */
    fun bindClickListener(itemOnClickListener: OnClickListener) {
        clickListener = itemOnClickListener
        vipLay.setOnClickListener(itemOnClickListener)
        mine.setOnClickListener(itemOnClickListener)
        set.setOnClickListener(itemOnClickListener)
        phoneChoose.setOnClickListener(itemOnClickListener)
        songChoose.setOnClickListener(itemOnClickListener)
        searchBtn.setOnClickListener(itemOnClickListener)
    }

    open fun resetVipLayout() {
        updateVipLayout(false, vipLayRight, vipLayLeft)
    }

    /**
     * An override must assign every lateinit field; initDeviceState and other methods throw
     * UninitializedPropertyAccessException on any left unset.
     */
    open fun bindViews(layout: View) {
        // The explicit casts throw ClassCastException if the id resolves to another view type.
        ivFlag = layout.findViewById<View>(R.id.fragment_maintitle_flag) as ImageView

        licenseLogo = layout.findViewById(R.id.fragment_maintitle_licenselogo)
        vipLayLeft = layout.findViewById(R.id.fragment_maintitle_viplay)
        phoneChoose =
            layout.findViewById<View>(R.id.fragment_maintitle_phone) as CubeFocusLinearLayout
        vipText = layout.findViewById(R.id.fragment_maintitle_viptext)
        vipLayRight = layout.findViewById(R.id.vf)

        songChoose =
            layout.findViewById<View>(R.id.fragment_maintitle_songchoose) as CubeFocusLinearLayout
        songChooseNum = layout.findViewById(R.id.fragment_maintitle_songchoosenum)
        mine =
            layout.findViewById<View>(R.id.fragment_maintitle_minelay) as CubeFocusLinearLayout
        mineIcon = layout.findViewById(R.id.fragment_maintitle_mineicon)
        set = layout.findViewById<View>(R.id.fragment_maintitle_setlay) as CubeFocusLinearLayout
        testTip = layout.findViewById(R.id.fragment_maintitle_testtip)
        vipLay = layout.findViewById(R.id.headerVIPLayout)
        searchBtn =
            layout.findViewById<View>(R.id.fragment_maintitle_search) as CubeFocusLinearLayout

    }

    /**
     * 根据配置界面某些控件临时隐藏
     */
    open fun initDeviceState() {
        // 以下平台隐藏我的电视功能
        val terminalType = DeviceIdProvider.getInstance().platformType
        if (terminalType == 1 || terminalType == 4 || terminalType == 15
            || terminalType == 18
        ) {
            // The platform check and the channel check below are independent, and either can hide
            // the entry. Nothing here makes it visible again.
            mine.visibility = View.GONE
        }
        //指定渠道隐藏我的电视功能
        if (DeviceIdProvider.getInstance()
                .channel == "online_wlds_hebeiyd"
        ) {
            mine.setVisibility(View.GONE)
        }
        if (APPUtils.isTestVersion()) {
            testTip.visibility = View.VISIBLE
        } else {
            testTip.visibility = View.GONE
        }

        // Forwards to the host listener first, then recolors the scroll texts for the new focus
        // state.
        vipLay.setOnFocusChangeListener(object : OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                focusListener?.onFocusChange(v, hasFocus)
                updateTextColors(hasFocus, vipLayRight)
            }
        })
        // The cast throws if set's parent is not a View.
        val leftView = set.parent as View
        val targets: Array<View> = arrayOf<View>(set, mine, vipLay, phoneChoose, searchBtn)
        TouchAreaUtils.expandTouchArea(leftView, -1, 0, 0, 0, *targets)
        // The phone entry is shown only when telephone support is enabled in config.
        if (ConfigManager.getInstance().isEnableTel()) {
            phoneChoose.setVisibility(View.VISIBLE)
        } else {
            phoneChoose.setVisibility(View.GONE)
        }
    }

    /** 授权logo显示 */
    fun updateLicenseLogo() {
        //存在img_cibn视图时不显示授权logo
        if (findViewById<View>(R.id.img_cibn) == null) {
            // -1 means no logo; any other value is used directly as a drawable resource id.
            if (ConfigManager.getInstance().getInvalidId() != -1) {
                licenseLogo.setVisibility(View.VISIBLE)
                licenseLogo.setImageResource(ConfigManager.getInstance().getInvalidId())
            } else {
                licenseLogo.setVisibility(View.GONE)
            }
        } else {
            licenseLogo.setVisibility(View.GONE)
        }
    }

    /**
     * Replaces the state-list color set at creation with a fixed color, so after the first focus
     * change the texts no longer follow the color state list. Only TextView children are touched.
     */
    open fun updateTextColors(hasFocus: Boolean, vf: ViewFlipper) {
        for (i in 0 until vf.childCount) {
            val child: View = vf.getChildAt(i)
            if (child is TextView) {
                (child as TextView).setTextColor(
                    getResources().getColor(if (hasFocus) R.color.pay_gate_focus else R.color.pay_gate_normal)
                )
            }
        }
    }

    /**
     * 更新VIP布局
     */
    open fun updateVipLayout(isBroadcast: Boolean, vf: ViewFlipper, left: View) {
        // Example: true shows the flipper with the split left background; false stops flipping,
        // hides the flipper and uses the full background.
        var res = 0
        if (isBroadcast) {
            // 显示右侧滚动信息
            vf.visibility = View.VISIBLE
            res = R.drawable.pay_gate_left_new
        } else {
            vf.stopFlipping()
            vf.visibility = View.GONE
            res = R.drawable.pay_gate_all_new
        }
        left.setBackgroundResource(res)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // The check avoids an UninitializedPropertyAccessException if visibility changes before
        // bindViews has run.
        if (this::vipLayRight.isInitialized) {
            // Like setHeaderScrollText, flipping applies only to two or more texts.
            if (vipLayRight.childCount > 1) {
                if (visibility == View.VISIBLE) {
                    vipLayRight.startFlipping()
                } else {
                    vipLayRight.stopFlipping()
                }
            }
        }
    }

    /**
     * Sends down-key focus from all six header entries, vipLay included, to the same target.
     */
    fun setFocusDownId(@IdRes downId: Int) {
        set.nextFocusDownId = (downId)
        songChoose.nextFocusDownId = (downId)
        mine.nextFocusDownId = (downId)
        vipLay.nextFocusDownId = (downId)
        phoneChoose.nextFocusDownId = (downId)
        searchBtn.nextFocusDownId = (downId)
    }


    @SuppressLint("SetTextI18n")
    fun setSongNumber(count: Int) {
        // Example: 0 or less hides the badge, 5 shows "5", and 100 shows "99+".
        songChooseNum.visibility = if (count <= 0) View.GONE else View.VISIBLE
        var number = count.toString()
        if (count > 99) {
            number = "99+"
        }
        songChooseNum.text = number
    }

    /**
     * 设置登陆用户信息到title view
     */
    fun setUserInfo(userBean: UserBean) {

        mineIcon?.let {
            var options =
                ImageOptions.getInstance().requestOptions.placeholder(R.drawable.selecter_titleicon_user)
                    .transform(CircleCrop())
            // Glide ties the request to this view's lifecycle and shows the user placeholder while
            // loading. It crops the avatar to a circle.
            Glide.with(this).load(userBean!!.headerImg).apply(options)
                .into(mineIcon)
            // vipStatus 1 is the VIP branch; any other value is treated as non-VIP.
            if (userBean!!.vipStatus == 1) {
                // Server-provided texts go first, and some branches then append an expiry line.
                var scrollText = arrayListOf<String>()
                // VIP需要设置滚动和剩余
                if (!ListUtil.isNullOrEmpty(userBean.scrollText)) {
                    scrollText.addAll(userBean.scrollText)
                }
                // Platform types 1, 2, 4, 15 and 18 show the product name, falling back to the
                // generic VIP label. Type 7 depends on the channel, and all other types append the
                // expiry date.
                when (DeviceIdProvider.getInstance().platformType) {
                    1, 2, 4 -> {
                        if (!StringUtil.isEmpty(userBean?.productName)) {
                            vipText.text = userBean?.productName
                        } else {
                            vipText.setText(R.string.paylist_vip_status)
                        }
                    }
                    7 -> {
                        //该渠道不展示VIP有效期，直接展示套餐名称
                        if (DeviceIdProvider.getInstance()
                                .channel == "online_wlds_hebeiyd"
                        ) {
                            if (StringUtil.isEmpty(userBean?.productName)) {
                                vipText.setText(R.string.paylist_vip_status)
                            } else {
                                vipText.text = userBean?.productName
                            }
                        } else {
                            // The expiry date is formatted as yyyy/MM/dd. With two server texts
                            // this gives three flipper items, so flipping starts.
                            scrollText.add(
                                context.getString(
                                    R.string.fragment_mine_vipleft_nor,
                                    TimeUtil.getInstance()
                                        .formatDate(userBean!!.expireTime, "yyyy/MM/dd")
                                )
                            )
                            vipText.setText(R.string.paylist_vip_status)
                        }
                    }
                    15, 18 -> {
                        if (!StringUtil.isEmpty(userBean?.productName)) {
                            vipText.text = userBean?.productName
                        } else {
                            vipText.setText(R.string.paylist_vip_status)
                        }
                    }
                    else -> {
                        scrollText.add(
                            context.getString(
                                R.string.fragment_mine_vipleft_nor,
                                TimeUtil.getInstance()
                                    .formatDate(userBean!!.expireTime, "yyyy/MM/dd")
                            )
                        )
                        vipText.setText(R.string.paylist_vip_status)
                    }
                }

                // Non-empty texts show the split layout and return. Otherwise control falls
                // through to resetVipLayout.
                if (scrollText.isNotEmpty()) {
                    setHeaderScrollText(scrollText)
                    return
                }
            } else {
                // 非VIP需要设置充值信息和维护公告
                vipText.setText(R.string.fragment_maintitle_viptext)
                // A non-VIP user's server texts are shown as they are; without any, the layout is
                // reset.
                if (!ListUtil.isNullOrEmpty(userBean.scrollText)) {
                    val scrollTexts = userBean!!.scrollText
                    setHeaderScrollText(scrollTexts)
                    return
                }
            }
            // Reached whenever there is no text to scroll: the flipper is stopped and hidden, and
            // the left panel takes the full background.
            resetVipLayout()
        }
    }
}
