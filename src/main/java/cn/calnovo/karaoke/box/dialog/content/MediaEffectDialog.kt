/*
 * Shows a dialog for the player's audio effects (reverb presets, per-band equalizer, bass boost,
 * pitch and music volume) and saves every change in PreferenceStore. createView inflates the
 * binding and copies its child views into the lateinit fields, then calls initControls, which
 * builds the sections only when the player reports an equalizer. Presets and the equalizer are
 * linked: picking a preset applies it and rebuilds the sliders, while dragging a slider clears the
 * preset and stores the band levels. Initial focus is requested through posted runnables, so it
 * runs after layout.
 */
package cn.calnovo.karaoke.box.dialog.content

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import cn.calnovo.karaoke.box.adapter.TabPresetReverbAdapter
import cn.calnovo.karaoke.box.config.PreferenceStore
import cn.calnovo.karaoke.box.databinding.FragmentMediaEffectDialogBinding
import cn.calnovo.karaoke.box.player.core.PlayerController
import cn.calnovo.karaoke.box.player.core.PlayerEffect
import cn.calnovo.karaoke.box.utils.APPUtils
import cn.calnovo.karaoke.box.view.RecyclerTabLayout
import cn.calnovo.karaoke.box.view.ShowNumSeekBar
import cn.calnovo.karaoke.opera.R
import com.calnovo.ui.dialog.BaseDialog
import me.jessyan.autosize.utils.AutoSizeUtils

class MediaEffectDialog : BaseDialog<Any>() {

    lateinit var recyclerTabLayout: RecyclerTabLayout
    lateinit var layoutEqualizer: LinearLayout
    lateinit var showNumSeekBar: ShowNumSeekBar
    lateinit var layoutModulation: LinearLayout
    lateinit var seekBar: SeekBar
    lateinit var layoutVolume: LinearLayout
    lateinit var volumeSeekBar: ShowNumSeekBar
    lateinit var layoutBass: LinearLayout
    /**
     * Created by setupReverbPresets; initControls dereferences it with !!, so that setup must run
     * before the focus logic.
     */
    var presetAdapter: TabPresetReverbAdapter? = null

    lateinit var binding: FragmentMediaEffectDialogBinding

    // 均衡器各频段当前值
    var equalizerLevel: IntArray? = null
    /**
     * Fetched from PlayerController on every access rather than cached, so each call site sees
     * whatever effect object the controller holds at that moment.
     */
    val playerEffect: PlayerEffect
        get() = PlayerController.getInstance().getPlayerEffect()

    override fun setupDialog() {
        // do nothing.
    }

    /**
     * Every lateinit field must be assigned before initControls runs, because the setup methods
     * read them.
     */
    override fun createView(context: Context, parent: ViewGroup): View {
        binding = FragmentMediaEffectDialogBinding.inflate(LayoutInflater.from(context), parent, false)
        recyclerTabLayout = binding.tabPresetReverb
        layoutEqualizer = binding.layoutEqualizer
        showNumSeekBar = binding.fragmentEffectSbHeavyBass
        layoutModulation = binding.layoutModulation
        seekBar = binding.fragmentEffectSbModulation
        layoutVolume = binding.layoutVolume
        volumeSeekBar = binding.fragmentEffectSbVolume
        layoutBass = binding.bassLayout // 在设置视图后初始化
        initControls()
        return binding.root
    }

