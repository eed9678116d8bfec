/*
 * Writes each log message to the platform log and, when file logging is enabled, also hands it to
 * a background handler thread. The enabled flag is read once from a stored boolean preference when
 * the shared instance is built. getInstance keeps the context from its first call and ignores
 * later ones.
 */
package obmevel;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import java.io.File;

public class FileLogger {
    public static FileLogger instance;
    public Context context;
    public HandlerThread loggerThread = null;
    public Handler loggerHandler = null;
    public boolean fileLoggingEnabled = false;
    public File logFile = null;

    public FileLogger(Context context) {
        this.context = context;
        fileLoggingEnabled = AppUtils.getBooleanPref(context, "app_state", "fileLoggingEnabled", false);
    }

    public static FileLogger getInstance(Context context) {
        if(instance == null) {
            instance = new FileLogger(context);
        }

        return instance;
    }

    public void log(String tag, String message) {
        if(fileLoggingEnabled) {
            // The thread and its handler are created on the first logged message while logging is
            // enabled, so every write runs in posting order on that one thread.
            if(loggerThread == null) {
                loggerThread = new HandlerThread("LoggerThread", Process.THREAD_PRIORITY_BACKGROUND);
                loggerThread.start();
                loggerHandler = new Handler(loggerThread.getLooper());
            }

            loggerHandler.post(new FileLogWriter(this, tag, message));
        }

        // Runs whether or not file logging is on.
        SaavnLogger.info(tag, message);
    }
}
