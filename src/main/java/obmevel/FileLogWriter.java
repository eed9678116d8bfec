/*
 * Appends one line to a log file under the app's external files directory: the current time in
 * milliseconds, the tag, a colon and the message. The File reference lives on the shared
 * FileLogger and is rebuilt whenever it is null or the file no longer exists.
 */
package obmevel;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileLogWriter implements Runnable {
    public final FileLogger logger;
    public final String message;
    public final String tag;

    public FileLogWriter(FileLogger fileLogger, String tag, String message) {
        this.logger = fileLogger;
        this.tag = tag;
        this.message = message;
    }

    @Override
    public void run() {
        String status;
        File file = this.logger.logFile;
        // getExternalFilesDir returns null when shared storage is unavailable, and the message is
        // then dropped without any log.
        if (file == null || !file.exists()) {
            FileLogger fileLogger = this.logger;
            File externalFilesDir = fileLogger.context.getExternalFilesDir("logger_dir");
            if (externalFilesDir == null) {
                return;
            }
            fileLogger.logFile = new File(externalFilesDir.getAbsolutePath() + "/logd.txt");
        }
        if (this.logger.logFile.exists()) {
            status = "logger file exists now!";
        } else {
            status = "logger file still does not exists!";
        }
        SaavnLogger.info("file_logger", status);
        try {
            // Append mode keeps earlier lines. close sits in finally, so the writer is released
            // even when append fails, and IO errors are printed rather than thrown.
            FileWriter fileWriter = new FileWriter(this.logger.logFile, true);
            try {
                fileWriter.append(System.currentTimeMillis() + " " + this.tag + " : " + this.message + "\n");
                fileWriter.flush();
            } finally {
                fileWriter.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
