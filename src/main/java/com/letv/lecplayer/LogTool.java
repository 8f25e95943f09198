/*
 * Level-filtered logger that sends every line to the native print_native through LecPlayer. Each
 * of v, d, i, w and e tests its bit in the shared mask sLogLevel before doing any work. It then
 * builds "[tag] message", adds an optional stack trace, and prints the result under the fixed tag
 * LECMediaplayer. The varargs forms first format their arguments through formatString. Because
 * print calls a static method of LecPlayer, logging can initialise that class and load its native
 * library if that has not happened yet.
 */
package com.letv.lecplayer;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

public class LogTool {
	private static final String TAG = "LECMediaplayer";
	/**
	 * Priority passed to the native side; the values 2 to 6 match android.util.Log's VERBOSE to
	 * ERROR.
	 */
	private static final int VERBOSE = 2;
	private static final int DEBUG = 3;
	private static final int INFO = 4;
	private static final int WARN = 5;
	private static final int ERROR = 6;

	/**
	 * Mask bits, separate from the priorities above: VERBOSE_LEVEL is 1, and each following level
	 * doubles up to ERROR_LEVEL at 16.
	 */
	public static final int VERBOSE_LEVEL = 1;
	public static final int DEBUG_LEVEL = 1 << 1;
	public static final int INFO_LEVEL = 1 << 2;
	public static final int WARN_LEVEL = 1 << 3;
	public static final int ERROR_LEVEL = 1 << 4;

	/**
	 * The default 16|8|4|2 = 30 enables debug through error and leaves verbose off.
	 */
	private static int sLogLevel = ERROR_LEVEL | WARN_LEVEL | INFO_LEVEL | DEBUG_LEVEL;

	/**
	 * Replaces the whole mask: ERROR_LEVEL | WARN_LEVEL = 24 drops info and debug, and 0 turns all
	 * logging off.
	 */
	public static final void setLogLevel(int level) {
		sLogLevel = level;
	}

	public static final void v(String tag, String msg) {
		if ((sLogLevel & VERBOSE_LEVEL) != 0) {
			print(VERBOSE, TAG, buildLog(tag, msg, null));
		}
	}

	public static final void v(String tag, String msg, Throwable tr) {
		if ((sLogLevel & VERBOSE_LEVEL) != 0) {
			print(VERBOSE, TAG, buildLog(tag, msg, tr));
		}
	}

	/**
	 * Chosen only when at least one argument follows the format. A lone message uses the
	 * two-String form, and a trailing Throwable uses the three-argument form.
	 */
	public static final void v(String tag, String format, Object... args) {
		v(tag, null, format, args);
	}

	public static final void v(String tag, Throwable tr, String format,
			Object... args) {
		if ((sLogLevel & VERBOSE_LEVEL) != 0) {
			format = formatString(format, args);
			print(VERBOSE, TAG, buildLog(tag, format, tr));
		}
	}

	public static final void d(String tag, String msg) {
		if ((sLogLevel & DEBUG_LEVEL) != 0) {
			print(DEBUG, TAG, buildLog(tag, msg, null));
		}
	}

	public static final void d(String tag, String msg, Throwable tr) {
		if ((sLogLevel & DEBUG_LEVEL) != 0) {
			print(DEBUG, TAG, buildLog(tag, msg, tr));
		}
	}

	public static final void d(String tag, String format, Object... args) {
		d(tag, null, format, args);
	}

	public static final void d(String tag, Throwable tr, String format,
			Object... args) {
		if ((sLogLevel & DEBUG_LEVEL) != 0) {
			format = formatString(format, args);
			print(DEBUG, TAG, buildLog(tag, format, tr));
		}
	}

	public static final void i(String tag, String msg) {
		if ((sLogLevel & INFO_LEVEL) != 0) {
			print(INFO, TAG, buildLog(tag, msg, null));
		}
	}

