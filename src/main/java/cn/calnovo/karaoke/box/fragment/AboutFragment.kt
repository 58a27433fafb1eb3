/*
 * Shows a device information screen. On delayed resume it fills the bound views with the app
 * version, network addresses, device identifiers, package metadata and free storage. Free storage
 * is computed on an IO thread and posted back on the main thread. For one channel it also reads
 * two rows from an effect database table, unpacks hex-encoded sound parameters and shows them in a
 * sound row. The version label's click listener and the Enter/DPAD-center key handler share one
 * rapid-press counter, which reveals the channel row after enough quick presses; the key path also
 * reveals the APK number row.
 */
package cn.calnovo.karaoke.box.fragment

import android.os.Bundle
import android.text.TextUtils
import android.text.format.Formatter
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.orhanobut.logger.Logger

import cn.calnovo.karaoke.box.databinding.FragmentAboutBinding
import cn.calnovo.karaoke.box.fragment.base.BaseFragment
import cn.calnovo.karaoke.box.service2.ConfigManager
import cn.calnovo.karaoke.box.storage.StorageUtil
import cn.calnovo.karaoke.box.utils.APPUtils
import cn.calnovo.karaoke.box.utils.DeviceIdProvider
import cn.calnovo.karaoke.opera.R

import com.calnovo.sdk.util.HexUtils
import com.calnovo.sdk.util.NetworkUtils
import com.calnovo.sdk.util.StringUtil
import com.raizlabs.android.dbflow.config.FlowManager

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer

import java.text.DecimalFormat

/**
 * 关于盒子
 */
class AboutFragment : BaseFragment<FragmentAboutBinding>(){

    /**
     * Timestamp of the previous press and the burst count, shared by the click listener and
     * handleKeyDown, so clicks and key presses add to the same burst.
     */
    private var lastClickTime =0L
    private var clickCount=0
    /**
     * These getters read from the binding on every access rather than caching the view.
     */
    private val localApkNumber get() = binding.activityAboutloaclApkNumber
    private val localApkNumberLay get() = binding.activityAboutloaclApkNumberLay
    private val localVersion get() = binding.activityAboutloaclVersion
    private val channelLay get() = binding.activityAboutloaclChannelLay
    private val channel get() = binding.activityAboutloaclChannel
    private val deviceId get() = binding.activityAboutloaclDeviceid
    private val sn get() = binding.activityAboutloaclSn
    private val ipAddress get() = binding.activityAboutloaclIpadress
    private val leftZone get() = binding.activityAboutloaclLeftzone
    private val macAddress get() = binding.activityAboutloaclMacadress
    private val packageTime get() = binding.activityAboutloaclPackagetime
    private val type get() = binding.activityAboutloaclType
    private val soundVersion get() = binding.fragmentAboutlocalSoundversion
    private val soundLay: View get() = binding.fragmentAboutlocalSound
    private val versionLabel: View get() = binding.activityAboutloaclVersionLabel

    // AboutFragment_ViewBinding 设置的视图
    @JvmField var VersionVLabel: View? = null
    @JvmField var mAppVersionTV: TextView? = null
    @JvmField var mIpAdressTV: TextView? = null
    @JvmField var mMacAdressTV: TextView? = null
    @JvmField var mLeftZoneTV: TextView? = null
    @JvmField var mDeviceIdTV: TextView? = null
    @JvmField var mDeviceSNTV: TextView? = null
    @JvmField var mType: TextView? = null
    @JvmField var mPackageDateTV: TextView? = null
    @JvmField var mApkNum: TextView? = null
    @JvmField var mApkNumLay: LinearLayout? = null
    @JvmField var mChannelTV: TextView? = null
    @JvmField var mChannelLay: LinearLayout? = null
    @JvmField var soundVersionTV: TextView? = null
    @JvmField var soundView: View? = null


    /**
     * Only the "online_zyyw_m1" channel fills and shows the sound row; every other channel returns
     * at once and leaves the row's visibility untouched.
     */
    private fun refreshSoundVersion() {
        val channelStr=DeviceIdProvider.getInstance().channel
        when(channelStr){
            "online_zyyw_m1"->{
                var tempMaxVol =0.0f
                var mode = 0
                var powerMusic=0
                var micGain =0.0f
                var powerMic=0.0f
                val database =
                    FlowManager.getDatabase("effect_db").writableDatabase
                // Column index 2 holds the value. The first row is read as the max volume and the
                // second as the packed parameter string, so this relies on the "group" ordering
                // returning the rows in that order.
                val cursor = database.rawQuery(
                    "select * from major_sound" + " where name = ? or name = ?" + " order by \"group\" asc",
                    arrayOf<String>("M_MDULEVEL", "M_LEFT_69")
                )
                if (cursor.moveToNext()) {
                    val string1 = cursor.getString(2)
                    // Hex text times 0.01, rounded to two decimals and parsed back to a float,
                    // e.g. "64" → 100 → 1.0.
                    val decimal = string1.toInt(16)
                    val volume: Float = decimal * 0.01f
                    val decimalFormat = DecimalFormat("#0.00")
                    tempMaxVol = decimalFormat.format(volume.toDouble()).toFloat()
                }
                var productStr2:String? =null
                if (cursor.moveToNext()) {
                    productStr2= cursor.getString(2)
                }
                // Packed layout is chars 0–3 mode, 4–7 music power, 8–15 mic gain and 16–19 mic
                // power. The last two are hex scaled by 0.01, e.g. "000000C8" → 200 → 2.0.
                if(productStr2!=null&& TextUtils.isEmpty(productStr2)==false){
                    try{
                        mode=     HexUtils.bytesToInt(HexUtils.hexToBytes(productStr2.substring(0,4)))
                        powerMusic= HexUtils.bytesToInt(HexUtils.hexToBytes(productStr2.substring(4,8)))

                        var string1=productStr2.substring(8,16)
                        val decimal =string1.toInt(16)
                        val volume:Float= decimal * 0.01f
                        val decimalFormat = DecimalFormat("#0.00")
                        micGain =    decimalFormat.format(volume.toDouble()).toFloat()

                        string1=productStr2.substring(16,20)
                        val decimal2 =string1.toInt(16)
                        val volume2:Float= decimal2 * 0.01f
                        val decimalFormat2 = DecimalFormat("#0.00")
                        powerMic =    decimalFormat2.format(volume2.toDouble()).toFloat()
                    }catch (e:Exception){
                        Logger.e(e.toString())
                        powerMic=0f
                    }

                }
                cursor.close()
            val stringBuffer=StringBuffer()
                // Zero values print as "0" instead of "0.0". The line reads max volume : 0xmode :
                // 0xmusic power : mic power : mic gain, so mic gain comes last even though it is
                // parsed before mic power.
                stringBuffer.append( if(tempMaxVol==0f) "0" else tempMaxVol)
                stringBuffer.append(" : ")
                stringBuffer.append("0x")
                stringBuffer.append(HexUtils.toHex(mode))
                stringBuffer.append(" : ")
                stringBuffer.append("0x")
                stringBuffer.append(HexUtils.toHex(powerMusic))
                stringBuffer.append(" : ")
                stringBuffer.append(if(powerMic==0f) "0" else powerMic)
                stringBuffer.append(" : ")
                stringBuffer.append(if(micGain==0f) "0" else micGain)
                soundVersion.text=stringBuffer.toString()
                soundLay.visibility= View.VISIBLE
            }
            else->{
                return;
            }
        }

    }

