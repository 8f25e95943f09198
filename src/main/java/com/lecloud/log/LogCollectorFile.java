/*
 * Receives log lines one at a time from a LogDog reader and writes each one, plus a separator, to
 * a single file. The writer opens lazily on the first line and closes when the reader reports the
 * end. Because the file is opened without append, the first line of each new round truncates it.
 */
package com.lecloud.log;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Writes the collected log lines to lecloud/log/player.log under the app's files directory; each
 * collection replaces the previous file.
 */
public class LogCollectorFile implements LogDog.LogHandler {
    private final File file;
    private Writer writer;

    public LogCollectorFile(Context context) {
        file = new File(context.getFilesDir(), "lecloud/log/player.log");
    }

    @Override
    public void addNewLogLine(String line) {
        try {
            if (writer == null) {
                file.getParentFile().mkdirs();
                writer = new FileWriter(file, false);
            }
            writer.write(line);
            writer.write(Constant.LINE_SEPARATOR);
        } catch (IOException e) {
            // A failed write is printed and the line is lost; the writer stays open for the next
            // line.
            e.printStackTrace();
        }
    }

    @Override
    public void finishedReadingLogs() {
        try {
            if (writer != null) {
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Cleared even if close failed, so the next line opens a fresh, truncated file.
        writer = null;
    }
}
