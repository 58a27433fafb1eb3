/*
 * A custom view that draws finger strokes as a smoothed path and also stores their raw coordinates
 * in a flat short array for a handwriting recognition service. Touch down, move and up extend both
 * the Path and mTracks. Each pen-up packs the whole trajectory written so far into little-endian
 * bytes and sends it either through a bound HandWriteInfo interface or through broadcasts, chosen
 * by comparing MODE with AIDL_MODE. Candidates reach the HandwritingListener directly in AIDL
 * mode, or through AnalysisResultReceiver otherwise. Attaching to a window binds or initializes
 * the service, and detaching releases it.
 */
package cn.calnovo.karaoke.box.view.keyboard.handwritten

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.os.IBinder
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.orhanobut.logger.Logger
import cn.calnovo.handwrite.aidl.HandWriteInfo
import cn.calnovo.karaoke.box.R
import com.calnovo.sdk.util.DelayTimer
import java.nio.ByteBuffer
import java.nio.ByteOrder

class HandwrittenPad : View {
    /**
     * Serves both as the DelayTimer delay and as the stroke-duration threshold checked on
     * pen-down.
     */
    private val actionDelayMs = 3000L

    //抬笔后延时清空画板
    private lateinit var actionDelayTool: DelayTimer

    //轨迹点坐标数组
    private lateinit var mTracks: ShortArray
    /**
     * Next free slot in mTracks. Each point uses two slots (x then y), and each stroke end adds a
     * -1,0 pair. clearPath puts it back to 0.
     */
    private var trackIndex = 0
    /**
     * A move smaller than 4 px on both axes does not extend the path, but addTrackPoint still
     * stores it in mTracks.
     */
    private val aLittleValue = 4f //触摸一点点抖动不计入的偏差值
    private var lastDownTime = 0L
    private var lastUpTime = 0L
    private var lastX = 0f
    private var lastY = 0f
    /**
     * Set in onServiceConnected and null until then. AIDL calls in analyzeTrajectory and reset are
     * skipped while it is null.
     */
    private var handWriteInfo: HandWriteInfo? = null
    private var resultReceiver: AnalysisResultReceiver? = null
    private var listener: HandwritingListener? = null

    private var candidateCount = 10

    //字体大小
    private var textSize = 20
    //画笔颜色
    private var penColor = 0
    //画笔宽度
    private var strokeWidth = 10f

    private lateinit var textPaint: Paint
    private lateinit var strokePaint: Paint

