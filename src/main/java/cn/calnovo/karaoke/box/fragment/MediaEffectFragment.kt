/*
 * Builds the audio effect screen from the player's effect objects: a preset tab strip, one seek
 * bar row per equalizer band, bass boost, pitch and music volume. Each control writes its value
 * straight to the effect or to PlayerController, and saves it in PreferenceStore so the next setup
 * can restore it. setupEffects runs on every delayed resume and rebuilds everything. initPreset
 * must run before the focus step, which reads presetAdapter. A preset choice and a manual band
 * edit reset each other: choosing a preset rebuilds the band rows, and dragging a band clears the
 * preset selection.
 */
package cn.calnovo.karaoke.box.fragment

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView

import cn.calnovo.karaoke.box.adapter.TabPresetReverbAdapter
import cn.calnovo.karaoke.box.config.PreferenceStore
import cn.calnovo.karaoke.box.databinding.FragmentMediaEffectBinding
import cn.calnovo.karaoke.box.fragment.base.BaseFragment
import cn.calnovo.karaoke.box.player.core.PlayerEffect
import cn.calnovo.karaoke.box.player.core.PlayerController
import cn.calnovo.karaoke.box.utils.APPUtils
import cn.calnovo.karaoke.box.view.RecyclerTabLayout
import cn.calnovo.karaoke.opera.R

import com.calnovo.ui.dialog.UniversalDialog

import kotlin.jvm.internal.Ref

import me.jessyan.autosize.utils.AutoSizeUtils

class MediaEffectFragment : BaseFragment<FragmentMediaEffectBinding>() {
    /**
     * Band levels in the units the rows display (raw band level / 100), indexed by band; it is
     * reallocated on each equalizer rebuild.
     */
    var bandLevels: IntArray? = null
        private set
    var presetAdapter: TabPresetReverbAdapter? = null
        private set

    override fun onDelayedResume(savedInstanceState: Bundle?) {
        super.onDelayedResume(savedInstanceState)
        setupEffects()
    }

    private fun initBassBoost() {
        // Without a bass boost effect the whole bass row is hidden and no listener is attached.
        if (playerEffect?.bassBoost == null) {
            binding.bassLayout.setVisibility(View.GONE)
            return
        }
        // The slider works in steps of 50 strength units: a strength of 500 shows as progress 10.
        binding.fragmentEffectSbHeavyBass.setProgress(playerEffect.bassBoost!!.roundedStrength / 50)
        binding.fragmentEffectSbHeavyBass.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress 10 sets strength 500; the saved value is the progress, not the
                // strength.
                playerEffect?.bassBoost
                    ?.setStrength((progress * 50).toShort())
                //保存数据
                PreferenceStore.getInstance().put(PlayerEffect.KEY_BASS_BOOST, progress.toString())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }

