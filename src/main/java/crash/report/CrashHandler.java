/*
 * Logs uncaught exceptions to files, then passes them on to the handler that was installed before.
 * The constructor installs this object as the process-wide default handler. When a thread dies,
 * the stack trace is written to a timestamped .log file in a CrashLog folder on external storage,
 * and the crash then goes to the earlier handler.
 */
package crash.report;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashHandler implements Thread.UncaughtExceptionHandler {


    private Thread.UncaughtExceptionHandler defaultHandler;
    private SimpleDateFormat dateFormat;
    public CrashHandler() {
        // The pattern uses hyphens in the time, so the file name holds only digits, hyphens and
        // one space.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.getDefault());
        // The previous handler must be read before this object replaces it; in the other order,
        // the stored handler would be this object itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    private String stackTraceToString(Throwable throwable) {
        Throwable cause = throwable;
        while (cause != null) {
            // If any cause in the chain is an UnknownHostException, the result is an empty string,
            // so the log file is created but gets no content.
            if (cause instanceof UnknownHostException) {
                return "";
            }
            cause = cause.getCause();
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }


    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        saveCrashLog(ex);
        return false;
    }

    private void saveCrashLog(Throwable throwable) {
        String fileName = dateFormat.format(new Date()) + ".log";
        File dir = new File(Environment.getExternalStorageDirectory() + "/Acmesoft/CrashLog/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        try {
            // Append mode means two crashes within the same second go into one file.
            boolean append = true;
            FileOutputStream fos = new FileOutputStream(file, append);
            String errorMsg = this.stackTraceToString(throwable);
            fos.write(errorMsg.getBytes());
            fos.flush();
            fos.close();
        } catch (Exception e) {
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        handleException(ex);
        // The crash is forwarded only after the log is written, so the earlier handler still runs.
        defaultHandler.uncaughtException(thread, ex);
    }
}
