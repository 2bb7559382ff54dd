/*
 * Collects app usage statistics as JSON sessions and stores them gzipped in the app cache
 * directory. startSession builds a session object holding an event list "l" and a device and app
 * info object "i". logEvent, logEventWithParams and putSessionParam add to that object. endSession
 * hands it to a background thread, which appends it to the previously saved sessions and rewrites
 * the file. All state is static, so only one session is open at a time, and starting another
 * replaces the current one without saving it.
 */
package statistics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import mp.lib.Logger;
import mp.lib.TelephonyInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatsSession {
    /**
     * When false, the session methods return at once and no session file is written.
     */
    private static boolean enabled = true; //enabled by default

	/**
	 * Null until startSession succeeds and again after endSession; the logging methods treat null
	 * as "session not started".
	 */
	private static JSONObject currentSession;
    /**
     * Memoizes getApkSource; null also means "not computed", so a failed or non-matching lookup is
     * repeated on every call.
     */
    private static String cachedApkSource = null;
    /**
     * One file in the cache directory holds all saved sessions as a single gzipped JSON array.
     */
    static String sessionFileName = "session-data.file";
    /**
     * 36 symbols, letters then digits, indexed by alphabetChar when getApkSource builds its
     * three-character code.
     */
    private static char[] alphabet = { 'A','B','C','D','E','F','G','H','I','J','K','L','M','N','O','P','Q','R','S','T','U','V','W','X','Y','Z','0','1','2','3','4','5','6','7','8','9' };

    /**
     * Start a new statistics session.
     * @param context - activity's Context
     */
	public static void startSession(Context context) {
        if (!enabled)
            return;
        currentSession = new JSONObject();
        try {
            currentSession.put("l", new JSONArray());
            // createSessionInfo can throw; the session is then discarded, so later events are
            // rejected instead of going into a half-built object.
            currentSession.put("i", createSessionInfo(context));
        } catch (JSONException e) {
            Logger.instance.error("Statistics: Error while starting session", e);
            currentSession = null;
        }
	}

    /**
     * Log event in the current session.
     * @param logCode - code of the event
     */
	public static void logEvent(String logCode) {
        // An empty table is passed so the event still carries an empty "p" object.
        logEventWithParams(logCode, new Hashtable<String, String>());
	}

    /**
     * Log event with parameters in the current session.
     * @param logCode - code of the event
     * @param params - parameters of the event
     */
    public static void logEventWithParams(String logCode, Map params) {
        if (!enabled)
            return;
        if (currentSession != null) {
            try {
                JSONObject event = new JSONObject();
                // Each event records its params, a millisecond timestamp and its code, e.g.
                // {"p":{},"ts":1700000000000,"e":"start"}.
                event.put("p", new JSONObject(params));
                event.put("ts", System.currentTimeMillis());
                event.put("e", logCode);
                currentSession.getJSONArray("l").put(event);
            } catch (JSONException e) {
                Logger.instance.warn("Statistics: Error while adding event " + logCode + ", " + e);
            }
        } else {
            Logger.instance.error("Statistics: Event "+ logCode + " was ignored, session isn't started.");
        }
    }

    /**
     * Put session parameter
     * @param name - parameter's name
     * @param value - parameter's value
     */
    public static void putSessionParam(String name, Object value) {
        if (!enabled)
            return;
        try {
            // putOpt does nothing when name or value is null; a session that was never started
            // shows up as a NullPointerException from currentSession, which is handled below.
            currentSession.getJSONObject("i").putOpt(name, value);
        } catch (JSONException e) {
            Logger.instance.warn("Statistics: Error while adding param " + name + "=" + value);
        } catch (NullPointerException e) {
            Logger.instance.error("Statistics: Can't add parameter " + name + ", session isn't started.");
        }
    }

    /**
     * End the current session and save it in the background.
     * @param context - activity's Context
     */
	public static void endSession(Context context) {
        if (!enabled)
            return;
        if (currentSession == null) {  // use only started session
            Logger.instance.error("Statistics: session isn't started, endSession was ignored.");
            return;
        }
        // The session is detached before the thread starts, so events logged after this call are
        // rejected until the next startSession and never reach the copy being saved.
        final JSONObject s = currentSession;
        // The cache directory is resolved on the caller's thread, so the task needs only the File.
        final File dir = context.getCacheDir();
        currentSession = null;
        new Thread(new SessionSaveTask(dir, s, context)).start();
	}

    /**
     * Appends a finished session to the ones saved in dir and writes them all back gzipped.
     */
    static class SessionSaveTask implements Runnable {
        private final File dir;
        private final JSONObject session;

        SessionSaveTask(File dir, JSONObject session, Context context) {
            this.dir = dir;
            this.session = session;
        }

        public void run() {
            // A missing, unreadable or corrupt file gives an empty array, so the new session
            // starts a fresh list and the old content is overwritten.
            JSONArray sessions = loadSavedEvents(new File(dir, sessionFileName));
            sessions.put(session);
            try {
                // The whole array is serialized and compressed again on each save, and the file is
                // replaced, not appended to.
                writeStatsToFile(gzipToBytes(sessions.toString()), dir);
            } catch (IOException e) {
                Logger.instance.error("Statistics: Error while saving session", e);
            }
        }
    }
	
	private static JSONArray loadSavedEvents(File file){
        FileInputStream is = null;
        ByteArrayOutputStream out = null;
        try {
            is = new FileInputStream(file);
            out = new ByteArrayOutputStream();
		    // The raw gzip bytes are gathered in memory in 4 KB chunks before any decompression.
		    byte[] buffer = new byte[4096];
            int data;
		    while ((data = is.read(buffer)) != -1) {
			    out.write(buffer, 0, data);
		    }
            // An empty decompressed string falls through to the empty array returned at the end.
            String res = gunzipToString(out.toByteArray());
		    if(res.length() > 0){
                JSONArray a = new JSONArray(res);
                // Drops only the first entry per load: 101 saved sessions become 100, and the
                // caller's append brings the file back to 101; 105 would become 104.
                if (a.length() > 100) {
                    JSONArray p = new JSONArray();
                    for (int i = 1; i < a.length(); i++)//drop the oldest entry
                        p.put(p.length(), a.get(i));
                    a = p;
                }
                return a;
		    }
        } catch (IOException e) {
		    Logger.instance.error("IO exception while loading saved statistics.", e);
		} catch (JSONException e){
		    Logger.instance.error("Can't parse saved statistics.", e);
		} finally {
		    if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger.instance.error("Statistics: Error closing a stream.", e);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger.instance.error("Statistics: Error closing a stream.", e);
                }
            }
		}
		// Reached on any read or parse failure and when the file decompresses to nothing.
		return new JSONArray();
	}
	
	public static boolean isNetworkAvailable(Context context) {
    	ConnectivityManager connectivityManager 
		  = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// False when there is no active network or it is not yet connected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

    static void writeStatsToFile(byte[] buffer, File dir) {
        Logger.instance.debug("writing statistics data to disk");
        try {
            File cacheFile = new File(dir, sessionFileName);
            // Opening the stream truncates the existing file, so the buffer becomes its entire
            // content.
            FileOutputStream outputStream = new FileOutputStream(cacheFile);
            try {
                outputStream.write(buffer);
            } finally {
                outputStream.close();
            }
        } catch (FileNotFoundException e) {
            Logger.instance.warn("Statistics: FileNotFoundException while writing JSON to disk");
        } catch (IOException e) {
            Logger.instance.warn("Statistics: IOException while writing JSON to disk");
        }
    }
	
	private static byte[] gzipToBytes(String buffer) throws IOException {
		// Initial capacity is sized from the uncompressed character count.
		ByteArrayOutputStream out = new ByteArrayOutputStream( buffer.length() );
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		gzip.write(buffer.getBytes("UTF8"));
		// Closing finishes the gzip trailer; reading the bytes before this would give an
		// incomplete stream.
		gzip.close();
        byte[] ans = out.toByteArray();
        out.close();
		return ans;
	}
	
	private static String gunzipToString(byte[] buffer) throws IOException {
		ByteArrayInputStream in = new ByteArrayInputStream(buffer);
		GZIPInputStream gzip = new GZIPInputStream(in);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Decompresses in 64-byte reads and collects every byte before any decoding.
		byte[] readBuffer = new byte[64];
		int read;
		while ((read = gzip.read(readBuffer)) != -1) {
			out.write(readBuffer, 0, read);
		}
        gzip.close();
        in.close();
		// decode once so multi-byte characters split between reads stay intact
		return new String(out.toByteArray(), "UTF8");
	}

    public static String getApkSource(Context context) {
        if (cachedApkSource == null) {
            try {
                final ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
                final GregorianCalendar c = new GregorianCalendar();
                // The modification time of the manifest entry inside the installed APK carries the
                // source code.
                final ZipFile zf = new ZipFile(ai.sourceDir);
                ZipEntry ze = zf.getEntry("AndroidManifest.xml");
                long time = ze.getTime();
                zf.close();
                c.setTime(new Date(time));
                // the source is encoded in the manifest timestamp of February 2002 builds
                if (c.get(Calendar.YEAR) == 2002 && c.get(Calendar.MONTH) == 1) {
                    // Builds three characters from the timestamp: seconds halved (ZIP times store
                    // seconds in two-second steps, giving 0–29), day of month minus one, and
                    // minute. For example, 14 s, day 3 and minute 7 map to alphabet[7], [2] and
                    // [7], giving "HCH".
                    cachedApkSource = new String(new char[] {
                            alphabetChar(c.get(Calendar.SECOND)/2),
                            alphabetChar(c.get(Calendar.DAY_OF_MONTH)-1),
                            alphabetChar(c.get(Calendar.MINUTE))
                    });
                } else {
                    cachedApkSource = null;
                }
            } catch (Exception e) {
                Logger.instance.error("getApkSource", e);
                cachedApkSource = null;
            }
        }
        return cachedApkSource;
    }

    private static char alphabetChar(int idx) {
        // Out-of-range indexes, such as minute 40, return '_' instead of throwing.
        if (idx >= 0 && idx < alphabet.length)
            return alphabet[idx];
        return '_';
    }

    private static JSONObject createSessionInfo(Context context) throws JSONException {
        JSONObject answer = new JSONObject();
        // A null source leaves "src" out entirely, because JSONObject.put with a null value
        // removes the key; "installer" below uses JSONObject.NULL so its key is kept.
        answer.put("src", getApkSource(context));

        answer.put("v", "9.1");

        // build number and plugin properties.
        if("2-o".matches("[0-9]{1,3}"))
        {
            // Reached only for a purely numeric build string, which also records an explicit JSON
            // null plugin.
            answer.put("b", "2-o");
            answer.put("plugin", JSONObject.NULL); //There'r no plugins
        }
        else
        {
            // For "2-o" the numeric-only test fails, so "b" becomes "2" after dropping the
            // two-character suffix; only the "-o" pattern matches, so "plugin" is "OpenIAB".
            answer.put("b", "2-o".substring(0, "2-o".length() - 2));
            if("2-o".matches("[0-9]{1,3}-c")) answer.put("plugin", "corona");
            if("2-o".matches("[0-9]{1,3}-m")) answer.put("plugin", "marmalade");
            if("2-o".matches("[0-9]{1,3}-u")) answer.put("plugin", "unity");
            if("2-o".matches("[0-9]{1,3}-o")) answer.put("plugin", "OpenIAB");
        }

        answer.put("ts", System.currentTimeMillis());
        answer.put("d", false);
        answer.put("brand", Build.BRAND);
        answer.put("model", Build.MODEL);
        answer.put("android", Build.VERSION.RELEASE);
        answer.put("android id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        answer.put("package", context.getPackageName());
        final String installerPackage = getInstallerPackage(context);
        answer.put("installer", installerPackage == null ? JSONObject.NULL : installerPackage);

        answer.put("locale", context.getResources().getConfiguration().locale.toString());
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth, screenHeight;
        // getSize is used from API 13 onward; earlier releases fall back to the Display width and
        // height getters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            screenWidth = size.x;
            screenHeight = size.y;
        } else {
            Display display = wm.getDefaultDisplay();
            screenWidth = display.getWidth();  // deprecated
            screenHeight = display.getHeight();  // deprecated
        }
        answer.put("scw", screenWidth);
        answer.put("sch", screenHeight);
        TelephonyInfo.CellInfo cellInfo = TelephonyInfo.getCellInfo(context);
        answer.put("mcc", cellInfo.getMcc());
        answer.put("mnc", cellInfo.getMnc());
        answer.put("sim", TelephonyInfo.getSimInfo(context));
        answer.put("tablet", TelephonyInfo.isTablet(context));
        // The phone number is read twice, once for the flag and again for the stored value;
        // without one, "phone number" is an explicit JSON null.
        boolean hasMsisdn = !TextUtils.isEmpty(TelephonyInfo.getPhoneNumber(context));
        answer.put("msisdn", hasMsisdn);
        answer.put("phone number", hasMsisdn ? TelephonyInfo.getPhoneNumber(context) : JSONObject.NULL);
        answer.put("user id", TelephonyInfo.getUserId(context));
        answer.put("network", TelephonyInfo.getNetwork(context));
        answer.put("nfc", hasSystemFeature(context, "android.hardware.nfc"));
        answer.put("telephony", hasSystemFeature(context, "android.hardware.telephony"));
        answer.put("brc", MpUtils.isPaymentBroadcastEnabled(context));
        return answer;
    }

    private static boolean hasSystemFeature(Context context, String feature) {
        return context.getPackageManager().hasSystemFeature(feature);
    }

    private static String getInstallerPackage(Context context) {
        String packageName = context.getPackageName();
        return context.getPackageManager().getInstallerPackageName(packageName);
    }
  
}
