/*
 * Builds a sidebar whose button set is chosen from a "side_" tag, inflates it into a view stub,
 * and sends clicks to the hosting BaseActivity. It shows the current track's name and a
 * circle-cropped cover, and spins the cover with an ObjectAnimator whose start angle comes from
 * the player's pitch. updateNowPlaying feeds setRotationPlaying, while hiding the view pauses the
 * spin and detaching ends it. Channel settings pick the text entry, the QR layout, or neither. The
 * public focus setters should be called after construction, because the buttons only exist once
 * initViews has run.
 */
package cn.calnovo.karaoke.box.view.pageside

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.TextView

import cn.calnovo.karaoke.box.activity.base.BaseActivity
import cn.calnovo.karaoke.box.service2.ChannelSetImpl
import cn.calnovo.karaoke.box.databinding.FragmentSidebarBinding
import cn.calnovo.karaoke.box.fragment.ActorsFragment
import cn.calnovo.karaoke.box.fragment.AliMineMusicsFragment
import cn.calnovo.karaoke.box.fragment.MusicSearchFragment
import cn.calnovo.karaoke.box.fragment.PlayerFragment
import cn.calnovo.karaoke.box.player.core.PlayerController
import cn.calnovo.karaoke.opera.R

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.nk.kotlin_ktx.inflate

import io.reactivex.disposables.Disposable

