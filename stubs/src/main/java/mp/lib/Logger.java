/*
 * Stand-in for the logger of a payment SDK whose utility parts the statistics use: it writes to
 * the Android log.
 */
package mp.lib;

import android.util.Log;

public class Logger {

	public static final String TAG = "mp.lib";
	public static final Logger instance = new Logger();

	public void error(String message) {
		Log.e(TAG, message);
	}

	public void error(String message, Throwable throwable) {
		Log.e(TAG, message, throwable);
	}

	public void warn(String message) {
		Log.w(TAG, message);
	}

	public void debug(String message) {
		Log.d(TAG, message);
	}
}