    /** 处理按键事件 */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Returning false leaves key events unconsumed, so normal dialog and focus handling still
        // applies.
        return false
    }

    /** 初始化各音效控件 */
    fun initControls() {
        // With no equalizer, every setup step is skipped and the sections keep their
        // layout-defined state.
        if (playerEffect.equalizer() != null) {
            setupReverbPresets()        // 配置预设音效
            setupEqualizer()             // 配置均衡器
            setupBassBoost()             // 配置重低音效果器
            setupModulation()            // 配置调制效果器
            setupVolume()                // 配置音量效果器
            
            // 确定初始焦点
            if (presetAdapter!!.getSelectedIndex() < 0) {
                // 未选中状态时聚焦均衡器区域（优先第一个滑块）
                layoutEqualizer.getChildAt(0)?.let { view ->
                    view.findViewById<View>(R.id.sb_equalizer)?.let { sb ->
                        sb.post(FocusRunnable(sb))
                    }
                }
            } else {
                // 选中状态时聚焦预设效果tab
                recyclerTabLayout.post {
                    (recyclerTabLayout.layoutManager!!.findViewByPosition( presetAdapter!!.getSelectedIndex()  ))?.let { view ->
                        view.findViewById<View>(R.id.tv_title)?.requestFocus()
                    }
                }
            }
        }
    }

    private fun setupReverbPresets() {
        // 设置预设音效
        presetAdapter = TabPresetReverbAdapter(playerEffect.getPresets(dialog.requireContext().applicationContext))
        recyclerTabLayout.setUpWithAdapter(presetAdapter)
        // The tab position is used directly as the equalizer preset number, and the sliders are
        // rebuilt so they show the preset's band levels.
        recyclerTabLayout.setTabItemSelectedListener { _, position ->
            playerEffect.equalizer()!!.usePreset(position.toShort())
            setupEqualizer()
            PreferenceStore.getInstance().put(
                PlayerEffect.keys.presetKey(),
                position.toString()
            )
        }
        // A stored "-1" means no preset; for example, a stored "3" selects tab 3. Only the tab is
        // restored here, and the equalizer is not reapplied.
        val positon = if (PreferenceStore.getInstance()
                .getString(PlayerEffect.keys.presetKey(), "-1") != "-1"
        ) PreferenceStore.getInstance()
            .getString(PlayerEffect.keys.presetKey(), "-1").toInt() else -1
        recyclerTabLayout.setSelectedTabIndex(positon, false)
    }

    /** 设置均衡器效果器 */
    @SuppressLint("InflateParams") private fun setupEqualizer() {
        // This runs again on each preset selection, so old rows are cleared first to avoid
        // duplicate sliders.
        layoutEqualizer.removeAllViews()
        // 获取均衡器频率范围（毫分贝转为分贝）
        val minDb = playerEffect.equalizer()!!.bandLevelRange[0] / 100
        val maxDb = playerEffect.equalizer()!!.bandLevelRange[1] / 100
        // 创建每个频段的滑块
        val numberOfBands = playerEffect.equalizer()!!.numberOfBands
        equalizerLevel = IntArray(numberOfBands.toInt())
        for (band in 0 .. numberOfBands.toInt() - 1) {      // 遍历所有频段
            val view = LayoutInflater.from(dialog.requireContext().applicationContext)
                .inflate(R.layout.item_layout_equalizer, null)
            view.findViewById<TextView>(R.id.tv_equalizer).text =
                (playerEffect.equalizer()!!.getCenterFreq(band.toShort()) / 1000).toString() + " Hz :"  // 频段
            view.findViewById<TextView>(R.id.tv_min_level).text = "$minDb dB"    // 最小值
            view.findViewById<TextView>(R.id.tv_max_level).text = "$maxDb dB"    // 最大值
            // 左上右下
            view.setPadding(
                0, AutoSizeUtils.mm2px(dialog.context, 10f), 0, 0
            )
            val seekBar: SeekBar = view.findViewById(R.id.sb_equalizer)  // 滑块
            // SeekBar progress starts at 0, so the slider covers the span and is offset by minDb.
            // With -15..15, max is 30 and a level of -3 dB gives progress 12.
            seekBar.max = maxDb - minDb    // 设置范围
            // 获取均衡器对应频段的当前值
            val currentLevel: Int = playerEffect.equalizer()!!.getBandLevel(band.toShort()) / 100
            seekBar.progress = currentLevel - minDb
            // 设置初始值
            equalizerLevel!![band] = minDb + seekBar.progress
            seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
                override fun onProgressChanged(
                    seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    // 更新对应频段的值
                    if (fromUser) {       // 通过用户拖动滑块触发
                        // Only user drags apply, so programmatic progress changes write nothing.
                        // For example, progress 20 with minDb -15 gives 5 dB, sent as 500
                        // millibels.
                        equalizerLevel!![band] = minDb + progress
                        playerEffect.equalizer()!!.setBandLevel(
                            band.toShort(), (equalizerLevel!![band] * 100).toShort()
                        )
                        // 清除其他选中的预设,保存当前均衡器值
                        recyclerTabLayout.setSelectedTabIndex(-1, false)
                        // Manual edits override any preset, so the preset key is reset and the
                        // levels are saved as comma-separated dB, such as "3,0,-2,0,5".
                        PreferenceStore.getInstance().put(PlayerEffect.keys.presetKey(), "-1")
                        PreferenceStore.getInstance().put(
                            PlayerEffect.keys.equalizerKey(),
                            equalizerLevel!!.joinToString(",")
                        )
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                }
            })
            layoutEqualizer.addView(view)
        }
    }

    /**
     * The bass row is hidden when the player has no bass boost effect.
     */
    private fun setupBassBoost() {
        // 设置重低音效果器
        if (playerEffect.bassBoost() == null) {
            layoutBass.visibility = View.GONE
            return
        }
        // BassBoost strength runs 0..1000, and each slider step is 50; for example, strength 500
        // shows progress 10.
        showNumSeekBar.progress = playerEffect.bassBoost()!!.roundedStrength / 50
        // This listener has no fromUser check, so any later progress change, programmatic or not,
        // also applies strength and saves it. It is attached after the initial progress is set, so
        // that first assignment does not fire it.
        showNumSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                playerEffect.bassBoost()!!.setStrength((progress * 50).toShort())
                PreferenceStore.getInstance().put(PlayerEffect.keys.bassKey(), progress.toString())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
    }

    /**
     * The section is made visible only under this condition; otherwise it keeps its layout
     * visibility, but the slider is still not wired.
     */
    private fun setupModulation() {
        // 设置调制效果器
        val deviceType = APPUtils.getDeviceType(dialog.requireContext().applicationContext)
        // 设备类型为 2 或 3，或 Android 6.0 及以上时显示
        if (deviceType == 2 || deviceType == 3 || Build.VERSION.SDK_INT >= 23) {
            layoutModulation.visibility = View.VISIBLE
            // 默认设置 pitch = 1.0
            val spPitch = PreferenceStore.getInstance().getString("PITCH", "1.0").toFloat()
            // 设置初始进度
            seekBar.progress = when (spPitch) {
                0.7f -> 0
                0.74f -> 1
                0.79f -> 2
                0.85f -> 3
                0.92f -> 4
                1.0f -> 5
                1.1f -> 6
                1.19f -> 7
                1.27f -> 8
                1.34f -> 9
                1.4f -> 10
                else -> 5
            }
            seekBar.setOnSeekBarChangeListener(PitchSeekListener())
        }
    }

    /**
     * Maps slider steps 0..10 back to the same pitch table used at setup. The value is passed to
     * PlayerController.setVoiceVolume and saved as text; for example, step 1 stores "0.74", which
     * setup matches again.
     */
    private class PitchSeekListener : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            if (fromUser) {
                val pitch = when (progress) {
                    0 -> 0.7f
                    1 -> 0.74f
                    2 -> 0.79f
                    3 -> 0.85f
                    4 -> 0.92f
                    5 -> 1.0f
                    6 -> 1.1f
                    7 -> 1.19f
                    8 -> 1.27f
                    9 -> 1.34f
                    10 -> 1.4f
                    else -> 1.0f
                }
                PlayerController.getInstance().setVoiceVolume(pitch)
                PreferenceStore.getInstance().put("PITCH", pitch.toString())
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {}
        override fun onStopTrackingTouch(seekBar: SeekBar?) {}
    }

    /**
     * Unlike pitch, the slider is initialised and wired whatever the visibility result.
     */
    private fun setupVolume() {
        // 设置音量效果器
        val deviceType =
            APPUtils.getDeviceType(volumeSeekBar.context.applicationContext)
        if (deviceType == 2 || deviceType == 3 || Build.VERSION.SDK_INT >= 23) {
            layoutVolume.visibility = View.VISIBLE
        }

        // The volume is saved as a percentage string and defaults to "100".
        val music_volume = PreferenceStore.getInstance().getString("MEDIAPLAYER_VOLUME", "100")
        volumeSeekBar.progress = music_volume.toInt()

        volumeSeekBar.setOnSeekBarChangeListener(VolumeSeekListener())
    }

    /**
     * Posted rather than called directly so requestFocus runs after the row has been attached and
     * laid out.
     */
    private class FocusRunnable(private val view: View) :
        Runnable {
        override fun run() {
            view.requestFocus()
        }
    }

    /**
     * The raw progress is saved before clamping. It is then scaled to 0..1; for example, 75
     * becomes 0.75, and values outside the range are clamped.
     */
    private class VolumeSeekListener : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            PreferenceStore.getInstance().put("MEDIAPLAYER_VOLUME", progress.toString())
            var volume = progress / 100f
            // 不能超过1
            if (volume > 1f) {
                volume = 1f
            } else if (volume < 0f) {
                volume = 0f
            }
            PlayerController.getInstance().setMusicVolume(volume)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
        }
    }
}