class PageSidebar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Declared before the init block, so the binding already exists when initViews and
     * updateWechatVisibility run.
     */
    private val binding: FragmentSidebarBinding = inflate(FragmentSidebarBinding::inflate)

    private var rotationAnimator: ObjectAnimator? = null
    /**
     * Any tag that does not start with "side_" leaves this default, which selects the music-list
     * layout.
     */
    private var sidebarType: String = "side_music_list"
    private var disposable: Disposable? = null

    /**
     * These stay null when the chosen layout has no view with that id, so callers outside this
     * view must null-check them.
     */
    var btnAddAll: View? = null
        private set
    var btnPlayList: TextView? = null
        private set
    var btnPoint: View? = null
        private set
    var btnActorSearch: View? = null
        private set

    /**
     * Holds the serial number last shown by updateNowPlaying, so a repeated last-track update can
     * be skipped.
     */
    private var lastSerialNo: String? = null
    private val requestOptions = RequestOptions()
        .error(R.drawable.ic_box_circle)
        .diskCacheStrategy(DiskCacheStrategy.ALL)

    /**
     * Every branch casts context to BaseActivity, so the sidebar must be inflated with such an
     * activity as its context or a click throws.
     */
    private val clickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.btn_play_list -> (context as BaseActivity<*>).startPage(AliMineMusicsFragment::class.java)
            R.id.btn_point -> (context as BaseActivity<*>).startPage(MusicSearchFragment::class.java)
            R.id.btn_search_singer -> (context as BaseActivity<*>).startPage(ActorsFragment::class.java)
            R.id.tvWechat -> (context as BaseActivity<*>).showVipDialog()
            R.id.ivAlbum -> {
                // Tapping the cover opens the player only when the queue has items; otherwise it
                // opens search.
                if (PlayerController.getInstance().musicList != null && !PlayerController.getInstance().musicList.isEmpty()) {
                    (context as BaseActivity<*>).startPage(PlayerFragment::class.java)
                } else {
                    (context as BaseActivity<*>).startPage(MusicSearchFragment::class.java)
                }
            }
        }
    }

    init {
        if (!isInEditMode) {
            val tag = this.tag
            // The tag comes from the layout XML; a non-String tag is ignored.
            if (tag is String && tag.toString().startsWith("side_")) {
                sidebarType = tag.toString()
            }

            initViews()
            // Must run after initViews, because applyFocusDownRoute reads the buttons that
            // initViews assigns.
            updateWechatVisibility()
        }
    }

    private fun initViews() {
        // For example, the tag "side_actor_category" picks fragment_sidebar_actor_category, and an
        // unknown tag falls back to the music-list layout.
        val layoutResId = when (sidebarType) {
            "side_music_search_result" -> {
                R.layout.fragment_sidebar_music_search
            }

            "side_actor_search_result" -> {
                R.layout.fragment_sidebar_actor_search
            }

            "side_actor_category" -> {
                R.layout.fragment_sidebar_actor_category
            }

            else -> {
                R.layout.fragment_sidebar_music_list
            }
        }

        // The layout resource must be set before the stub becomes visible, because making it
        // visible is what inflates it.
        binding.viewStub.layoutResource = layoutResId
        binding.viewStub.visibility = View.VISIBLE

        // The buttons come from the layout inflated into the view stub, so they may be absent
        btnAddAll = findViewById(R.id.btn_add_all)
        btnPlayList = findViewById(R.id.btn_play_list)
        btnPoint = findViewById(R.id.btn_point)
        btnActorSearch = findViewById(R.id.btn_search_singer)

        btnPlayList?.setOnClickListener(clickListener)
        btnPoint?.setOnClickListener(clickListener)
        btnActorSearch?.setOnClickListener(clickListener)

        binding.tvWechat.setOnClickListener(clickListener)
        binding.ivAlbum.setOnClickListener(clickListener)
    }

    private fun applyFocusDownRoute() {
        // Points the type's main button down to itself, so pressing down on it keeps focus there.
        // For "side_actor_search_result", btnPoint routes down to btn_point.
        when (sidebarType) {
            "side_music_search_result" -> btnAddAll?.nextFocusDownId = R.id.btn_add_all
            "side_actor_search_result" -> btnPoint?.nextFocusDownId = R.id.btn_point
            "side_actor_category" -> btnActorSearch?.nextFocusDownId = R.id.btn_search_singer
            else -> btnAddAll?.nextFocusDownId = R.id.btn_add_all
        }
    }

    fun setBtnPlayListText(text: String) {
        btnPlayList?.text = text
    }

    /**
     * Has three outcomes: the QR layout when both flags are on, the text entry when only the entry
     * flag is on, and neither when the entry flag is off.
     */
    fun updateWechatVisibility() {
        if (ChannelSetImpl.getInstance().isWechatEntryEnabled()) {
            if (ChannelSetImpl.getInstance().isQrCodeEnabled()) {
                binding.tvWechat.visibility = View.GONE
                binding.qrLayout.visibility = View.VISIBLE
                applyFocusDownRoute()
            } else {
                binding.tvWechat.visibility = View.VISIBLE
                binding.qrLayout.visibility = View.GONE
            }
        } else {
            binding.tvWechat.visibility = View.GONE
            binding.qrLayout.visibility = View.GONE
        }
    }

    private fun setupRotationAnimator() {
        // Ends the previous animator first so that two animators never drive the same view's
        // rotation.
        rotationAnimator?.run {
            end()
            binding.ivAlbum.clearAnimation()
        }

        // Maps pitch linearly onto degrees over a 10000 scale; a pitch of 2500 gives a start angle
        // of 90°, and the animation runs from 90° to 450°.
        val currentRotation = (PlayerController.getInstance().pitch * 360.0f) / 10000.0f
        rotationAnimator = ObjectAnimator.ofFloat(
            binding.ivAlbum,
            "rotation",
            currentRotation,
            360.0f + currentRotation
        ).apply {
            // One full turn every 10 seconds, at constant speed, repeated forever.
            duration = 10000
            interpolator = LinearInterpolator()
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
        }
    }

    fun hideBtnPlayList() {
        btnPlayList?.visibility = View.GONE
    }

    fun setBtnPlayListFocusRoute(leftId: Int) {
        btnPlayList?.nextFocusLeftId = leftId
    }

    fun setBtnPointFocusRoute(leftId: Int) {
        btnPoint?.nextFocusLeftId = leftId
    }

    /**
     * Unlike the two single-button setters, this also routes the cover image and the text entry.
     */
    fun setChildFocusRoute(leftId: Int) {
        btnAddAll?.nextFocusLeftId = leftId
        btnPoint?.nextFocusLeftId = leftId
        btnPlayList?.nextFocusLeftId = leftId
        btnActorSearch?.nextFocusLeftId = leftId
        binding.ivAlbum.nextFocusLeftId = leftId
        binding.tvWechat.nextFocusLeftId = leftId
    }

    fun updateNowPlaying(name: String, imgUrl: String?, lastMusic: Boolean) {
        val musicSerialNo = PlayerController.getInstance().currentItem?.serialNo ?: ""
        // Skips the update when it is for the last track and the current item's serial matches the
        // non-empty serial shown last time. For example, a repeat call with lastMusic=true for
        // serial "A" after "A" does nothing.
        if (lastMusic && !TextUtils.isEmpty(lastSerialNo) && lastSerialNo == musicSerialNo) {
            return
        }
        // The cover spins only if this is not the last track and the player reports it is playing.
        setRotationPlaying(!lastMusic && PlayerController.getInstance().isPlaying)
        binding.tvMusicCurrent.text = name

        Glide.with(this)
            .load(imgUrl)
            .optionalCircleCrop()
            .apply(requestOptions)
            .into(binding.ivAlbum)

        // Recorded after the image load is requested, so the next call compares against this item.
        lastSerialNo = musicSerialNo
    }

    fun getDefaultFocusView(): View {
        val playList = btnPlayList
        if (playList != null && playList.visibility == View.VISIBLE) return playList
        // Prefers a visible play-list button, then the first button the layout has, and finally
        // the text entry, which always exists.
        return btnPoint ?: btnAddAll ?: btnActorSearch ?: binding.tvWechat
    }

    /**
     * The cover image is left out, so focus changes on it do not reach the listener.
     */
    fun setChildOnFocusChangeListener(listener: OnFocusChangeListener) {
        btnAddAll?.onFocusChangeListener = listener
        btnPlayList?.onFocusChangeListener = listener
        btnPoint?.onFocusChangeListener = listener
        btnActorSearch?.onFocusChangeListener = listener
        binding.tvWechat.onFocusChangeListener = listener
    }

    /**
     * Does nothing while the view is not shown. Because setupRotationAnimator replaces the
     * animator first, the play path always starts a fresh animator from the current pitch angle.
     */
    fun setRotationPlaying(play: Boolean) {
        if (!isShown) return
        if (play) {
            setupRotationAnimator()
            rotationAnimator?.run {
                if (isStarted) {
                    if (isRunning) return
                    // Above API 19 a stopped spin is paused; at 19 and below it is ended and the
                    // view's animation cleared.
                    if (Build.VERSION.SDK_INT > 19) {
                        resume()
                        return
                    }
                }
                start()
            }
        } else {
            rotationAnimator?.run {
                if (Build.VERSION.SDK_INT > 19) {
                    if (!isPaused) pause()
                } else if (isRunning) {
                    end()
                    binding.ivAlbum.clearAnimation()
                }
            }
        }
    }

    /**
     * A null bitmap keeps the current image. The bitmap goes into the QR image view, not the
     * cover.
     */
    fun setAlbumBitmap(bitmap: Bitmap?) {
        if (bitmap == null) {
            return
        }
        binding.qrImage.setImageBitmap(bitmap)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInEditMode) return
    }

    /**
     * Ends the spin and disposes the subscription so nothing runs after the view leaves the
     * window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        rotationAnimator?.end()
        binding.ivAlbum.clearAnimation()
        disposable?.dispose()
    }

    /**
     * This only pauses or ends the spin; becoming visible again does not resume it, so callers
     * must call setRotationPlaying.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility != VISIBLE) {
            rotationAnimator?.run {
                if (isRunning) {
                    if (Build.VERSION.SDK_INT > 19) {
                        pause()
                    } else {
                        end()
                        binding.ivAlbum.clearAnimation()
                    }
                }
            }
        }
    }
}
