/*
 * Checks StatsSession's saving, APK source and network check. A session keeps its params and the
 * package name under "i" and its events under "l", each event with name "e", params "p" and
 * timestamp "ts". endSession hands the session to a background saver that appends it to a gzipped
 * JSON array in the cache dir, dropping the oldest entries once the file grows past its limit.
 * Events logged while no session is open are dropped.
 */
package statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brivalix.piratebay.PirateBayActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class StatsSessionTest {

	private PirateBayActivity activity;
	private File saved;

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(PirateBayActivity.class).setup().get();
		saved = SavedSessions.file(activity.getCacheDir());
	}

	@Test
	public void sessionsAreAppendedGzippedToTheCacheFile() throws Exception {
		StatsSession.startSession(activity);
		StatsSession.putSessionParam("level", 4);
		StatsSession.logEvent("open");
		Map<String, String> params = new HashMap<String, String>();
		params.put("item", "sword");
		StatsSession.logEventWithParams("buy", params);
		StatsSession.endSession(activity);

		JSONObject first = SavedSessions.await(saved, 1).getJSONObject(0);
		assertEquals(4, first.getJSONObject("i").getInt("level"));
		assertEquals("com.brivalix.piratebay", first.getJSONObject("i").getString("package"));
		JSONArray events = first.getJSONArray("l");
		assertEquals(2, events.length());
		assertEquals("open", events.getJSONObject(0).getString("e"));
		// An event logged without params still gets an empty "p" object.
		assertEquals(0, events.getJSONObject(0).getJSONObject("p").length());
		assertEquals("sword", events.getJSONObject(1).getJSONObject("p").getString("item"));
		// ts is in milliseconds and must lie within a minute of now.
		assertEquals(System.currentTimeMillis(), events.getJSONObject(1).getLong("ts"), 60000);

		StatsSession.endSession(activity);
		// This event is logged between sessions, so it is dropped and the second session holds
		// only "second".
		StatsSession.logEvent("dropped");
		StatsSession.startSession(activity);
		StatsSession.logEvent("second");
		StatsSession.endSession(activity);

		JSONArray sessions = SavedSessions.await(saved, 2);
		// The repeated endSession had no open session and saved nothing, so the file holds exactly
		// two sessions.
		assertEquals(2, sessions.length());
		assertEquals("open", sessions.getJSONObject(0).getJSONArray("l").getJSONObject(0).getString("e"));
		JSONArray secondEvents = sessions.getJSONObject(1).getJSONArray("l");
		assertEquals(1, secondEvents.length());
		assertEquals("second", secondEvents.getJSONObject(0).getString("e"));
	}

	@Test
	public void fileOfMoreThanAHundredSessionsLosesItsOldest() throws Exception {
		JSONArray old = new JSONArray();
		for (int n = 0; n <= 100; n++) {
			old.put(new JSONObject().put("n", n));
		}
		// Fills the cache file in advance with 101 sessions numbered 0 to 100, gzipped as the
		// saver writes them.
		try (OutputStream out = new GZIPOutputStream(new FileOutputStream(saved))) {
			out.write(old.toString().getBytes("UTF-8"));
		}

		StatsSession.endSession(activity);

		// The 101 old sessions plus the launch's session would make 102; the oldest, n=0, is
		// dropped, leaving 101 that start at n=1.
		JSONArray sessions = SavedSessions.await(saved, 101);
		assertEquals(101, sessions.length());
		assertEquals(1, sessions.getJSONObject(0).getInt("n"));
	}

	@Test
	public void apkSourceIsDecodedOnlyFromAFebruary2002ManifestTime() throws Exception {
		// The same manifest time, 5 February at 10:03:14, gives null in 2003 and "HED" in 2002.
		assertNull(StatsSession.getApkSource(apkWithManifestTime(activity, 2003, 1, 5, 10, 3, 14)));
		assertEquals("HED", StatsSession.getApkSource(apkWithManifestTime(activity, 2002, 1, 5, 10, 3, 14)));
	}

	@Test
	public void networkIsAvailableOnlyWhenTheActiveOneIsConnected() {
		// Robolectric starts with a connected active network; a network that is present but
		// disconnected counts as unavailable.
		assertTrue(StatsSession.isNetworkAvailable(activity));

		NetworkInfo disconnected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(disconnected);
		assertFalse(StatsSession.isNetworkAvailable(activity));
	}

	/**
	 * Writes an APK holding only an empty AndroidManifest.xml entry with the given time and points
	 * the package's sourceDir at it, so getApkSource reads this file; GregorianCalendar months
	 * start at 0, so 1 is February.
	 */
	private static Context apkWithManifestTime(Context context, int year, int month, int day, int hour, int minute, int second) throws Exception {
		File apk = new File(context.getCacheDir(), "app-" + year + ".apk");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			ZipEntry manifest = new ZipEntry("AndroidManifest.xml");
			manifest.setTime(new GregorianCalendar(year, month, day, hour, minute, second).getTimeInMillis());
			zip.putNextEntry(manifest);
			zip.closeEntry();
		}
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.sourceDir = apk.getPath();
		return context;
	}
}
