/*
 * Shows a product detail screen. It reads the item identifiers from the fragment arguments, asks
 * the presenter for details on each delayed resume, and fills a vertical list and a header with
 * name, prices, HTML description and QR code. Row 0 of the list is redrawn whenever the horizontal
 * image/video selection changes. A child media-player fragment lives in a frame that shares a
 * parent with the list layout, and calling bringToFront on one or the other decides whether the
 * video or the images and list are seen. Scroll, focus, click and select callbacks all share
 * mHorizontalData, selectedPosition and currentPosition, and they snap the list to row 0 or row 2.
 */
package cn.calnovo.karaoke.box.fragment

import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView

import com.orhanobut.logger.Logger

import cn.calnovo.karaoke.box.adapter.ProductDetailsAdapter
import cn.calnovo.karaoke.box.adapter.ProductDetailsItemHorizontalAdapter
import cn.calnovo.karaoke.box.databinding.FragmentProductDetailLayoutBinding
import cn.calnovo.karaoke.box.fragment.base.BaseFragment
import cn.calnovo.karaoke.box.productdetail.base.ProductDetailView
import cn.calnovo.karaoke.box.model.net.ProductDetailBean
import cn.calnovo.karaoke.box.presenter.productdetail.ProductDetailRepository
import cn.calnovo.karaoke.box.utils.QrCodeGenerator
import cn.calnovo.karaoke.box.view.FocusKeepRecyclerView
import cn.calnovo.karaoke.box.view.filllayer.LayerType
import cn.calnovo.karaoke.box.view.filllayer.UniformFillLayer
import cn.calnovo.karaoke.box.view.recycler.LinearLayoutManagerWithScrollTop
import cn.calnovo.karaoke.opera.R

import com.bumptech.glide.Glide
import com.google.zxing.BarcodeFormat
import com.calnovo.sdk.util.NetworkUtils

import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * Acts as the presenter's view and as the listener for the adapter's click, select, child-focus
 * and focus-lost callbacks, so all these callbacks land in this one fragment.
 */
