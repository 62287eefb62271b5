package cn.telderex.android.appfuse.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.util.Log;

/**
 * 日志：写到 android.util.Log，同时追加到日志文件（BugReportActivity 把该文件附在报告里）
 */
public class FileLog {

	private static final String LOG_FILE_NAME = "appfuse_log.txt";
	private static File logFile;

	/** 日志文件，在 java.io.tmpdir（Android 上为应用的缓存目录）下 */
	public static synchronized File getLogFile() {
		if (logFile == null) {
			logFile = new File(System.getProperty("java.io.tmpdir"), LOG_FILE_NAME);
		}
		return logFile;
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
		append("E", tag, msg, tr);
	}

	public static void w(String tag, String msg, Throwable tr) {
		Log.w(tag, msg, tr);
		append("W", tag, msg, tr);
	}

	private static synchronized void append(String level, String tag, String msg, Throwable tr) {
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date());
		Writer writer = null;
		try {
			File file = getLogFile();
			file.getParentFile().mkdirs();
			writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
			writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
			if (tr != null) {
				writer.write(Log.getStackTraceString(tr));
				writer.write("\n");
			}
		} catch (IOException e) {
			Log.w("FileLog", "写日志文件失败", e);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					Log.w("FileLog", "关闭日志文件失败", e);
				}
			}
		}
	}
}
