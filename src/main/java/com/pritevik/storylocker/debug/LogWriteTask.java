/*
 * Appends one line to a per-day log file when run. The line holds the time, level, tag and message
 * given at construction, and the file in DebugLogUtil.logDir is named from the date.
 */
package com.pritevik.storylocker.debug;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Date;

/**
 * Writes the log message into file in an asynchronous manner.
 *
 */
final class LogWriteTask implements Runnable {
    final String level;
    final String tag;
    final String message;

    LogWriteTask(String level, String tag, String message) {
        this.level = level;
        this.tag = tag;
        this.message = message;
    }

    @Override
    public void run() {
        // One Date feeds both formats, so the file's day and the line's time always agree.
        Date now = new Date();
        String date = DebugLogUtil.dateFormat.format(now);
        String time = DebugLogUtil.timeFormat.format(now);
        String content = time + "    "
                + level + "    " + tag + "    " + message;

        File recLogFile = new File(DebugLogUtil.logDir,
                date + "_" + DebugLogUtil.LOG_FILE_NAME);
        try {
            // The true flag opens the file for appending, so earlier lines from that day are kept.
            FileOutputStream fos = new FileOutputStream(recLogFile, true);
            try {
                OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
                BufferedWriter bw = new BufferedWriter(osw);
                bw.write(content);
                bw.newLine();
                bw.close();
                osw.close();
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            // A failed write is only printed, so that entry is lost.
            e.printStackTrace();
        }
    }
}
