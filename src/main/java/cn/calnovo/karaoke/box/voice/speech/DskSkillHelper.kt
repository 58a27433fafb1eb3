/*
 * Connects a local speech skill engine to the karaoke app and turns its voice commands into app
 * actions. registerHandlers subscribes one listener to a fixed list of command names plus the
 * music-control function names. The listener maps each command to one of four outcomes:
 * VoiceResultBean JSON sent to SpeechVoiceDispatcher, a broadcast, a back key event, or a system
 * activity launch. The engine and client are created only in the singleton's init, and only when
 * enabled. registerHandlers must therefore run after construction and before any command is
 * expected. Every result is serialized as a JSON array, even when it holds a single entry.
 */
package cn.calnovo.karaoke.box.voice.speech

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import com.orhanobut.logger.Logger
import vendor.skill.sdk.local.client.SkillClient
import vendor.skill.sdk.local.client.callback.CommandCallback
import vendor.skill.sdk.local.client.callback.InputCallback
import vendor.skill.sdk.local.engine.SkillEngine
import cn.calnovo.karaoke.box.app.ActivityStack
import cn.calnovo.karaoke.box.app.App
import cn.calnovo.karaoke.box.utils.DeviceIdProvider
import cn.calnovo.karaoke.box.utils.KeySender
import cn.calnovo.karaoke.box.voice.model.MediaSeasonsBean
import cn.calnovo.karaoke.box.voice.model.TurnPageBean
import cn.calnovo.karaoke.box.voice.model.VoiceResultBean
import cn.calnovo.karaoke.box.voice.speech.model.VoiceMusicSearch
import cn.calnovo.karaoke.box.voice.speech.model.VoicePageControl
import com.alibaba.fastjson.JSON

class DskSkillHelper private constructor() {

