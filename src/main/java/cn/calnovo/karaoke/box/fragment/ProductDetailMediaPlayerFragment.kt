/*
 * Plays one product video at a time in an IjkVideoView, loops it when it finishes, and remembers a
 * resume position for each path. A caller hands a path to playVideo, which loads it and sets
 * pendingStart. The prepared listener then starts or pauses playback, seeks to any saved position
 * and clears pendingStart; the error listener also clears it. Buffering start arms a 1500 ms timer
 * that shows an overlay with network speed polled every second, and buffering end or prepared
 * hides it again. The views and the timer are lateinit, so onCreateView must run before any public
 * method is called.
 */
package cn.calnovo.karaoke.box.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.orhanobut.logger.Logger
import cn.calnovo.karaoke.box.databinding.FragmentProductDetailMediaPlayerLayoutBinding
import cn.calnovo.karaoke.box.fragment.base.BaseFragment
import cn.calnovo.karaoke.box.utils.APPUtils
import cn.calnovo.karaoke.box.utils.kotlin.NetSpeedUtil
import com.calnovo.sdk.util.DelayTimer
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.subsciber.BaseSubscriber
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.core.IjkVideoView
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * ProductDetailMediaPlayerFragment 商品-产品---视频播放
 */
class ProductDetailMediaPlayerFragment : BaseFragment<FragmentProductDetailMediaPlayerLayoutBinding>() {

    /**
     * 视频播放
     */
    private lateinit var videoView: IjkVideoView
    /**
     * 封面图，暂停时显示
     */
    private lateinit var imageView: ImageView
    /**
     * 缓冲时展示网速的布局
     */
    private lateinit var progressLayout: LinearLayout
    /**
     * 缓冲时展示网速
     */
    private lateinit var progressTv: TextView
    /**
     * 当前视频播放路径
     */
    private var videoPath = ""
    /**
     * 是否已播放完成过
     */
    private var completed = false
    /**
     * 处于等待播放状态---只有在prepared或error后，才会置false
     */
    private var pendingStart = false
    /**
     * 暂停播放时记录播放位置
     */
    private var currentPosition = 0
    /**
     * 保存每个视频更新到的位置
     */
    private val currentPositionMap: HashMap<String, Int> = HashMap()
    /**
     * 保存播放更新到的时间点
     */
    private fun savePosition(key: String, position: Int) {
        // Overwrites any earlier value for the same path, so only the latest pause or completion
        // for a path counts.
        currentPositionMap[key] = position
    }
    /**
     * 获取当前视频的播放位置
     */
    fun getSavedPosition(videoPath: String): Int {
        val integer = currentPositionMap[videoPath]
        // A path that was never saved yields 0; for example, after a pause at 12000 ms on "a.mp4",
        // this returns 12000 for "a.mp4".
        return if (integer == null) 0 else currentPositionMap[videoPath]!!
    }

