package statistics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;

/**
 * Reads the sessions that StatsSession's background saver writes to the cache dir.
 */
public class SavedSessions {

	public static File file(File cacheDir) {
		return new File(cacheDir, StatsSession.sessionFileName);
	}

	/**
	 * Waits up to five seconds for the file to hold {@code count} sessions, the last one saved by
	 * StatsSession (with its "i" info).
	 */
	public static JSONArray await(File file, int count) throws Exception {
		JSONArray sessions = new JSONArray();
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			try (InputStream in = new GZIPInputStream(new FileInputStream(file))) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				in.transferTo(out);
				sessions = new JSONArray(out.toString("UTF-8"));
				if (sessions.length() >= count && sessions.getJSONObject(sessions.length() - 1).has("i")) {
					return sessions;
				}
			} catch (Exception notYetWritten) {
			}
		}
		throw new AssertionError("expected " + count + " saved sessions, found " + sessions.length());
	}
}
