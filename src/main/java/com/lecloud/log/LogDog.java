/*
 * Gathers diagnostic output for a feedback report: it queries a local HTTP server on port 8000 for
 * player debug, dynamic and media info, runs shell commands, and reads the logcat dump line by
 * line. generateLogFeedback does this on a new thread and feeds the logcat lines to a lazily
 * created LogCollectorFile acting as the LogHandler. Lines fetched over HTTP or from a shell are
 * also echoed to KLog under the LECMediaPlayer tag.
 */
package com.lecloud.log;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class LogDog {
	public static final String HTTP_CURL = "curl";
	public static final String LEC_MEDIA_PLAYER = "LECMediaPlayer";

	public static final String HTTP_PLAYER_URL = "http://127.0.0.1:8000";
	public static final String HTTP_PLAYER_DYNAMIC = HTTP_PLAYER_URL
			+ "/getdynamicinfo";
	public static final String HTTP_PLAYER_MEDIA = HTTP_PLAYER_URL
			+ "/getmediainfo";
	public static final String HTTP_PLAYER_DEBUG = HTTP_PLAYER_URL
			+ "/getdebuginfo";

	static LogCollectorFile logf;

		public static void generateLogFeedback(final Context context) {
				new Thread() {
					@Override
					public void run() {
						// logf is a static field, so the first context passed creates the
						// collector and later calls reuse it.
						if (logf == null)
							logf = new LogCollectorFile(context){

							};
						getPlayerLog_getdebuginfo();
						getPlayerLog_getdynamicinfo();
						getPlayerLog_getmediainfo();
						// A null filter array means only lines carrying this process id are kept.
						generateLog(logf, null);
					}
					
				}.start();
		}

	public static String executeShell(String shellString) {
		StringBuilder sbLog = new StringBuilder();
		Process process;
		try {
			// exec splits the string on whitespace and runs it without a shell, so pipes and
			// redirections are not interpreted.
			process = Runtime.getRuntime().exec(shellString);

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					process.getInputStream()));

			String line = null;
			while ((line = reader.readLine()) != null) {
				KLog.d(LEC_MEDIA_PLAYER, line);
				sbLog.append(line);
				sbLog.append("\n");
			}

			reader.close();

		} catch (Throwable e) {
			// Any failure, including IOException, escapes unchecked, so the caller gets no partial
			// output.
			throw LogDog.<RuntimeException>rethrow(e);
		}
		return sbLog.toString();
	}

	public static String executeHttpReuqest(String httpUrl) {
		StringBuilder sbLog = new StringBuilder();
		HttpURLConnection connection = null;
		BufferedReader reader = null;
		// （1）使用URL构造方法，创建一个URL实例；
		String address = httpUrl;
		try {

			// （2）调用URL的openConnection()方法,获取HttpURLConnection对象实例;
			URL url = new URL(address);
			connection = (HttpURLConnection) url.openConnection();
			// （3）设置请求方法;
			connection.setConnectTimeout(5000);
			connection.setRequestMethod("GET");
			// （7）最后，调用getInputStream()方法返回服务器的数据，一般用BufferReader进行获取。

			if (connection.getResponseCode() == 200) {
				reader = new BufferedReader(new InputStreamReader(
						connection.getInputStream()));

				String line = null;
				while ((line = reader.readLine()) != null) {
					KLog.d(LEC_MEDIA_PLAYER, line);
					sbLog.append(line);
					sbLog.append("\n");
				}
			} else {
				return null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// This cleanup also runs on the early null return.
			if (connection != null) {
				// （8）记得关闭连接;
				connection.disconnect();
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return sbLog.toString();
	}

	public static String getPlayerLog_getdebuginfo() {
		return executeHttpReuqest(HTTP_PLAYER_DEBUG);
	}

	public static String getPlayerLog_getdynamicinfo() {
		return executeHttpReuqest(HTTP_PLAYER_DYNAMIC);
	}

	public static String getPlayerLog_getmediainfo() {
		return executeHttpReuqest(HTTP_PLAYER_MEDIA);
	}

	public static void generateLog(LogHandler logHandler, String cmd,
			String[] filters, boolean usePid) {
		try {
			if (logHandler != null) {
				final Process process = Runtime.getRuntime().exec(cmd);
				final BufferedReader proccessOutput = new BufferedReader(
						new InputStreamReader(process.getInputStream()));
				// % 5d pads the pid to width five with spaces, so pid 123 yields "(  123)", the
				// form logcat -v time prints after the tag.
				final String pidSearch = usePid ? String.format("(% 5d)",
						android.os.Process.myPid()) : null;
				while (true) {
					final String line = proccessOutput.readLine();
					if (line == null) {
						// End of stream
						break;
					}
					boolean useLine = true;
					// With usePid false every line is kept and filters are ignored; with it true a
					// line passes if it holds the pid or contains any filter string.
					if (usePid) {
						useLine = false;
						if (pidSearch != null && line.contains(pidSearch)) {
							useLine = true;
						} else if (filters != null) {
							for (int i = 0; i < filters.length; i++) {
								if (line.contains(filters[i])) {
									useLine = true;
									break;
								}
							}
						}
					}
					if (useLine) {
						logHandler.addNewLogLine(line);
					}
				}
				// Called once after the stream ends; an IOException skips it.
				logHandler.finishedReadingLogs();
				proccessOutput.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void generateLog(LogHandler logHandler, String[] filters) {
		// -d dumps the current buffer and exits, so the read loop ends instead of following new
		// output.
		generateLog(logHandler, "logcat -d -v time", filters, true);
	}

	// Rethrows checked exceptions without declaring them.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Receives the log lines read by generateLog.
	 */
	public interface LogHandler {
		/**
		 * Called once per kept line, in logcat order, on the thread running generateLog.
		 */
		void addNewLogLine(final String line);

		void finishedReadingLogs();
	}
}
