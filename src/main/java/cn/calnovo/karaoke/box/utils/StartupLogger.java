/*
 * Records startup steps as lines in one log file per instance under Calnovo/StartUpLog.
 * getInstance names the file after the time of its first call when enabled is set, logEvent
 * formats a line and queues it on a single-thread executor, and writeToFile appends it. reset
 * drops the file name and the instance, so the next getInstance starts a new file.
 */
package cn.calnovo.karaoke.box.utils;

import cn.calnovo.karaoke.box.storage.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 开机日志记录
 */
public class StartupLogger {
    private static boolean enabled;
    private static String logFileName;

    private static String generateFileName(){
        // Hyphens instead of colons keep the time usable in a file name.
        return new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.getDefault()).format(new Date()) + ".log";
    }

    private static StartupLogger instance;

    public static synchronized StartupLogger getInstance(){
        if(instance == null){
            instance = new StartupLogger();
            if(enabled){
                logFileName = generateFileName();
            }
        }
        return instance;
    }

    private ExecutorService executor = null;

    private synchronized void writeToFile(String content){
        File dir = new File(StorageUtil.Companion.getInstance().getFilePath() + "/Calnovo/StartUpLog/");
        if(!dir.exists()){
            dir.mkdirs();
        }
        File file = new File(dir, logFileName);
        try{
            // Write errors are swallowed and the line is lost.
            FileOutputStream fileOutputStream = new FileOutputStream(file, true);
            fileOutputStream.write(content.getBytes());
            fileOutputStream.flush();
            fileOutputStream.close();
        }catch (Exception e){
        }
    }

    public void reset(){
        logFileName = null;
        instance = null;
    }

    public void logEvent(String funcName, String desc){
        // Lines are written only when enabled is true, the channel equals one fixed value and
        // APPUtils.isStartupLogAllowed() agrees.
        if(enabled
                && "online_opera_cibn_chuangwei".equals(DeviceIdProvider.getInstance().getChannel())
                && APPUtils.isStartupLogAllowed()) {
            final String line = "date:" + new SimpleDateFormat("MM-dd HH-mm-ss", Locale.getDefault()).format(new Date()) + ","
                    + "func:" + funcName + "," + "desc:" + desc + "\n";
            if(executor == null){
                // One thread runs the tasks in submission order, so lines land in the order
                // logEvent was called.
                executor = Executors.newFixedThreadPool(1);
            }

            executor.execute(new Runnable() {
                @Override
                public void run() {
                    writeToFile(line);
                }
            });
        }
    }
}