    companion object {

        /**
         * A synchronized lazy, so the first access from any thread builds one instance and the
         * init block runs once.
         */
        private val lazyInstance: Lazy<DskSkillHelper> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DskSkillHelper() }
        val instance: DskSkillHelper by lazyInstance


    }

    /**
     * Read by the init block, so it decides at construction time whether the engine starts and the
     * client exists.
     */
    private var enabled=false
    /**
     * Stays null when the engine was not started; every use goes through ?., so subscriptions and
     * record commands are skipped silently in that case.
     */
    private var voiceClient: SkillClient? = null

    init{

        if (isEnabled()){
            SkillEngine.getInstance().start()
            // The client is named by the tag and connects to a loopback endpoint; it is created
            // only after the engine has been started.
            voiceClient = SkillClient("DskSkillHelper", "127.0.0.1:50001")
        }

    }

    private fun isEnabled(): Boolean {
        return enabled
    }

    /**
     * Does nothing when disabled, and swallows engine exceptions so that a scene change never
     * fails its caller.
     */
    fun setScene(scene: String) {
        try {
            if (isEnabled()){
                SkillEngine.getInstance().setScene(scene)
            }
        } catch (e: Exception) {

        }

    }

    /**
     * Sends the command only when the client exists.
     */
    fun startRecord(){
        voiceClient?.sendCommand("start.record")
    }

    fun stopRecord(){
        voiceClient?.sendCommand("stop.record")
    }

    fun setNormalScene() {
        // Switches the engine back to its normal scene name.
        setScene("普通场景")
    }

    /**
     * Both subscriptions use the same client; SpeechService.onCreate calls this before setting its
     * scene.
     */
    fun registerHandlers(){
        //注册语音回调
        registerCommands(voiceClient)
        //注册语音输入文字
        registerInputListener(voiceClient)
    }


    private fun createCommandListener():CommandCallback{
        return object :CommandCallback {
            override fun onCommand(command: String?, jsonStr: String?) {
                Logger.info("registerCommand--[$command]:$jsonStr")
                val deviceInfoProvider= DeviceIdProvider.getInstance()
                deviceInfoProvider.isReceiverRegistered
                // Names that have no branch below, including the subscribed "set.voicemode", fall
                // through to the music-control lookup.
                when (command) {

                    "DUI.MediaController.Sing", "DUI.MediaController.Search" -> {
                        //指令控制
                        val voiceMusicSearch = com.alibaba.fastjson.JSON.parseObject(jsonStr, VoiceMusicSearch::class.java)
                        // Null fields become empty strings so the emptiness checks below decide
                        // which searches are added.
                        val singer = if (voiceMusicSearch.singer == null) "" else voiceMusicSearch.singer
                        val song = if (voiceMusicSearch.song == null) "" else voiceMusicSearch.song

                        // Song comes before singer: song "X" with singer "Y" gives [MUSIC_SEARCH
                        // X, ACTOR_SEARCH Y]. If both are empty, the list stays empty and "[]" is
                        // still sent.
                        val voiceResultBeanList = arrayListOf<VoiceResultBean?>()
                        //直接搜索歌曲
                        if (!TextUtils.isEmpty(song)) {
                            val songBean: VoiceResultBean? = buildResult("MUSIC_SEARCH", song)
                            voiceResultBeanList.add(songBean)
                        }
                        //唱歌手的歌，搜索歌手
                        if (!TextUtils.isEmpty(singer) ) {
                            val songBean: VoiceResultBean? = buildResult("ACTOR_SEARCH", singer)
                            voiceResultBeanList.add(songBean)
                        }
                        val voiceResultBean = JSON.toJSONString(voiceResultBeanList)
                        try {
                            // With the receiver registered, the result goes in-process. Otherwise
                            // it is broadcast, which also finishes all tracked activities.
                            if (deviceInfoProvider.isReceiverRegistered) {
                                SpeechVoiceDispatcher.getInstance().dispatch(voiceResultBean)
                            } else {
                                broadcastVoiceResult(voiceResultBean)
                            }
                        } catch (e: Exception) {
                            Logger.error(e.toString())
                        }



                    }
                    "DUI.MediaController.TV.OpenHomeCategory" -> {
                        // An unknown category makes findPageAction return null, and
                        // sendVoiceResult then sends nothing.
                        val voicePageControl = JSON.parseObject(jsonStr, VoicePageControl::class.java)
                        sendVoiceResult(findPageAction(voicePageControl.category))
                    }
                    "DUI.MediaController.TV.SelectFocus" -> {
                        //翻页翻页
                        val page = com.alibaba.fastjson.JSON.parseObject(jsonStr).getString("page") ?: "0"
                        when (page) {
                            "+1" -> turnPage(1, false)
                            "-1" -> turnPage(-1, false)
                            else -> {

                            }
                        }

                    }
                    "mediacontrol.x.nextpage" ->turnPage(1, false)
                    "mediacontrol.x.prevpage" ->turnPage(-1, false)
                    "mediacontrol.x.seasons" ->handleSeasonsCommand(jsonStr!!)
                    "tvcontrol.k.goback" -> KeySender.getInstance().sendKey(KeyEvent.KEYCODE_BACK)
                    "tvcontrol.x.returnhome" -> if (deviceInfoProvider.isReceiverRegistered) {
                        sendVoiceResult(buildResult("PAGE_CHANGE", "0001"))
                    } else {
                        startSystemPage(0)
                    }

                    "tvsettings.x.opensyssetting" -> if (deviceInfoProvider.isReceiverRegistered) {
                        sendVoiceResult(buildResult("PAGE_CHANGE", "0008"))
                    } else {
                        startSystemPage(1)
                    }
                    "tvsettings.x.opennetsetting" ->startSystemPage(2)
                    else -> {
                        // A null result from an unknown command is dropped by sendVoiceResult.
                        sendVoiceResult(findMusicAction(command))
                    }
                }
            }
        }
    }

    /**
     * 启动系统界面
     */
    private fun startSystemPage(type: Int) {
        // Type 0 opens home, 1 opens system settings and 2 opens wireless settings. Any other type
        // starts an empty intent, whose failure is caught and logged.
        try {
            val intent = Intent()
            when (type) {
                0 -> {
                    intent.action = "android.intent.action.MAIN"
                    // NEW_TASK is needed because the activity is started from the application
                    // context, not from an Activity.
                    intent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP
                            or Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addCategory(Intent.CATEGORY_HOME)
                }
                1 -> {
                    intent.action = android.provider.Settings.ACTION_SETTINGS
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                2 -> {
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.action = android.provider.Settings.ACTION_WIRELESS_SETTINGS
                }
                else -> {
                }
            }
            // Launch failures such as a missing activity are logged instead of being thrown to the
            // command callback.
            App.getInstance().startActivity(intent)
        } catch (e: Exception) {
            Logger.error(e.toString())
        }

    }


    /**
     * For a num of "3", this sends MEDIA_SEASONS whose params are the bean's JSON, with position 3
     * and topPlay true. A non-numeric num throws NumberFormatException, which is not caught here.
     */
    private fun handleSeasonsCommand(content: String) {
        val num = JSON.parseObject(content).getString("num")
        if (!TextUtils.isEmpty(num)) {
            val seasonsBean = MediaSeasonsBean().apply {
                position = num.toInt()
                topPlay = true
            }
            sendVoiceResult(buildResult("MEDIA_SEASONS", JSON.toJSONString(seasonsBean)))

        }

    }

    /**
     * Pairs a context tag, which tells receivers the kind of action, with its params string.
     */
    private fun buildResult(clientContext: String, params: String):VoiceResultBean{
        val voiceResultBean = VoiceResultBean().apply {
            setClientContext(clientContext)
            setParams(params)
        }
        return voiceResultBean

    }

    /**
     * One listener handles every subscribed name; the fixed names are matched in onCommand and the
     * appended music names reach its else branch.
     */
    private fun registerCommands(client: SkillClient?) {
        val commands = mutableListOf(
                "DUI.MediaController.TV.OpenHomeCategory",
                "DUI.MediaController.Search",
                "DUI.MediaController.Sing",
                "set.voicemode",
                "tvcontrol.k.goback",
                "tvcontrol.x.returnhome",
                "tvsettings.x.opennetsetting",
                "tvsettings.x.opensyssetting",
                "mediacontrol.x.seasons",
                "mediacontrol.x.nextpage",
                "mediacontrol.x.prevpage",
                "DUI.MediaController.TV.SelectFocus"
        )
        // Appends the music function names to the same list, so a single subscription call covers
        // both sets.
        addMusicActions(commands)
        val commandHandler = createCommandListener()
        client?.subscribeCommands(commands, commandHandler)
    }



    /**
     * Subscribes only to "context.input.text"; the listener logs each input and takes no other
     * action.
     */
    private fun registerInputListener(client: SkillClient?) {
        val inputTexts = mutableListOf<String>("context.input.text")
        val inputListener = ContextInputListener
        client?.subscribeInputs(inputTexts, inputListener)
    }

    /**
     * Each name added here arrives in onCommand and is resolved through findMusicAction.
     */
    private fun addMusicActions(commands: MutableList<String>) {
        commands.add(SpeechMusicControlAction.SINGLE.getFun())
        commands.add(SpeechMusicControlAction.ORDER.getFun())
        commands.add(SpeechMusicControlAction.MUSIC_REPLAY.getFun())
        commands.add(SpeechMusicControlAction.TRACK_FIRST.getFun())
        commands.add(SpeechMusicControlAction.TRACK_FIRST_SPEECH.getFun())
        commands.add(SpeechMusicControlAction.TRACK_SECOND.getFun())
        commands.add(SpeechMusicControlAction.PLAY_START.getFun())
        commands.add(SpeechMusicControlAction.RESUME_PLAY.getFun())
        commands.add(SpeechMusicControlAction.PLAY_PAUSE.getFun())
        commands.add(SpeechMusicControlAction.NEXT_SONG.getFun())
        commands.add(SpeechMusicControlAction.SWITCH.getFun())
        commands.add(SpeechMusicControlAction.SWITCH_NEXT.getFun())
        commands.add(SpeechMusicControlAction.RECORDER.getFun())
        commands.add(SpeechMusicControlAction.RECORDER_STOP.getFun())
        commands.add(SpeechMusicControlAction.RECYCLE.getFun())
        commands.add(SpeechMusicControlAction.STAR.getFun())
        commands.add(SpeechMusicControlAction.STAR_SPEECH.getFun())
        commands.add(SpeechMusicControlAction.UNSTAR.getFun())
        commands.add(SpeechMusicControlAction.UNSTAR_SPEECH.getFun())
        commands.add(SpeechMusicControlAction.FULLSCREEN.getFun())
    }

    /**
     * Finishes every tracked activity before sending. The explicit package and component mean that
     * only the named receiver in this app gets the JSON, under the "voiceResult" extra.
     */
    private fun broadcastVoiceResult(result: String) {
        val application: Application = App.getInstance()
        val packageName = application.packageName
        ActivityStack.getInstance().finishAll()
        val intent = Intent("com.calnovo.karaoke.voice.result")
        intent.putExtra("voiceResult", result)
        intent.setPackage(packageName)
        intent.component = ComponentName(packageName, "cn.calnovo.karaoke.box.voice.sk.SKReceiver")
        App.getInstance().sendBroadcast(intent)
    }



    /**
     * Looks up the command in SpeechMusicControlAction and copies its context and function code
     * into a new bean. Returns null when the lookup finds nothing.
     */
    private fun findMusicAction(command: String?): VoiceResultBean? {
        val musicControlAction = SpeechMusicControlAction.getAction(command)
        if (null != musicControlAction) {
            val voiceResultBean = VoiceResultBean()
            voiceResultBean.setClientContext(musicControlAction.getContext())
            voiceResultBean.setParams(musicControlAction.getFunCode())
            return voiceResultBean
        }
        return null
    }

    /**
     * Does the same as findMusicAction, but uses the page action table keyed by the spoken
     * category.
     */
    private fun findPageAction(command: String?): VoiceResultBean? {
        val musicControlAction = SpeechPageAction.getAction(command)
        if (null != musicControlAction) {
            val voiceResultBean = VoiceResultBean()
            voiceResultBean.setClientContext(musicControlAction.getContext())
            voiceResultBean.setParams(musicControlAction.getFunCode())
            return voiceResultBean
        }
        return null
    }

    /**
     * Every caller shown passes seasons as false. For example, turnPage(1, false) sends TURN_PAGE
     * with the fastjson serialization of the bean as params.
     */
    private fun turnPage(page: Int, seasons: Boolean) {
        val turnPageBean = TurnPageBean().apply {
            this.page = page
            this.seasons = seasons
        }
        sendVoiceResult(buildResult("TURN_PAGE", JSON.toJSONString(turnPageBean)))
    }

    /**
     * Wraps the bean in a one-element list so receivers always get a JSON array, the same shape as
     * search results. It always goes through the dispatcher, whether or not the receiver is
     * registered.
     */
    private fun sendVoiceResult(voiceResultBean: VoiceResultBean?) {
        if (null!=voiceResultBean){
            val resultList= mutableListOf<VoiceResultBean>()
            resultList.add(voiceResultBean)
            val voiceResultBeanList = JSON.toJSONString(resultList)
            SpeechVoiceDispatcher.getInstance().dispatch(voiceResultBeanList)
        }

    }


   /**
    * A stateless singleton shared by the subscription; its text branch is empty, so input is only
    * logged.
    */
   private object ContextInputListener:InputCallback{
        override fun onInput(command: String?, content: String?) {

            Log.d("DskSkillHelper", "[$command]:$content")
            when (command) {
                "context.input.text" -> {
                }
            }
        }
    }


}