    /**
     * 请求网速用
     */
    private var speedSubscription: Disposable? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The views are read from binding only after the base call.
        super.onCreateView(inflater, container, savedInstanceState)
        videoView = binding.fragmentProductDetailMediaPlayVv
        imageView = binding.fragmentProductDetailMediaPlayIv
        progressLayout = binding.fragmentProductDetailMediaPlayProgressLayout
        progressTv = binding.fragmentProductDetailMediaPlayProgressTv
        videoView.isFocusable = false
        videoView.isFocusableInTouchMode = false
        videoView.setAspectRatio(3)
        videoView.setRender(APPUtils.getRenderType(appContext))
        videoView.setPlayer(APPUtils.getPlayerType(appContext))
        setupPlayerListeners()
        // The timer must exist here because the info listener, setProgressShown and onDestroy all
        // use the lateinit mActionLoading.
        createLoadingTimer()
        mActionLoading.start()
        return binding.root
    }

    override fun getDefaultFocusView() = null
    /**
     * 是否自动播放
     */
    private var autoPlay = true
    /**
     * An empty path still updates autoPlay and hides the cover, but it leaves the current video,
     * videoPath and pendingStart as they are.
     */
    fun playVideo(videoPath: String, autoPlay: Boolean) {
        this.autoPlay = autoPlay
        Logger.d("$logTag,-----videoPath:${videoPath}")
        if (imageView.visibility == View.VISIBLE) {
            imageView.visibility = View.GONE
        }
        if (videoPath.isNotEmpty()) {
            this.videoPath = videoPath
            // The old stream is stopped before the new path is set, and pendingStart stays true
            // until the prepared or error listener runs.
            videoView.stopPlayback()
            videoView.setVideoPath(this.videoPath)
            pendingStart = true
        }
    }

    /**
     * 获取当前视频播放路径
     */
    fun getVideoPath(): String {
        return videoPath
    }

    /**
     * 是否为正在播放状态
     */
    fun isPlaying2(): Boolean
        = videoView.isPlaying

    fun isPending(): Boolean {
        return pendingStart
    }

    /**
     * Shows the cover and stores the position under the current path, so the next prepare of that
     * same path seeks back to it.
     */
    fun pausePlayback() {
        if (imageView.visibility == View.GONE) {
            imageView.visibility = View.VISIBLE
        }
        currentPosition = videoView.currentPosition
        Logger.d("$logTag,pause()---currentPosition:${currentPosition}")
        videoView.pause()
        savePosition(videoPath, currentPosition)
    }

    /**
     * Resumes from where the player is, without seeking and without touching pendingStart.
     */
    fun startPlayback() {
        if (imageView.visibility == View.VISIBLE) {
            imageView.visibility = View.GONE
        }
        videoView.start()
    }

    /**
     * 日志Tag
     */
    private val logTag = "mx" + "-ProductDetailMediaPlayer--"

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): FragmentProductDetailMediaPlayerLayoutBinding {
        return FragmentProductDetailMediaPlayerLayoutBinding.inflate(inflater, parent, false)
    }

    /**
     * Uses the current wall-clock time as the page-open timestamp.
     */
    override fun trackPageOpen(): Long {
        return System.currentTimeMillis()
    }

    override fun trackPageClose() {
    }

    /**
     * 释放当前网速请求
     */
    private fun disposeSpeedSubscription() {
        speedSubscription?.apply {
            if (!isDisposed) dispose()
        }
    }
    /**
     * 延迟显示加载进度
     */
    private lateinit var mActionLoading: DelayTimer
    private fun cancelLoadingTimer() {
        mActionLoading.cancel()
    }

    private fun createLoadingTimer() {
        // Showing the overlay is delayed by 1500 ms. If buffering ends sooner,
        // setProgressShown(false) cancels the timer, so short stalls never show the overlay.
        mActionLoading = object : DelayTimer(1500) {
            override fun run() {
                setProgressShown(true)
            }
        }
    }

    private fun setupPlayerListeners() {
        // Every error, whether listed below or not, clears pendingStart, so isPending reports
        // false after a failed load.
        videoView.setOnErrorListener { _, what, extra ->
            when (what) {
                IMediaPlayer.MEDIA_ERROR_UNKNOWN -> Logger.d("$logTag,MEDIA_ERROR_UNKNOWN")
                IMediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK -> Logger.d("$logTag,MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK")
                IMediaPlayer.MEDIA_ERROR_IO -> Logger.d("$logTag,MEDIA_ERROR_IO")

                IMediaPlayer.MEDIA_ERROR_MALFORMED -> Logger.d("$logTag,MEDIA_ERROR_MALFORMED")

                IMediaPlayer.MEDIA_ERROR_SERVER_DIED -> Logger.d("$logTag,MEDIA_ERROR_SERVER_DIED")

                IMediaPlayer.MEDIA_ERROR_TIMED_OUT -> Logger.d("$logTag,MEDIA_ERROR_TIMED_OUT")

                IMediaPlayer.MEDIA_ERROR_UNSUPPORTED -> Logger.d("$logTag,MEDIA_ERROR_UNSUPPORTED")
            }
            pendingStart = false
            true
        }
        videoView.setOnCompletionListener {
            // Marks that the video has ended at least once. Its saved position is reset to 0 so
            // the replay starts from the beginning and does not jump to an older pause point.
            completed = true
            //播放完成后循环播放
            savePosition(videoPath, 0)
            playVideo(videoPath,autoPlay)
        }
        videoView.setOnPreparedListener {
            setProgressShown(false)
            try {
                // Only a replay after completion with autoPlay false is paused, leaving the cover
                // shown. On a first load, completed is still false, so even autoPlay false starts
                // playback.
                if(!autoPlay && completed){
                    pausePlayback()
                }else{
                    videoView.start()
                }
                pendingStart = false
                // The seek runs after start or pause; a saved value of 0 skips it, so a fresh path
                // plays from the beginning.
                val savedPosition = getSavedPosition(videoPath)
                if (savedPosition > 0) {
                    videoView.seekTo(getSavedPosition(videoPath))
                }
            } catch (e: Exception) {
                Logger.e("$e")
            }
        }
        videoView.setOnInfoListener { _, what, _ ->
            when (what) {
                // Starts the delayed timer instead of showing the overlay at once.
                IMediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                    mActionLoading.schedule(true)
                }
                IMediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                    setProgressShown(false)
                }
            }
            // Returning false leaves the info event unconsumed by this listener.
            false
        }
    }

    /**
     * Stops speed polling and the pending timer before releasing the player. Any exception from
     * stopPlayback is swallowed.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposeSpeedSubscription()
        cancelLoadingTimer()
        try {
            videoView.stopPlayback()
        } catch (e: Exception) {
        }
    }

    private fun setProgressShown(isShow: Boolean) {
        try {
            // The timer is cancelled in both branches, so a pending show cannot fire after a hide
            // and a timer-driven show does not schedule itself again.
            cancelLoadingTimer()
            if (isShow) {
                progressLayout.visibility = View.VISIBLE
                startSpeedMonitor()
            } else {
                disposeSpeedSubscription()
                progressLayout.visibility = View.GONE
            }
        } catch (e: Exception) {
            Logger.e("$e")
        }
    }

    /**
     * Disposing first keeps at most one polling stream alive. Without an attached activity, the
     * overlay is hidden and no polling starts.
     */
    private fun startSpeedMonitor() {
        disposeSpeedSubscription()
        if (activity == null) {
            progressLayout.visibility = View.GONE
            return
        }
        NetSpeedUtil.instanceHolder.resetBaseline(appContext)
        // After the baseline reset, the first reading arrives one second later and then one every
        // second. Each tick reads the speed text on the io scheduler and writes it into progressTv
        // on the main thread, until setProgressShown(false) or onDestroy disposes the
        // subscription.
        speedSubscription = Observable.interval(1, 1, TimeUnit.SECONDS)
            .flatMap {
                Observable.create<String> { emitter ->
                    val speed = if (activity == null) "0 Kb/s" else NetSpeedUtil.instanceHolder.getSpeedText(appContext)
                    emitter.onNext(speed)
                }
            }
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseSubscriber<String>() {
                override fun onNext(t: String) {
                    super.onNext(t)
                    progressTv.text = t
                }

                // Errors from the speed stream are ignored, so the last shown text simply stays in
                // place.
                override fun onError(e: ApiException) {
                }
            })
    }
}