    private fun initEqualizer() {
        // Clears old rows so a rebuild after a preset change does not stack duplicate bands.
        binding.equalizerLayout.removeAllViews()
        // With a range of [-1500, 1500], minLevel is -15 and maxLevel is 15, so each seek bar gets
        // max 30.
        val minLevel = playerEffect.equalizer!!.bandLevelRange[0] / 100
        val maxLevel = playerEffect.equalizer!!.bandLevelRange[1] / 100
        val numberOfBands = playerEffect.equalizer!!.numberOfBands
        bandLevels = IntArray(numberOfBands.toInt())
        for (i in 0 until numberOfBands) {
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_layout_equalizer, null)
            val band = i.toShort()
            itemView.findViewById<TextView>(R.id.tv_equalizer).text =
                (playerEffect.equalizer!!.getCenterFreq(band) / 1000).toString() + " Hz :"
            itemView.findViewById<TextView>(R.id.tv_min_level).text = "$minLevel dB"
            itemView.findViewById<TextView>(R.id.tv_max_level).text = "$maxLevel dB"
            if (i > 0) {
                // Every row after the first gets a top gap, so the first row sits flush.
                itemView.setPadding(0, AutoSizeUtils.mm2px(context, 20f), 0, 0)
            }
            val seekBar = itemView.findViewById<SeekBar>(R.id.sb_equalizer)
            seekBar.max = maxLevel - minLevel
            // Progress is offset by minLevel: a band level of 300 gives 3 - (-15) = 18.
            seekBar.progress = playerEffect.equalizer!!.getBandLevel(band) / 100 - minLevel
            bandLevels!![i] = seekBar.progress + minLevel
            // Captures the loop index so each listener updates its own band.
            val index = i
            seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // Only user drags write back; setting progress in code above does not reach
                    // the effect or the preferences.
                    if (fromUser) {
                        // Progress 20 with minLevel -15 gives level 5, which is sent to the effect
                        // as 500.
                        bandLevels!![index] = minLevel + progress
                        playerEffect?.equalizer?.setBandLevel(
                            index.toShort(),
                            (bandLevels!![index] * 100).toShort()
                        )
                        // A manual band edit no longer matches any preset, so the tab selection
                        // and the saved preset both become -1, and all band levels are saved as a
                        // comma list such as "3,0,-2".
                        binding.tabPresetReverb.setSelectedTabIndex(-1, false)
                        PreferenceStore.getInstance().put(PlayerEffect.KEY_PRESET, "-1")
                        PreferenceStore.getInstance().put(
                            PlayerEffect.KEY_BAND_LEVELS,
                            bandLevels!!.joinToString(",")
                        )
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}
                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            })
            binding.equalizerLayout.addView(itemView)
        }
    }

    /**
     * 初始化调制
     */
    private fun initModulation() {
        val type = APPUtils.getVersionType(context)
        // The row is shown for version types 2 and 3, or on API 23 and later.
        if (type == 2 || type == 3 || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.layoutModulation.setVisibility(View.VISIBLE)
            val str = PreferenceStore.getInstance().getString("PITCH", "1.0")
            // 根据保存的音调倍率恢复进度
            val progress =
                when (str.toFloat()) {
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
            binding.fragmentEffectSbModulation.setProgress(progress)
            binding.fragmentEffectSbModulation.setOnSeekBarChangeListener(PitchChangeListener())
        }
    }

    private fun initPreset() {
        // Tab positions are used directly as preset indexes for usePreset.
        presetAdapter = TabPresetReverbAdapter(playerEffect.getPresetNames(appContext))
        binding.tabPresetReverb.setUpWithAdapter(presetAdapter)
        binding.tabPresetReverb.setTabItemSelectedListener(object : RecyclerTabLayout.OnTabItemSelectedListener {
            override fun onTabItemSelected(view: View?, position: Int) {
                playerEffect.equalizer!!.usePreset(position.toShort())
                // Rebuilds the rows so the sliders show the band levels the preset just applied.
                initEqualizer()
                PreferenceStore.getInstance().put(PlayerEffect.KEY_PRESET, position.toString())
            }
        })
        // Restores the saved preset position, or -1 (no selection) when none was saved.
        binding.tabPresetReverb.setSelectedTabIndex(
            if (PreferenceStore.getInstance()
                    .getString(PlayerEffect.KEY_PRESET, "-1") != "-1"
            ) PreferenceStore.getInstance()
                .getString(PlayerEffect.KEY_PRESET, "-1").toInt() else -1,
            false
        )
    }

    /**
     * 初始化声音
     */
    private fun initVolume() {
        val type = APPUtils.getVersionType(binding.fragmentEffectSbVolume.context.applicationContext)
        if (type == 2 || type == 3 || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.layoutVolume.setVisibility(View.VISIBLE)
        }
        // The saved volume is a progress value from 0 to 100 that VolumeChangeListener writes.
        val volumeCrt = PreferenceStore.getInstance().getString("MEDIAPLAYER_VOLUME", "100")
        binding.fragmentEffectSbVolume.progress = volumeCrt.toInt()
        // The listener is attached after the progress is restored, so restoring does not save or
        // apply the value again.
        binding.fragmentEffectSbVolume.setOnSeekBarChangeListener(VolumeChangeListener())
    }

    private fun setupEffects() {
        // Every control depends on the equalizer; without it a blocking dialog is shown instead.
        if (playerEffect?.equalizer != null) {
            initPreset()
            initEqualizer()
            initBassBoost()
            initModulation()
            initVolume()
            // With no preset selected, focus goes to the first band's seek bar; otherwise it goes
            // to the selected tab's title.
            if (presetAdapter!!.getSelectedIndex() < 0) {
                // The reference is shared with FocusRunnable, which reads the view once the post
                // runs.
                val view: Ref.ObjectRef<View?> = Ref.ObjectRef<View?>()
                view.element = binding.equalizerLayout.getChildAt(0)
                if (view.element != null) {
                    view.element = view.element!!.findViewById(R.id.sb_equalizer)
                    if (view.element != null) {
                        view.element!!.post(FocusRunnable(view))
                    }
                }
            } else {
                // Posted so the tab list has laid out its items; if the selected item still has no
                // view, findViewByPosition returns null and focus is not moved.
                binding.tabPresetReverb.post(object : Runnable {
                    override fun run() {
                        val view = binding.tabPresetReverb.layoutManager!!
                            .findViewByPosition(presetAdapter!!.getSelectedIndex())
                        if (view != null) {
                            val title = view.findViewById<View?>(R.id.tv_title)
                            if (title != null) {
                                title.requestFocus()
                            }
                        }
                    }
                })
            }
        } else {
            // The dialog cannot be dismissed; its only button leaves the page through onPageLeave.
            UniversalDialog.Builder(childFragmentManager)
                .setTitle("warning")
                .setMessage("Effect not loaded!")
                .addButton(
                    UniversalDialog.ButtonConfig()
                        .setText("back and retry")
                        .setListener(object : UniversalDialog.ButtonClickListener {
                            override fun onClick(dialog: UniversalDialog, v: View) {
                                onPageLeave()
                            }
                        })
                )
                .setCancelable(false)
                .build()
                .showDialog()
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): FragmentMediaEffectBinding {
        return FragmentMediaEffectBinding.inflate(inflater, parent, false)
    }

    /**
     * Returns no default view; this screen requests focus from setupEffects through posted
     * runnables.
     */
    override fun getDefaultFocusView(): View? {
        return null
    }
}
