/*
 * Shows an exit-confirmation dialog built from the boot config's exit recommendation, choosing by
 * its type between a plain cancel button, a detail button that opens the first recommended target,
 * or an ad slot beside a horizontally scrolling grid of recommended items. Views are bound in
 * inflateBinding and filled in initViews, and onStart stretches the window to full screen, logs a
 * page-open event and stamps startTime. The cancel, exit and back/escape paths report the
 * milliseconds elapsed since that stamp. Grid clicks and the detail button dismiss the dialog,
 * then route the chosen item through openTarget on the activity passed to setBaseActivity.
 */
package cn.calnovo.karaoke.box.dialog

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.viewbinding.ViewBinding

import cn.calnovo.karaoke.box.activity.base.BaseActivity
import cn.calnovo.karaoke.box.adapter.ExitAppAdapter
import cn.calnovo.karaoke.box.databinding.DialogExitAppLayoutBinding
import cn.calnovo.karaoke.box.fragment.base.BaseFragment
import cn.calnovo.karaoke.box.model.ad.AdListener
import cn.calnovo.karaoke.box.model.net.BootConfigBean
import cn.calnovo.karaoke.box.navigation.TargetOpenHelper
import cn.calnovo.karaoke.box.player.core.PlayerController
import cn.calnovo.karaoke.box.service2.ConfigManager
import cn.calnovo.karaoke.box.track.TrackConst
import cn.calnovo.karaoke.box.track.TrackDot
import cn.calnovo.karaoke.box.track.TrackManager
import cn.calnovo.karaoke.box.utils.APPUtils
import cn.calnovo.karaoke.box.utils.kotlin.BootConfigUtil
import cn.calnovo.karaoke.box.view.CubeFocusGridView
import cn.calnovo.karaoke.opera.R
import cn.calnovo.track.TrackType

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.calnovo.epg.model.target.TargetAdOpen
import com.calnovo.epg.model.target.TargetApkGroup
import com.calnovo.epg.model.target.TargetGoodsOpen
import com.calnovo.epg.model.target.TargetPageOpen
import com.calnovo.epg.model.target.TargetUrlOpen
import com.calnovo.epg.model.target.TargetWebOpen
import com.calnovo.sdk.util.StringUtil
import com.calnovo.ui.dialog.base.BaseDialogFragment
import com.calnovo.ui.dialog.config.DialogConfig

import me.jessyan.autosize.utils.AutoSizeUtils