	public static final void i(String tag, String msg, Throwable tr) {
		if ((sLogLevel & INFO_LEVEL) != 0) {
			print(INFO, TAG, buildLog(tag, msg, tr));
		}
	}

	public static final void i(String tag, String format, Object... args) {
		i(tag, null, format, args);
	}

	public static final void i(String tag, Throwable tr, String format,
			Object... args) {
		if ((sLogLevel & INFO_LEVEL) != 0) {
			format = formatString(format, args);
			print(INFO, TAG, buildLog(tag, format, tr));
		}
	}

	public static final void w(String tag, String msg) {
		if ((sLogLevel & WARN_LEVEL) != 0) {
			print(WARN, TAG, buildLog(tag, msg, null));
		}
	}

	public static final void w(String tag, String msg, Throwable tr) {
		if ((sLogLevel & WARN_LEVEL) != 0) {
			print(WARN, TAG, buildLog(tag, msg, tr));
		}
	}

	public static final void w(String tag, String format, Object... args) {
		w(tag, null, format, args);
	}

	public static final void w(String tag, Throwable tr, String format,
			Object... args) {
		if ((sLogLevel & WARN_LEVEL) != 0) {
			format = formatString(format, args);
			print(WARN, TAG, buildLog(tag, format, tr));
		}
	}

	public static final void e(String tag, String msg) {
		if ((sLogLevel & ERROR_LEVEL) != 0) {
			print(ERROR, TAG, buildLog(tag, msg, null));
		}
	}

	public static final void e(String tag, String msg, Throwable tr) {
		if ((sLogLevel & ERROR_LEVEL) != 0) {
			print(ERROR, TAG, buildLog(tag, msg, tr));
		}
	}

	public static final void e(String tag, String format, Object... args) {
		e(tag, null, format, args);
	}

	public static final void e(String tag, Throwable tr, String format,
			Object... args) {
		if ((sLogLevel & ERROR_LEVEL) != 0) {
			format = formatString(format, args);
			print(ERROR, TAG, buildLog(tag, format, tr));
		}
	}

	private static final void print(int level, String tag, String msg) {
		LecPlayer.print_native(level, tag, msg);
	}

	/**
	 * A tag of "Codec" and a message of "start error" with no throwable give "[Codec] start
	 * error". With a throwable, a newline and its trace follow the message.
	 */
	private static final String buildLog(String tag, String msg,
			Throwable tr) {
		String stacktrace;
		if (tr != null) {
			stacktrace = msg + '\n' + getStackTraceString(tr);
		} else {
			stacktrace = msg;
		}
		return new StringBuffer().append("[").append(tag).append("] ")
				.append(stacktrace).toString();
	}

	/**
	 * %d and %f become %s so that any argument prints through toString: "w=%d h=%f" with 1920 and
	 * 1.5 gives "w=1920 h=1.5".
	 */
	private static String formatString(String format, Object... args) {
		String result = format;
		try {
			result = String.format(result.replaceAll("%d", "%s").replaceAll("%f", "%s"), args);
		} catch (Exception ex) {
			// The fallback logs through the two-String e, which does not call formatString, so it
			// cannot recurse. The raw format then gets each argument appended after ", ", and a
			// null format ends up as "null, " followed by the arguments.
			e(TAG, "formatString failed. " + ex.toString());
			if (args != null) {
				for (Object arg : args) {
					result += ", " + arg;
				}
			}
		}
		return result;
	}

	/**
	 * Returns "" for null or when any cause in the chain is an UnknownHostException, so such
	 * failures log only their message.
	 */
	public static String getStackTraceString(Throwable tr) {
		if (tr == null) {
			return "";
		}
		for (Throwable t = tr; t != null; t = t.getCause()) {
			if (t instanceof UnknownHostException) {
				return "";
			}
		}
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw, false);
		tr.printStackTrace(pw);
		pw.flush();
		return sw.toString();
	}
}