    //画笔路径
    private lateinit var path: Path

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Pen color, pen width and candidate count come from attributes, while textSize stays fixed at
     * 20.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        textSize = 20
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.HandwritingPad)
        candidateCount = attributes.getInt(R.styleable.HandwritingPad_candidateCount, 10)
        penColor = attributes.getColor(R.styleable.HandwritingPad_penColor, Color.BLACK)
        strokeWidth = attributes.getDimension(R.styleable.HandwritingPad_penWidth, 10f)
        attributes.recycle()
        initPaints()
    }

    private fun initPaints() {
        // 5120 slots hold 2560 x/y pairs, counting the -1,0 stroke separators, until clearPath
        // reuses the array from index 0.
        mTracks = ShortArray(5120)
        trackIndex = 0

        //初始化画笔
        path = Path()
        strokePaint = Paint()
        strokePaint.isAntiAlias = true
        strokePaint.isDither = true
        strokePaint.color = penColor
        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeJoin = Paint.Join.ROUND
        strokePaint.strokeCap = Paint.Cap.ROUND
        strokePaint.strokeWidth = strokeWidth
        textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        textPaint.color = Color.RED
        textPaint.textSize = textSize.toFloat()
        textPaint.textAlign = Paint.Align.LEFT

        // run clears both the drawing and the stored points, so the next recognition starts from
        // an empty trajectory.
        actionDelayTool = object : DelayTimer(actionDelayMs) {
            override fun run() {
                clearPath()
            }
        }
    }

    /**
     * The array is not zeroed. analyzeTrajectory writes a -1,-1 terminator right after the used
     * part, so stale values beyond it follow that marker.
     */
    private fun clearPath() {
        trackIndex = 0
        path.reset()
        invalidate()
    }

    /**
     * The AIDL branch binds to an explicit package and action. The other branch broadcasts an init
     * action and then listens for results.
     */
    private fun bindHandWriteService() {
        if (AIDL_MODE == MODE) {
            val serviceIntent = Intent()
            serviceIntent.action = "cn.calnovo.handwrite.aidl"
            serviceIntent.setPackage("cn.calnovo.handwrite")
            serviceIntent.addCategory(Intent.CATEGORY_DEFAULT)
            context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)
        } else {
            val intent = Intent()
            intent.action = "action_init_calnovo_hand_write"
            context.sendBroadcast(intent)
            registerResultReceiver()
        }
    }

    /**
     * Undoes bindHandWriteService in the same mode.
     */
    private fun unbindHandWriteService() {
        if (AIDL_MODE == MODE) {
            context.unbindService(serviceConnection)
        } else {
            val intent = Intent()
            intent.action = "action_reset_calnovo_hand_write"
            context.sendBroadcast(intent)
            unregisterResultReceiver()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger.d("zl-HandwrittenPad,onAttachedToWindow")
        bindHandWriteService()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger.d("zl-HandwrittenPad,onDetachedFromWindow")
        unbindHandWriteService()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        //绘制轨迹
        canvas.drawPath(path, strokePaint)
    }

    /**
     * Returning true for every event keeps the move and up events of the gesture coming to this
     * view.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startTrack(x, y)
                invalidate()

                //计算两点击的时间间隔
                if (lastUpTime - lastDownTime < actionDelayMs) {
                    actionDelayTool.cancel()
                }
                lastDownTime = System.currentTimeMillis()
            }
            MotionEvent.ACTION_MOVE -> {
                addTrackPoint(x, y)
                invalidate()
            }

            MotionEvent.ACTION_UP -> {
                endTrack()
                invalidate()

                //记录抬笔时间并开始延时清空
                lastUpTime = System.currentTimeMillis()
                // Each pen-up starts the delay again.
                actionDelayTool.start()
            }
        }
        return true
    }

    /**
     * 添加轨迹点
     */
    private fun addTrackPoint(x: Float, y: Float) {
        val dx = Math.abs(x - lastX)
        val dy = Math.abs(y - lastY)
        if (dx >= aLittleValue || dy >= aLittleValue) {
            // The previous point is the control and the midpoint is the end, which smooths the
            // curve. For example, last (10,10) and new (20,14) give control (10,10) and end
            // (15,12).
            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2)
            lastX = x
            lastY = y
        }

        //存储轨迹点
        try {
            // Coordinates are truncated to Int and then narrowed to Short.
            mTracks[trackIndex++] = x.toInt().toShort()
            mTracks[trackIndex++] = y.toInt().toShort()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 起一个新轨迹
     */
    private fun startTrack(x: Float, y: Float) {
        path.moveTo(x, y)
        lastX = x
        lastY = y

        //存储轨迹点
        try {
            mTracks[trackIndex++] = x.toInt().toShort()
            mTracks[trackIndex++] = y.toInt().toShort()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 一条轨迹写完
     */
    private fun endTrack() {
        // quadTo stops at midpoints, so this line runs the path on to the last accepted point.
        path.lineTo(lastX, lastY)

        //存储轨迹间隔
        try {
            // -1,0 marks the end of a stroke.
            mTracks[trackIndex++] = -1
            mTracks[trackIndex++] = 0
            analyzeTrajectory()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 分析手写轨迹
     */
    private fun analyzeTrajectory() {
        val size = trackIndex
        // The clone keeps the terminator out of mTracks. For example, one stroke of 3 points gives
        // trackIndex 8, so the clone gets -1,-1 at indices 8 and 9.
        val mTracksSend = mTracks.clone()
        mTracksSend[size] = -1
        mTracksSend[size + 1] = -1
        try {
            if (AIDL_MODE == MODE) {
                if (null != handWriteInfo && null != listener) {
                    // The full cloned array is sent, 10240 bytes, not just the used part.
                    handWriteInfo!!.analysisTrajectory(toByteArray(mTracksSend), candidateCount, 65535)
                    // The result is fetched right after the analysis call and handed to the
                    // listener in the same call.
                    listener!!.setCandidate(handWriteInfo!!.getCandidate(candidateCount))
                }
            } else {
                val intent = Intent()
                intent.action = "action_analysis_calnovo_hand_trajectory"
                intent.putExtra("trajectory", toByteArray(mTracksSend))
                context.sendBroadcast(intent)
                // A separate broadcast asks for the result, which arrives later at
                // AnalysisResultReceiver.
                val resultIntent = Intent()
                resultIntent.action = "action_get_calnovo_hand_write_result"
                intent.putExtra("num", 10)
                context.sendBroadcast(resultIntent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun toByteArray(ss: ShortArray?): ByteArray? {
        if (ss == null) return null
        // Two bytes per short, low byte first. For example, 300 becomes 0x2C, 0x01.
        val bytes = ByteArray(ss.size * 2) // short means 2 bytes
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
            .put(ss)
        return bytes
    }

    /**
     * 清空画板
     */
    fun reset(notifyListener: Boolean) {
        // In AIDL mode a missing service or listener returns early, so the path is not cleared in
        // that case.
        try {
            if (AIDL_MODE == MODE) {
                if (null == handWriteInfo || null == listener) {
                    return
                }
                handWriteInfo!!.reset()
            } else {
                val intent = Intent()
                intent.action = "action_reset_calnovo_hand_write"
                context.sendBroadcast(intent)
            }
            if (notifyListener) {
                listener!!.onReset()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs after the service reset and the optional listener notice, unless the early return
        // was taken.
        clearPath()
    }

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Logger.d("zl-HandwrittenPad,onServiceConnected")
            // The binder is only stored here. The other callbacks just log, so handWriteInfo keeps
            // the last binder.
            handWriteInfo = HandWriteInfo.Stub.asInterface(service)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Logger.d("zl-HandwrittenPad,onServiceDisconnected")
        }

        override fun onBindingDied(name: ComponentName) {
            Logger.d("zl-HandwrittenPad,onBindingDied")
        }

        override fun onNullBinding(name: ComponentName) {
            Logger.d("zl-HandwrittenPad,onNullBinding")
        }
    }

    private fun registerResultReceiver() {
        val resultFilter = IntentFilter()
        resultFilter.addAction("action_calnovo_hand_write_analysis_result")
        // A single receiver is created once and registered again on each attach.
        if (resultReceiver == null) {
            resultReceiver = AnalysisResultReceiver()
        }
        context.registerReceiver(resultReceiver, resultFilter)
    }

    private fun unregisterResultReceiver() {
        if (resultReceiver != null) {
            context.unregisterReceiver(resultReceiver)
        }
    }

    fun setHandwritingListener(listener: HandwritingListener?) {
        this.listener = listener
    }

    interface HandwritingListener {
        fun setCandidate(strings: Array<String>)
        fun onReset()
    }

    /**
     * Declared inner so it can reach the pad's listener.
     */
    inner class AnalysisResultReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "action_calnovo_hand_write_analysis_result" -> {
                    val strings: Array<String>? = intent?.getStringArrayExtra("result")
                    if (listener != null && strings != null) {
                        listener?.setCandidate(strings)
                    }
                }
            }
        }
    }

    companion object {
        //与手写识别服务的通信方式
        private const val AIDL_MODE = "aidl"
        /**
         * MODE equals AIDL_MODE, so every mode check takes the AIDL branch as the constants stand.
         */
        private const val MODE = "aidl"
    }
}
