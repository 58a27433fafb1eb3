/*
 * Appends text log entries to a per-day file under CalnovoBox/Log in the storage root, or in the
 * app cache dir when no storage root is returned. init must run first: it picks the folder and
 * starts a HandlerThread whose WriteHandler does the file writes. log builds the file and the
 * entry on the caller's thread, then hands them to that handler in a Bundle, so writes happen one
 * after another in call order. Each entry is also printed to logcat.
 */
package cn.calnovo.karaoke.box.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.calnovo.sdk.util.FileUtil;

import java.io.File;
import java.io.FileWriter;

/**
 * 文件日志封装
 */

public class FileLogger {
    private static FileLogger instance;

    public static FileLogger getInstance(){
        if(instance == null){
            synchronized (FileLogger.class){
                if(instance == null){
                    instance = new FileLogger();
                }
            }
        }
        return instance;
    }

    private Handler handler;
    private String logDir;

    public void init(Context context){
        //若存储不可用,则写到内置存储上
        logDir = FileUtil.getStorageRoot(context);
        if(logDir == null || logDir.length() == 0)
            logDir = context.getCacheDir().getAbsolutePath();
        HandlerThread handlerThread = new HandlerThread("leikeLogType");
        handlerThread.start();
        // Messages are handled on the HandlerThread's looper, so only that thread touches the log
        // files.
        handler = new WriteHandler(handlerThread.getLooper());
    }

    class WriteHandler extends Handler{
        WriteHandler(Looper looper){
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FileWriter fileWriter = null;
            try {
                Bundle bundle = (Bundle) msg.obj;
                File file = new File(bundle.getString("file"));
                String content = bundle.getString("content");
                // The true flag appends, so each entry is added to the end of the day's file.
                fileWriter = new FileWriter(file, true);
                fileWriter.write(content);
                fileWriter.flush();
                fileWriter.close();

            }catch (Exception e){
                // On a failed write the writer, if it was opened, is flushed and closed again; the
                // entry itself is lost.
                if(fileWriter != null) {
                    try {
                        fileWriter.flush();
                        fileWriter.close();
                    } catch (Exception e1) {
                        com.orhanobut.logger.Logger.e(e1.toString());
                    }
                }
            }
        }
    }

    public void log(String loggerContent) {
        try {
            long curTime = TimeUtil.getInstance().getCurrentTimeMillis();
            // The file name joins the formatted day, the channel and the device id, so all entries
            // of one day on a device share a file.
            File file = FileUtil.createFile(logDir + "/CalnovoBox/Log/", TimeUtil.getInstance().formatDate(curTime, "yyyy-MM-dd") + "-" +
                    DeviceIdProvider.getInstance().getChannel() + "-" + DeviceIdProvider.getInstance().getDeviceId() + ".txt");
            //文件内容编写
            String content ="\ndeviceId"+":"+ DeviceIdProvider.getInstance().getDeviceId()+"\n"
                            +"writeTime"+":"+curTime+"\n"
                            +"contentValue"+":"+loggerContent+"\n";
            //将编写信息通过消息发送
            Bundle bundle = new Bundle();
            bundle.putString("file", file.toString());
            bundle.putString("content", content);
            // If init has not run, handler is null; the exception is caught below and logged, and
            // the entry is dropped.
            handler.sendMessage(handler.obtainMessage(0, bundle));
            //输出日志
            Log.e("CalnovoLog", content);
        }catch (Exception e){
            com.orhanobut.logger.Logger.e(e.toString());
        }
    }
}