    private fun loadInfo() {
        // Free storage is read on the IO scheduler and formatted on the main thread. The
        // subscription is added to disposables and passed through bindLifecycle. The emitter sends
        // one value and never completes.
        disposables.add(
            Observable.create(ObservableOnSubscribe { emitter: ObservableEmitter<Long> ->
                emitter.onNext(
                    StorageUtil.instance.getLeftSizeBytes(
                        context?.applicationContext ?: requireContext()
                    )
                )
            })
            .subscribeOn(io.reactivex.schedulers.Schedulers.io()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(
                io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
            ).compose(bindLifecycle<Long>()).subscribe(
                Consumer<Long> { t: Long ->
                    leftZone.text = Formatter.formatFileSize(
                        context, t
                    )
                }
            ))

        ipAddress.text = NetworkUtils.getIpAddress(context)
        localVersion.text = DeviceIdProvider.getInstance().appVersion
        macAddress.text = DeviceIdProvider.getInstance().formattedMac
        deviceId.text = DeviceIdProvider.getInstance().deviceId
        sn.text = DeviceIdProvider.getInstance().sn
        type.text =
            if (ConfigManager.getInstance().isUser) getString(R.string.fragment_aboutlocal_type_user) else getString(
                R.string.fragment_aboutlocal_type_device
            )
        // The APK number fetched here is what handleKeyDown later checks before revealing its row.
        packageTime.text = APPUtils.getAppInfo(context, "packageTime")
        localApkNumber.text = APPUtils.getAppInfo(context, "APK_NUMBER")
        channel.text = DeviceIdProvider.getInstance().channel
        refreshSoundVersion()
        // 一秒内连续点击版本号超过5次后显示渠道信息
        versionLabel.setOnClickListener{
            // A press more than 1000 ms after the previous one resets the count to 0, and each
            // faster press adds 1. Press 1 of a burst leaves the count at 0 and press 7 brings it
            // to 6, so the channel row appears on the seventh quick press and the count restarts.
            if(System.currentTimeMillis()-lastClickTime>1000){
                clickCount=0
            }else{
                clickCount+=1
                if(clickCount>5){
                    clickCount=0
                    channelLay.visibility=View.VISIBLE
                }
            }
            // The timestamp updates on every press, so the 1000 ms window is measured between
            // consecutive presses, not from the first.
            lastClickTime=System.currentTimeMillis()
        }

    }

    /**
     * Same burst rule as the version label click listener. Keys other than Enter and DPAD-center
     * pass straight through, and the result always comes from the base class.
     */
    override fun handleKeyDown(keyIndex: Int, event: KeyEvent): Boolean {
        when (event.keyCode) {
            KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> {
                if(System.currentTimeMillis()-lastClickTime>1000){
                    clickCount=0
                }else{
                    clickCount+=1
                    if(clickCount>5){
                        clickCount=0
                        channelLay.visibility=View.VISIBLE
                        // The APK number row is shown only if the text loaded in loadInfo is not
                        // empty; the click path never shows it.
                        if(StringUtil.isNotEmpty(localApkNumber.text)){
                            localApkNumberLay.visibility=View.VISIBLE
                        }
                    }
                }
                lastClickTime=System.currentTimeMillis()

            }
        }
        return super.handleKeyDown(keyIndex, event)
    }

    /**
     * Returning null leaves the choice of initially focused view to the base class or the
     * framework.
     */
    override fun getDefaultFocusView(): View? {
        return null
    }

    override fun createBinding(
        inflater: LayoutInflater, parent: ViewGroup?
    ): FragmentAboutBinding {
        return FragmentAboutBinding.inflate(inflater, parent, false)
    }

    /**
     * Runs loadInfo on each delayed resume, so the storage query repeats and the label's click
     * listener is set again each time.
     */
    override fun onDelayedResume(savedInstanceState: Bundle?) {
        super.onDelayedResume(savedInstanceState)
        loadInfo()
    }

}
