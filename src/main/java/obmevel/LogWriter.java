/*
 * Writes text files into a "logs" directory under external storage, creating the directory when it
 * is missing. saveLog overwrites a file on the calling thread, shows a toast for success or
 * failure, and sets the static logEnabled flag. appendLog does nothing until that flag is set, and
 * after that it appends on a new thread for each call.
 */
package obmevel;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class LogWriter {

    /**
     * Starts false and is set only by saveLog; nothing here sets it back, so appends stay enabled
     * for the rest of the process.
     */
    public static boolean logEnabled = false;

    public static void saveLog(Context context, String fileName, String data) {
        try {
            // Set before the write, so even a save that fails still enables later appends.
            logEnabled = true;
            File root = new File(Environment.getExternalStorageDirectory() + "/logs");
            if (!root.exists()) {
                root.mkdirs();
            }

            File logFile = new File(root, fileName);
            // Without the append flag, FileWriter truncates any existing file of that name.
            FileWriter writer = new FileWriter(logFile);
            try {
                writer.write(data);
                writer.flush();
            } finally {
                writer.close();
            }
            SdkUtils.showCustomToast(context, "", "Saved", Toast.LENGTH_SHORT, SdkUtils.playerState);
        } catch (Exception e) {
            SaavnLogger.info("Saavn log", e + "");
            SdkUtils.showCustomToast(context, "", "Saavn log", Toast.LENGTH_SHORT, SdkUtils.playerState);
            e.printStackTrace();
        }
    }

    public static void appendLog(final String fileName, final String data) {
        if (logEnabled) {
            // The write runs off the caller's thread, so appendLog returns before the data is on
            // disk, and write errors are only printed.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        File root = new File(Environment.getExternalStorageDirectory() + "/logs");
                        if (!root.exists()) {
                            root.mkdirs();
                        }

                        File logFile = new File(root, fileName);
                        FileWriter writer = new FileWriter(logFile, true);
                        try {
                            writer.append(data);
                            writer.flush();
                        } finally {
                            writer.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }
}
