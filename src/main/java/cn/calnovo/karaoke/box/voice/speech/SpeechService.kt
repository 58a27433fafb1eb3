/*
 * An unbindable Android service that starts voice handling when created: it registers the skill
 * helper's handlers and then sets the karaoke scene. Start requests do nothing further.
 */
package cn.calnovo.karaoke.box.voice.speech

import android.app.Service
import android.content.Intent
import android.os.IBinder

class SpeechService: Service() {
    companion object {


    }

    override fun onBind(intent: Intent): IBinder? {
        return null

    }

    override fun onCreate() {
        super.onCreate()

        DskSkillHelper.instance.registerHandlers()
        DskSkillHelper.instance.setScene("星河专业K歌")

    }




    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            "cn.calnovo.karaoke.voiceservice.speech"
            -> {



            }

        }


        // The service is not recreated by the system if it is killed.
        return START_NOT_STICKY
    }






}