class ExitAppDialog : BaseDialogFragment(), AdapterView.OnItemClickListener,
    View.OnFocusChangeListener, AdapterView.OnItemSelectedListener {
    override fun getConfig(): DialogConfig {
        return DialogConfig(3)
    }

    private var binding2 :DialogExitAppLayoutBinding? = null

    override fun getLayoutResId(): Int {
        return R.layout.dialog_exit_app_layout
    }

    override fun getThemeResId(): Int {
        return R.style.dialog_full_screen
    }

    /**
     * Stores the binding and copies each needed view into a lateinit field, so initViews and the
     * setup helpers depend on this having run first.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val binding = DialogExitAppLayoutBinding.inflate(inflater, container, false)
        binding2 = binding
        scrollView = binding.scrollView
        gridView = binding.gridView
        bgIv = binding.backgroundImage
        btnLl = binding.buttonLayout
        detailCancelBtn = binding.cancelButton
        exitBtn = binding.exitButton
        adsLayout = binding.adLayout
        return binding
    }



    private lateinit var scrollView:HorizontalScrollView
    private lateinit var gridView: CubeFocusGridView
    private lateinit var bgIv: ImageView
    private lateinit var btnLl: LinearLayout
    private lateinit var detailCancelBtn: Button
    private lateinit var exitBtn: Button
    private lateinit var adsLayout: FrameLayout


    /**
     * Set in initViews and read later by the ad callback and the click handlers, so none of them
     * may run before initViews.
     */
    private lateinit var exitRecommend: BootConfigBean.ExitRecommend

    private lateinit var mAdapter: ExitAppAdapter
    /**
     * Must be supplied through setBaseActivity before any target is opened, since openTarget reads
     * this lateinit field.
     */
    private lateinit var baseActivity: BaseActivity<*>

    /**
     * Built once on the first onStart and reused on later starts.
     */
    private var trackParams: JSONObject? = null
    private var startTime: Long = 0

    fun setBaseActivity(activity: BaseActivity<*>) {
        baseActivity = activity
    }

    override fun initViews() {
        // Requires the boot config to hold an exit recommendation; a null value throws here.
        exitRecommend = BootConfigUtil.instanceHolder.getBootConfig(context).exitRecommend!!

        val bgUrl = exitRecommend.bgImg
        if (bgUrl.isNotEmpty()) {
            Glide.with(this).load(bgUrl)
                .into(bgIv)
        }
        // A type other than 1, 2 or 3 sets up no layout, but the exit button below is still wired.
        when (exitRecommend.type) {
            1 -> setupCancelLayout()
            2 -> setupDetailLayout()
            3 -> {
                setupAds()
                setupGridLayout()
            }
        }
        // Tracking and dismissal share one try block while exitApp sits outside it, so the app
        // still exits if tracking throws.
        exitBtn.setOnClickListener { view ->
            try {
                val hashMap = LinkedHashMap<TrackConst, Any>()
                hashMap[TrackConst.seriesID] = ""
                hashMap[TrackConst.location] = PlayerController.getInstance().tempo
                TrackManager.getInstance().trackAction(TrackDot.action_app_close, hashMap)
                TrackManager.getInstance().trackPage(TrackType.page_close, "0054", ((System.currentTimeMillis() - startTime).toString()))
                dismissAllowingStateLoss()
            } catch (e: java.lang.Exception) {
            }
            APPUtils.exitApp(context)
        }

    }

    override fun onDialogDestroy() {
        try {
            ((context as BaseActivity<*>).getCurrentFragment() as BaseFragment<*>).trackPageParams()
        }catch (e:Exception){
        }
    }
   /**
    * The ad is bound into adsLayout, and the size and focus handling are applied only once the ad
    * manager reports a loaded ad.
    */
   private fun setupAds(){
        ConfigManager.getAdManager().bindAdView(adsLayout,
            2, object : AdListener() {
                override fun onLoadAd(obj: Any?) {
                    val defaultWidth = AutoSizeUtils.mm2px(context, 300.0f)
                    val defaultHeight = AutoSizeUtils.mm2px(context, 300.0f)
                    // Defaults to 300mm square; with itemWidth 250 and itemHeight 0 the slot
                    // becomes 250mm wide and stays 300mm high, each converted to pixels.
                    var adWidth = defaultWidth
                    var adHeight = defaultHeight
                    if (exitRecommend.itemWidth > 0) {
                        adWidth = AutoSizeUtils.mm2px(context, exitRecommend.itemWidth.toFloat())
                    }
                    if (exitRecommend.itemHeight > 0) {
                        adHeight = AutoSizeUtils.mm2px(context, exitRecommend.itemHeight.toFloat())
                    }
                    val layoutParams = adsLayout.layoutParams
                    layoutParams.width = adWidth
                    layoutParams.height = adHeight
                    adsLayout.layoutParams = layoutParams
                    // Focus listening is set up only when the loaded object is a View; otherwise
                    // the slot is resized but never animated.
                    if (obj is View) {
                        obj.onFocusChangeListener =
                            View.OnFocusChangeListener { v, hasFocus ->
                                adsLayout.isSelected = hasFocus
                                if (hasFocus) {
                                    // Scrolls the recommendation row back to its start whenever
                                    // the ad gains focus.
                                    scrollView.smoothScrollTo(0, 0)
                                    scaleUpView(adsLayout)
                                } else {
                                    scaleDownView(adsLayout)
                                }
                            }
                    }
                }
            })
    }

    private fun setupGridLayout() {

        detailCancelBtn.text = getString(R.string.cancle)
        detailCancelBtn.setOnClickListener { view ->
            TrackManager.getInstance().trackPage(
                TrackType.page_close,
                "0054",
                (System.currentTimeMillis() - startTime).toString()
            )
            dismissAllowingStateLoss()
        }
        // With no items the grid is left as it is, since scrollView is made visible only further
        // down, and the buttons drop to 100mm above the bottom.
        val exitItems = exitRecommend.data
        if (exitItems == null || exitItems.isEmpty()) {
            val layoutParams = btnLl.layoutParams as RelativeLayout.LayoutParams
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            layoutParams.bottomMargin = AutoSizeUtils.mm2px(context, 100.0f)
            btnLl.layoutParams = layoutParams
            return
        }
        scrollView.visibility = View.VISIBLE
        mAdapter = ExitAppAdapter(this,
            exitRecommend.data!!, R.layout.exit_app_item_layout)
        mAdapter.setItemSize(exitRecommend.itemWidth, exitRecommend.itemHeight)
        gridView.setAdapter(mAdapter)
        // One column per item lays every item out in a single row.
        gridView.setNumColumns(mAdapter!!.count)
        // For example, 3 items of width 200 give 3*200 + 120 + 2*30 = 780mm before conversion to
        // pixels.
        val layoutParams2 = gridView.getLayoutParams()
        // items side by side with 30mm gaps plus 120mm padding
        layoutParams2.width = AutoSizeUtils.mm2px(context,
            ((mAdapter!!.count * exitRecommend.itemWidth) + 120 + ((mAdapter!!.count - 1) * 30)).toFloat())
        gridView.setLayoutParams(layoutParams2)
        gridView.requestFocus()
        gridView.setOnItemClickListener(this)
        gridView.onFocusChangeListener = this
        gridView.onItemSelectedListener = this
    }





    /**
     * Returns silently on a null item, a null target or an empty targetType; otherwise fastjson
     * parses targetData into the class matching targetType and hands it, with the item's name, to
     * TargetOpenHelper.
     */
    private fun openTarget(item: BootConfigBean.ExitRecommendItem?) {
        if (item == null) {
            return
        }
        val target = item.target ?: return
        val name = item.name
        if (StringUtil.isEmpty(target.targetType)) {
            return
        }
        try {
            val type = target.targetType
            // apkOpen does nothing, and any unlisted type shows a bottom toast instead of opening
            // anything.
            when (type) {
                "webOpen" -> TargetOpenHelper.openWeb(baseActivity,JSON.parseObject(target.targetData,
                    TargetWebOpen::class.java),name)
                "pageOpen" -> TargetOpenHelper.openPage(baseActivity,JSON.parseObject(target.targetData,
                    TargetPageOpen::class.java),name)
                "goodsOpen" -> TargetOpenHelper.openGoods(baseActivity,JSON.parseObject(target.targetData,
                    TargetGoodsOpen::class.java),name)
                "apkGroup" -> TargetOpenHelper.openApkGroup(baseActivity,
                JSON.parseObject(target.targetData, TargetApkGroup::class.java),name)
                "urlOpen" -> TargetOpenHelper.openUrl(baseActivity,
                JSON.parseObject(target.targetData, TargetUrlOpen::class.java),name)
                "adOpen" -> TargetOpenHelper.openAdVideo(baseActivity,
                JSON.parseObject(target.targetData, TargetAdOpen::class.java),name)
                "apkOpen" -> return
                else -> ToastUtil.getInstance().showBottomText(baseActivity,
                getString(R.string.notice_need_update_to_use))
            }
        } catch (e: Exception) {
            // Parse or open failures are only logged, so the user sees no change.
            com.orhanobut.logger.Logger.e(e.toString())
        }
    }

    /**
     * The button is relabelled to the detail text, and unlike the cancel layout this path records
     * no close event.
     */
    private fun setupDetailLayout() {
        detailCancelBtn.text = getString(R.string.exit_app_detail)
        val layoutParams = (btnLl.layoutParams as RelativeLayout.LayoutParams).apply { addRule(RelativeLayout.ALIGN_PARENT_BOTTOM) }
        layoutParams.bottomMargin = AutoSizeUtils.mm2px(context, 100.0f)
        btnLl.layoutParams = layoutParams
        detailCancelBtn.setOnClickListener {
            dismissAllowingStateLoss()
            // The dialog is dismissed before the first item's target opens, and null or empty data
            // leaves only the dismissal.
            exitRecommend.data?.takeIf { it.isNotEmpty() }?.let { item -> openTarget(item.first()) }
        }
    }


    /**
     * Puts the buttons 100mm above the bottom and makes the button record a close event with the
     * elapsed time before dismissing.
     */
    private fun setupCancelLayout() {
        val layoutParams = (btnLl.layoutParams as RelativeLayout.LayoutParams).apply { addRule(RelativeLayout.ALIGN_PARENT_BOTTOM) }
        layoutParams.bottomMargin = AutoSizeUtils.mm2px(context, 100.0f)
        btnLl.layoutParams = layoutParams
        detailCancelBtn.text = getString(R.string.cancle)
        detailCancelBtn.setOnClickListener { view ->
            TrackManager.getInstance().trackPage(TrackType.page_close, "0054", (System.currentTimeMillis() - startTime).toString())
            dismissAllowingStateLoss()
        }
    }





    /**
     * The page params are set before the open event is logged, so that event goes out with this
     * dialog's params.
     */
    private fun trackPageOpen() {
        startTime = System.currentTimeMillis()
        if (trackParams == null) {
            trackParams = JSONObject().apply { put("code", "0054") }
        }
        TrackManager.getInstance().setPageParams(trackParams?.toJSONString())
        TrackManager.getInstance().trackPage(TrackType.page_open1, "0054")
    }


    /**
     * Enlarges the view from 1.0 to 1.11 on both axes over 350ms; scaleDownView plays the exact
     * reverse.
     */
    private fun scaleUpView(view: View) {
        val set = AnimatorSet()
        set.playTogether(
            ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.11f),
            ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.11f)
        )
        set.duration = 350
        set.start()
    }

    private fun scaleDownView(view: View) {
        val set = AnimatorSet()
        set.playTogether(
            ObjectAnimator.ofFloat(view, "scaleX", 1.11f, 1.0f),
            ObjectAnimator.ofFloat(view, "scaleY", 1.11f, 1.0f)
        )
        set.duration = 350
        set.start()
    }

    /**
     * The window is resized after super.onStart, so startTime is reset on every start of the
     * dialog.
     */
    override fun onStart() {
        super.onStart()
        trackPageOpen()
        val window = this.dialog?.window
        window?.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT)
    }
    /**
     * Registered on the grid in setupGridLayout but left empty, so focus changes there trigger
     * nothing here.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {

    }

    /**
     * Likewise empty, so moving the grid selection causes no extra work.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {

    }

    override fun onNothingSelected(view: AdapterView<*>?) {

    }
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Only the key-down of back or escape records the close, so one press is not counted twice
        // by its matching key-up.
        if (event != null && event.action == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE)) {
            TrackManager.getInstance().trackPage(TrackType.page_close, "0054", ((System.currentTimeMillis() - startTime).toString()))
        }
        // Any other handling of the key and the return value are left to the base class.
        return super.onKey(dialog, keyCode, event)
    }
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Guards against negative positions before indexing the adapter's data.
        if (position < 0) {
            return
        }
        // The dialog is dismissed before the clicked item's target opens, and targets open on
        // baseActivity rather than on the dialog.
        dismissAllowingStateLoss()
            openTarget(mAdapter.data[position] as BootConfigBean.ExitRecommendItem)
    }
}