class ProductDetailFragment : BaseFragment<FragmentProductDetailLayoutBinding>(),
    ProductDetailView,
    ProductDetailsItemHorizontalAdapter.OnItemClickListener, ProductDetailsItemHorizontalAdapter.OnItemSelectListener,
    ProductDetailsAdapter.ChildFocusListener,
    ProductDetailsAdapter.FocusLostListener {

    /**
     * Both getters read through binding on every access, so they are only usable while the binding
     * is alive.
     */
    private val detailLayout: LinearLayout get() = binding.fragmentProductDetailLayout
    private val uniformFillLayer: UniformFillLayer get() = binding.uniformFilllayer

    private lateinit var mPresenter: ProductDetailRepository
    /**
     * Created in showMediaPlayerFragment during bindViews; the callbacks below dereference it with
     * !!, so they assume onCreateView has already run.
     */
    private var mediaPlayerFragment: ProductDetailMediaPlayerFragment? = null

    private var title: String? = null
    private var messageNs: String? = null
    private var messageType: String? = null
    private var messageId: String? = null
    /**
     * Index into mHorizontalData of the item last selected or clicked; showDetail resets it to 0
     * when a new list is shorter than this index.
     */
    private var currentPosition = 0
    /**
     * A missing key leaves its field null. messageNs falls back to "songAlbum" when it is missing
     * or empty. For example, arguments with only MESSAGE_ID give messageNs "songAlbum" and a null
     * messageType, so onDelayedResume sends no request.
     */
    private fun readArguments() {
        arguments?.let {
            if (it.containsKey("TITLE")) {
                title = it.getString("TITLE")
            }
            if (it.containsKey("MESSAGE_NS")) {
                messageNs = it.getString("MESSAGE_NS")
            }
            if (it.containsKey("MESSAGE_TYPE")) {
                messageType = it.getString("MESSAGE_TYPE")
            }
            if (it.containsKey("MESSAGE_ID")) {
                messageId = it.getString("MESSAGE_ID")
            }
        }
        if (TextUtils.isEmpty(messageNs)) {
            messageNs = "songAlbum"
        }

    }

    private lateinit var layoutLl: LinearLayout
    private lateinit var recyclerView: FocusKeepRecyclerView
    private lateinit var linearLayoutManager: LinearLayoutManagerWithScrollTop
    private lateinit var mediaPlayFl: FrameLayout
    private lateinit var adapter: ProductDetailsAdapter
    private lateinit var pageTitleTv: TextView
    private lateinit var qrBgIv: ImageView
    private lateinit var titleTv: TextView
    private lateinit var subTitleTv: TextView
    private lateinit var currentPriceTv: TextView
    private lateinit var currentPriceCharTv: TextView
    private lateinit var beforePriceTv: TextView
    private lateinit var buyTv: TextView
    private lateinit var descriptionTv: TextView
    private lateinit var qrCodeIv: ImageView

    /**
     * Needs title to be set already, which readArguments in onCreate does before onCreateView.
     * addScrollListener comes last because its callbacks read linearLayoutManager, mHorizontalData
     * and mediaPlayerFragment.
     */
    private fun bindViews(layout: View) {
        layoutLl = layout.findViewById(R.id.fragment_product_detail_ll)
        recyclerView = layout.findViewById(R.id.fragment_product_detail_recycler_view)
        mediaPlayFl = layout.findViewById(R.id.fragment_product_detail_media_play_fl)
        pageTitleTv = layout.findViewById(R.id.fragment_product_detail_page_title_tv)
        qrBgIv = layout.findViewById(R.id.fragment_product_detail_qr_bg_iv)
        titleTv = layout.findViewById(R.id.fragment_product_detail_title_tv)
        subTitleTv = layout.findViewById(R.id.fragment_product_detail_subtitle_tv)
        currentPriceTv = layout.findViewById(R.id.fragment_product_detail_current_price_tv)
        currentPriceCharTv = layout.findViewById(R.id.fragment_product_detail_current_price_char_tv)
        beforePriceTv = layout.findViewById(R.id.fragment_product_detail_before_price_tv)
        buyTv = layout.findViewById(R.id.fragment_product_detail_buy_tv)
        descriptionTv = layout.findViewById(R.id.fragment_product_detail_description_tv)
        qrCodeIv = layout.findViewById(R.id.fragment_product_detail_qr_code_iv)

        if (!TextUtils.isEmpty(title)) {
            pageTitleTv.text = title
        }
        beforePriceTv.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        // Adding the player fragment here means mediaPlayerFragment is non-null before any adapter
        // or scroll callback can fire.
        showMediaPlayerFragment()
        adapter = ProductDetailsAdapter(appContext)
        adapter.setHorizontalItemListener(this)
        adapter.setHorizontalFocusListener(this)
        adapter.setChildFocusListener(this)
        adapter.setFocusLostListener(this)
        linearLayoutManager = LinearLayoutManagerWithScrollTop(this.appContext, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter

        addScrollListener()

    }

    /**
     * Snaps the list between two resting points. Scrolling down from row 0 snaps to row 2, and
     * scrolling up while row 0 or 1 is first visible snaps back to row 0. For example, a drag with
     * dy = 30 while row 0 is first visible starts a smooth scroll to 2 and sets targetPosition =
     * 2. If the drag ends idle with row 1 still first, the scroll to 2 is issued again.
     */
    private fun addScrollListener() {
        uniformFillLayer.setAgentFocusChangeListener(this)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Set as soon as a snap starts in either direction and cleared on the next idle state,
            // so onScrolled starts at most one snap per scroll sequence.
            private var headerHidden = false
            // position to settle on once a drag ends
            private var targetPosition = 0
            // Only a finger drag sets this. Idle states reached after the snap's own smooth scroll
            // therefore do not trigger another re-snap.
            private var dragged = false

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        if (headerHidden) {
                            headerHidden = false
                            // The snap only gets re-issued if the drag stopped short, leaving row
                            // 0 or 1 still first visible.
                            if (dragged) {
                                val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
                                if (firstVisibleItemPosition == 0 || firstVisibleItemPosition == 1) {
                                    recyclerView.smoothScrollToPosition(targetPosition)
                                }
                            }
                        }
                        if (dragged) {
                            dragged = false
                        }
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        dragged = true
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0 && !headerHidden) {
                    val findFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
                    if (findFirstVisibleItemPosition == 0) {
                        recyclerView.smoothScrollToPosition(2)
                        headerHidden = true
                        if (mHorizontalData.isNotEmpty()) {
                            // When snapping down while a video item is current, the list layout is
                            // raised so that it covers the player frame.
                            if (mHorizontalData[currentPosition].type == 1
                                && mHorizontalData[currentPosition].video.isNotEmpty()
                            ) {
                                bringLayoutToFront()
                            }
                        }
                        targetPosition = 2
                        Logger.d("mimo ----------- header,banner 已隐藏 ")
                    }
                }
                if (dy < 0 && !headerHidden) {
                    val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
                    if (firstVisibleItemPosition == 0 || firstVisibleItemPosition == 1) {
                        headerHidden = true
                        if (mHorizontalData.isNotEmpty()) {
                            if (mHorizontalData[currentPosition].type == 1
                                && mHorizontalData[currentPosition].video.isNotEmpty()
                            ) {
                                // When snapping back up, the player frame is raised only if this
                                // video is playing, pending, or has a saved position above 0;
                                // otherwise the list stays in front.
                                if (mediaPlayerFragment!!.isPlaying2()) {
                                    bringMediaToFront()
                                } else if (mediaPlayerFragment!!.isPending()) {
                                    bringMediaToFront()
                                } else if (mediaPlayerFragment!!.getSavedPosition(mHorizontalData[currentPosition].video) > 0) {
                                    bringMediaToFront()
                                }
                            }
                        }
                        recyclerView.smoothScrollToPosition(0)
                        targetPosition = 0
                        Logger.d("mimo ----------- header,banner 已显示 ")
                    }
                }
            }
        })
    }

    /**
     * Raises the list's LinearLayout above the media frame in their parent's drawing order.
     */
    private fun bringLayoutToFront() {
        layoutLl.bringToFront()
    }


    /**
     * The first call adds a new player fragment into the media frame, and later calls only show
     * the existing one. commitAllowingStateLoss does not throw if the state was already saved, but
     * the change can then be lost on restore.
     */
    private fun showMediaPlayerFragment() {
        val ftr: FragmentTransaction
        if (mediaPlayerFragment == null) {
            mediaPlayerFragment = ProductDetailMediaPlayerFragment()
            ftr = childFragmentManager.beginTransaction()
            ftr.add(R.id.fragment_product_detail_media_play_fl, mediaPlayerFragment!!)
        } else {
            ftr = childFragmentManager.beginTransaction()
            ftr.show(mediaPlayerFragment!!)
        }
        ftr.commitAllowingStateLoss()
    }

    private fun showContent() {
        uniformFillLayer.hide()
        detailLayout.visibility = View.VISIBLE; }

    /**
     * The detail layout is hidden in both cases. Only the no-network layer takes focus, and
     * otherwise a "no data" message is shown.
     */
    private fun showLoadError() {
        detailLayout.visibility = View.GONE
        if (!NetworkUtils.isNetworkConnected(activity)) {
            uniformFillLayer.show(LayerType.NO_NET, getString(R.string.nonetwork_connect))
            uniformFillLayer.requestFocus()
            return
        }
        uniformFillLayer.show(LayerType.NO_DATA, getString(R.string.product_detail_load_failure))
    }

    /**
     * When the list is not at row 0, the frame is raised by a posted callback 400 ms later, which
     * runs even if the list has reached row 0 by then; at row 0 it is raised at once.
     */
    private fun bringMediaToFront() {
        if (linearLayoutManager.findFirstVisibleItemPosition() != 0) {
            mediaPlayFl.postDelayed({ mediaPlayFl.bringToFront() }, 400)
        } else {
            mediaPlayFl.bringToFront()
        }
    }

    /**
     * Focus leaving the adapter's child moves the list to the same row 2 that a downward snap
     * uses.
     */
    override fun onFocusLost(lastFocusChild: View, position: Int) {
        recyclerView.smoothScrollToPosition(2)
    }

    override fun onChildFocusChanged(child: View, focused: View) {
        recyclerView.smoothScrollToPosition(0)
    }

    /**
     * Does nothing until data and the player exist. For type 2 items, clicking the current
     * selection again is ignored; a new image-only item raises the list, redraws row 0 and pauses
     * playback. A type 2 item with a video only updates the two positions. For type 1 items,
     * clicking the same item toggles play and pause. Clicking a different one pauses a playing
     * video item, redraws row 0 and plays the new video with its looped flag. For example,
     * clicking video 3 while video 1 plays pauses it, sets both positions to 3 and plays video 3.
     */
    override fun onItemClick(position: Int) {
        if (mediaPlayerFragment == null || mHorizontalData.isEmpty()) return
        if (mHorizontalData[position].type == 2) {
            if (selectedPosition == position) {
                return
            } else {
                selectedPosition = position
                currentPosition = position
                if (mHorizontalData[position].img.isNotEmpty() && mHorizontalData[position].video.isEmpty()) {
                    bringLayoutToFront()
                    adapter.horizontalPosition = selectedPosition
                    adapter.notifyItemChanged(0)
                    if(mediaPlayerFragment!!.isPlaying2()) {
                        mediaPlayerFragment!!.pausePlayback()
                    }
                }
            }
        } else if (mHorizontalData[position].type == 1) {
            bringMediaToFront()
            if (selectedPosition == position) {
                if (mediaPlayerFragment!!.isPlaying2()) {
                    mediaPlayerFragment!!.pausePlayback()
                } else {
                    mediaPlayerFragment!!.startPlayback()
                }
                return
            } else {
                // The selectedPosition >= 0 check skips the lookup on the first click, while the
                // position is still -1.
                if (selectedPosition >= 0 && mHorizontalData[selectedPosition].type == 1) {
                    if (mediaPlayerFragment!!.isPlaying2()) {
                        mediaPlayerFragment!!.pausePlayback()
                    }
                }
                selectedPosition = position
                currentPosition = position
                adapter.horizontalPosition = selectedPosition
                adapter.notifyItemChanged(0)
                if (mHorizontalData[position].type == 1 && mHorizontalData[position].video.isNotEmpty()) {
                    mediaPlayerFragment!!.playVideo(mHorizontalData[position].video, mHorizontalData[position].looped)
                }
            }
        }
    }

    /**
     * -1 until the first click. Only onItemClick changes it, while onItemSelect moves only
     * currentPosition.
     */
    private var selectedPosition = -1

    /**
     * Its contents are replaced in showDetail with the same list handed to the adapter, so adapter
     * positions index straight into it.
     */
    private val mHorizontalData = ArrayList<ProductDetailBean.ProductDetailItemImageBean>()

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): FragmentProductDetailLayoutBinding {
        return FragmentProductDetailLayoutBinding.inflate(inflater, parent, false)
    }

    /**
     * MENU is consumed by returning true so it goes no further. All other keys go to the base
     * class.
     */
    override fun handleKeyEvent(event: KeyEvent): Boolean {
        val keyCode = event.keyCode
        return when (keyCode) {
            KeyEvent.KEYCODE_MENU -> {
                true
            }
            else -> super.handleKeyEvent(event)
        }
    }

    override fun showLoading() {
        showLoadError()
    }

    /**
     * Since messageNs already has a default, a request needs only a non-empty type and id. Each
     * call issues a new request.
     */
    override fun onDelayedResume(bundle: Bundle?) {
        super.onDelayedResume(bundle)
        if (!messageNs.isNullOrEmpty() && !messageType.isNullOrEmpty() && !messageId.isNullOrEmpty()) {
            mPresenter.requestProductDetails(messageNs!!, messageType!!, messageId!!)
        }
    }

    override fun getDefaultFocusView(): View = recyclerView

    /**
     * currentPosition is recorded before the null and empty checks, so the scroll listener sees it
     * even before data arrives. For type 1, the player is raised only if it holds this same video
     * path and is either playing it or has a saved position for it; otherwise the list is raised
     * and playback is paused. For type 2, items with no img are ignored, image-only items raise
     * the list and pause playback, and items with a video change nothing here.
     */
    override fun onItemSelect(position: Int) {
        this.currentPosition = position
        if (mediaPlayerFragment == null) return
        if (mHorizontalData.isEmpty()) return
        val item = mHorizontalData[position]
        when (item.type) {
            1 -> {
                if (item.video.isNotEmpty() && mediaPlayerFragment!!.isPlaying2() && mediaPlayerFragment!!.getVideoPath() == item.video) {
                    bringMediaToFront()
                } else if (item.video.isNotEmpty() && mediaPlayerFragment!!.getSavedPosition(item.video) > 0
                    && mediaPlayerFragment!!.getVideoPath() == item.video
                ) {
                    bringMediaToFront()
                } else {
                    bringLayoutToFront()
                    if (mediaPlayerFragment!!.isPlaying2()) {
                        mediaPlayerFragment!!.pausePlayback()
                    }
                }
            }
            2 -> {
                val value = item.img
                if (value.isEmpty()) {
                    return
                }
                val video = item.video
                if (video.isEmpty()) {
                    bringLayoutToFront()
                    if (mediaPlayerFragment!!.isPlaying2()) {
                        mediaPlayerFragment!!.pausePlayback()
                    }
                }
            }
        }
    }

    private val logTag = "tk-ProductDetailFragment--"
    /**
     * An empty image list shows the error layer instead. Otherwise the data is copied, and
     * currentPosition is clamped: if it was 5 and the new list has 3 items, it becomes 0. Next the
     * list is raised when that item is image-only, and the adapter gets a full refresh.
     */
    override fun showDetail(result: ProductDetailBean) {
        val imgs = result.imgs
        if (imgs.isEmpty()) {
            showLoadError()
        } else {
            showContent()
            mHorizontalData.clear()
            mHorizontalData.addAll(imgs)
            if (currentPosition >= imgs.size) {
                currentPosition = 0
            }
            if (imgs[currentPosition].type == 2 && imgs[currentPosition].video.isEmpty()) {
                bringLayoutToFront()
            }
            adapter.setHorizontalData(imgs)
            adapter.setVerticalData(result.detail)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * readArguments must run here, before onCreateView, because bindViews reads title.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getRestorePlay()
        readArguments()
    }

    /**
     * super.onCreateView inflates through createBinding, and bindViews needs that root to be
     * non-null. mPresenter is lateinit, so onDelayedResume and onDestroy depend on this method
     * having run.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        bindViews(rootView!!)
        this.mPresenter = ProductDetailRepository(this)
        mPresenter.getModel().onCreateView()
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.getModel().onDestroy()
        restorePlay(null)
    }

    /**
     * The currency sign and current price are shown or hidden together, depending on whether a
     * price is present. The description is parsed as HTML, in legacy mode on API 24 and up and
     * with the one-argument call below that. The background loads only when non-empty. A QR code
     * of 280 mm, converted to pixels by AutoSizeUtils, is encoded into a square bitmap and shown
     * along with the buy label. Glide.with(this) ties both loads to this fragment's lifecycle.
     */
    override fun showPreview(result: ProductDetailBean) {
        Logger.d("${logTag}-refreshQrPartData()--description:${result.description}")

        titleTv.text = result.name
        subTitleTv.text = result.subtitle
        beforePriceTv.text = result.originalPrice
        val value = result.price
        if (!TextUtils.isEmpty(value)) {
            currentPriceCharTv.visibility = View.VISIBLE
            currentPriceTv.visibility = View.VISIBLE
            currentPriceTv.text = value
        } else {
            currentPriceCharTv.visibility = View.GONE
            currentPriceTv.visibility = View.GONE
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            descriptionTv.text = Html.fromHtml(result.description, Html.FROM_HTML_MODE_LEGACY)
        } else {
            descriptionTv.text = Html.fromHtml(result.description)
        }
        if (result.background.isNotEmpty()) {
            Glide.with(this)
                .load(result.background)
                .into(qrBgIv)
        }

        val qrcode = result.qrcode
        if (!TextUtils.isEmpty(qrcode)) {
            buyTv.visibility = View.VISIBLE
            val imageSize = AutoSizeUtils.mm2px(context, 280f)
            val bitmap = QrCodeGenerator.getInstance()
                .encode(qrcode, BarcodeFormat.QR_CODE, null, imageSize, imageSize, null)
            Glide.with(this)
                .load(bitmap)
                .into(qrCodeIv)
        } else {
            buyTv.visibility = View.GONE
        }
    }


}
