/*
 * Drives each job of the analytics logger through its public entry points under Robolectric, then
 * checks what reached a local LoggerServer. setUp creates a new server for every test, points both
 * logger URL constants at it, grants phone-state permission, calls LoggerManager.clear() and
 * brings Wi-Fi up. tearDown stops the server and removes the default uncaught-exception handler.
 * Most tests start with joined(), which returns only once the logger has asked for update info and
 * its stored uuid equals the one the server issued. Asynchronous results are awaited either
 * through the server's await calls or through waitFor, which keeps running the main looper until
 * the condition holds.
 */
package me.gall.tinybee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import me.gall.tinybee.biz.CrashHandler;
import me.gall.tinybee.biz.SurvivalEventService;
import me.gall.tinybee.consts.TinyBeeConsts;
import me.gall.tinybee.tape.EventFileQueue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import standin.logger.LoggerServer;
import standin.logger.LoggerServer.Event;

/** Each job of the analytics logger, from its public start, against the logger's server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoggerJobsTest {
	/**
	 * Limit in milliseconds for every wait here: waitFor's deadline and the server's awaitRequest
	 * and awaitEvents calls. A test that exceeds it fails with "timed out", a false await or a
	 * missing event.
	 */
	static final long WAIT = 10000;
	/**
	 * Must equal the app ID that getLogger(app) finds without being given one; the first test and
	 * updatePage compare events and the started service against it.
	 */
	static final String DEMO = "5b028c25ffe1fa0a";
	LoggerServer server;
	Application app;

	@Before
	public void setUp() throws Exception {
		server = new LoggerServer();
		// Both URLs point at the same server, so events arrive whichever one the logger uses; the
		// first test shows it in sandbox mode.
		TinyBeeConsts.URL_TB = server.url();
		TinyBeeConsts.URL_TB_TEST = server.url();
		app = RuntimeEnvironment.getApplication();
		// With the permission granted, the join may read phone ids;
		// joiningAndQueueingGoOnWhateverTheDeviceLacks takes it away again.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		LoggerManager.clear();
		online(true);
	}

	@After
	public void tearDown() {
		// Tests leave either a CrashHandler or their own lambda installed as the process-wide
		// default; clearing it keeps it from catching exceptions in later tests.
		Thread.setDefaultUncaughtExceptionHandler(null);
		server.stop();
	}

	/** Wi-Fi up (with the type name a device reports) or every network down. */
	void online(boolean up) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The connected flag and both states follow up, so online(false) yields a Wi-Fi entry that
		// exists but is down.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, up,
				up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		// Mobile data is always down here, so online(false) leaves no network connected at all.
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		// Wi-Fi stays the active network even when it is down; the test for a missing active
		// network sets null itself.
		shadowOf(cm).setActiveNetworkInfo(wifi);
	}

	/** Polls (running the main looper) until the condition holds. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// The deadline is fixed once; a condition that is already true returns at once, without
		// idling the looper.
		long end = System.currentTimeMillis() + WAIT;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Runs tasks posted to the main looper, such as callbacks and broadcast receivers,
			// which otherwise never run in this test thread.
			shadowOf(Looper.getMainLooper()).idle();
			// Leaves time for the logger's background threads between checks.
			Thread.sleep(20);
		}
	}

	/** A logger for the app ID, once it has joined (its uuid stored) and asked for updates. */
	Logger joined(final String appId) throws Exception {
		final Logger logger = LoggerManager.getLogger(app, appId, "ch", false);
		// The update request is awaited first, so a returned logger has already made it.
		assertTrue(server.awaitRequest("GET /update/info", WAIT));
		// server.uuid is null until the join reaches the server, hence the null check before
		// equals.
		waitFor(() -> server.uuid(appId) != null && server.uuid(appId).equals(logger.getUUID(app)));
		return logger;
	}

	static Map<String, String> map(String key, String value) {
		// One entry in a new mutable map, for calls that take event attributes.
		Map<String, String> map = new HashMap<String, String>();
		map.put(key, value);
		return map;
	}

	@Test
	public void getLoggerReadsTheManifestJoinsLaunchesChecksForUpdatesAndStartsItsParts() throws Exception {
		Logger logger = LoggerManager.getLogger(app);
		// The launch event is the join's own; its uuid must be the one the server stored and the
		// one the logger reports.
		Event launch = server.awaitEvents("_TB_launch", 1, WAIT);
		assertEquals(DEMO, launch.appId);
		assertEquals("demo", launch.channelId);
		assertEquals(server.uuid(DEMO), launch.uuid);
		assertEquals(server.uuid(DEMO), logger.getUUID(app));
		assertEquals("1", new JSONObject(launch.body).getString("versionCode"));
		assertTrue(server.awaitRequest("GET /update/info", WAIT));
		assertTrue(logger.isSandboxMode());
		// Takes the first started service off the queue; the join starts SurvivalEventService with
		// the app ID as an extra.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(SurvivalEventService.class.getName(), service.getComponent().getClassName());
		assertEquals(DEMO, service.getStringExtra("appId"));
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
		// A second getLogger for the same ID returns the same instance, and an empty ID returns
		// null.
		assertSame(logger, LoggerManager.getLogger(app, DEMO));
		assertNull(LoggerManager.getLogger(app, ""));
	}

	@Test
	public void sendPostsEventsWithTheirAttributes() throws Exception {
		Logger logger = joined("SEND");
		logger.send("plain");
		logger.send("level", map("stage", "3"));
		// sendException posts under the name _TB_crash with the map as its body.
		logger.sendException(new HashMap<String, String>(map("exception", "boom")));
		// An event sent without attributes arrives with no body at all.
		assertNull(server.awaitEvents("plain", 1, WAIT).body);
		assertEquals("3", new JSONObject(server.awaitEvents("level", 1, WAIT).body).getString("stage"));
		Event crash = server.awaitEvents("_TB_crash", 1, WAIT);
		assertEquals("boom", new JSONObject(crash.body).getString("exception"));
		assertEquals(server.uuid("SEND"), crash.uuid);
	}

	@Test
	public void onlyAResumeAfterAPauseOver30SecondsSendsLaunchAndRuntime() throws Exception {
		Logger logger = joined("PAUSE");
		// A pause followed at once by a resume is under 30 seconds; the counts at the end show it
		// sent neither runtime nor launch.
		logger.onPause(app);
		logger.onResume(app);
		long pause = System.currentTimeMillis() - 31000;
		// The preference file name is the key followed by the app ID; a pause time 31000 ms back
		// exceeds 30 seconds without waiting.
		app.getSharedPreferences("_TB_Pause_TimePAUSE", 0).edit().putString("_TB_Pause_Time", "" + pause).commit();
		long start = Long.parseLong(app.getSharedPreferences("_TB_StartTime", 0).getString("PAUSE", "0"));
		logger.onResume(app);
		Event runtime = server.awaitEvents("_TB_runtime", 1, WAIT);
		// Runtime is the stored pause time minus the session start: for a start at 1,000,000 and a
		// pause at 1,040,000 it is 40000.
		assertEquals(pause - start, Long.parseLong(new JSONObject(runtime.body).getString("runtime")));
		assertEquals(1, server.events("_TB_runtime").size());
		// Two launches: one from the join, one from the resume after the long pause.
		assertEquals(2, server.events("_TB_launch").size());
	}

	@Test
	public void onlineParametersAreFetchedStoredAndHandedToTheCallback() throws Exception {
		Logger logger = joined("PARAMS");
		server.setParams("PARAMS", "{\"greeting\":\"hello\",\"level\":7}");
		// Array slots give the lambdas somewhere to write, since they can only capture effectively
		// final locals.
		final Map<String, String>[] got = new Map[2];
		logger.setOnlineParamCallback(params -> got[0] = params);
		waitFor(() -> got[0] != null);
		assertEquals("hello", got[0].get("greeting"));
		// The numeric 7 comes back as the string "7", so every value in the map is a string.
		assertEquals("7", got[0].get("level"));
		// Fetched parameters are also stored in the preferences file named "_TB_OLParams_" plus
		// the app ID.
		assertEquals("hello", app.getSharedPreferences("_TB_OLParams_PARAMS", 0).getString("greeting", null));
		logger.setOnlineParamCallback(params -> got[1] = params);
		waitFor(() -> got[1] != null);
		assertEquals(got[0], got[1]);
		// Each setOnlineParamCallback made its own request, and both callbacks received equal
		// maps.
		assertEquals(2, server.requests().stream().filter(r -> r.equals("POST /customparameters/PARAMS")).count());
	}

	/** The update page the demo activity's logger opens when the server has a newer version. */
	Intent updatePage(String type, String url, String force) throws Exception {
		// VERSION 5 is above the app's versionCode "1" checked in the first test, so the server
		// offers an update; type, URL and FORCE come from the caller.
		server.setUpdateInfo(DEMO, new JSONObject().put("VERSION", "5").put("DELAY", "0").put("TITLE", "New")
				.put("CONTENT", "Fixes").put("VIEW", "0").put("URL_TYPE", type).put("URL", url).put("FORCE", force)
				.toString());
		// Setting up the demo activity starts its logger, which checks for updates on its own
		// thread, hence the waitFor.
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(TinybeeUpdateActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * The page's root layout; the tests click child 2 to confirm and child 3 to cancel.
	 */
	static ViewGroup content(TinybeeUpdateActivity page) {
		return (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void aNewerVersionOpensTheUpdatePageWhichDownloadsAndInstalls() throws Exception {
		// Thirty thousand zero bytes; the file length compared later proves the whole file was
		// downloaded.
		byte[] apk = new byte[30000];
		Intent intent = updatePage("0", server.putFile("new.apk", apk), "true");
		assertEquals("New", intent.getStringExtra("Title"));
		assertEquals("5", intent.getStringExtra("Version"));
		final TinybeeUpdateActivity page = Robolectric.buildActivity(TinybeeUpdateActivity.class, intent).setup().get();
		TextView title = (TextView) content(page).getChildAt(0);
		assertEquals("New", title.getText().toString());
		final Button confirm = (Button) content(page).getChildAt(2);
		confirm.performClick();
		waitFor(() -> page.isFinishing());
		// After the download, the confirm button's label reads 安装.
		assertEquals("安装", confirm.getText().toString());
		Intent install = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points at the saved file, whose length must match what the server
		// served.
		assertEquals(apk.length, new File(install.getData().getPath()).length());
		assertEquals("5", new JSONObject(server.awaitEvents("_TB_UPDATE_SUCCESS", 1, WAIT).body).getString("Version"));
	}

	@Test
	public void aFailedDownloadOffersRetryAnUnforcedCancelClosesAndAWebUpdateOpensThePage() throws Exception {
		// The server has no such file, so the download fails; FORCE "false" allows cancelling.
		Intent intent = updatePage("0", server.url() + "files/missing.apk", "false");
		TinybeeUpdateActivity page = Robolectric.buildActivity(TinybeeUpdateActivity.class, intent).setup().get();
		content(page).getChildAt(2).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Cancelling an unforced update finishes the page without further steps.
		content(page).getChildAt(3).performClick();
		assertTrue(page.isFinishing());

		// The same intent switched to a web-page update: confirm opens the URL instead of
		// downloading it.
		intent.putExtra("URL_Type", TinyBeeLogger.URL_TYPE_WEB_PAGE).putExtra("URL", "http://127.0.0.1/page");
		page = Robolectric.buildActivity(TinybeeUpdateActivity.class, intent).setup().get();
		content(page).getChildAt(2).performClick();
		assertEquals("http://127.0.0.1/page", shadowOf(page).getNextStartedActivity().getDataString());
		assertTrue(page.isFinishing());
	}

	@Test
	public void theCrashHandlerSendsTheCrashAndHandsItOn() throws Exception {
		final Throwable[] handedOn = new Throwable[1];
		// Installed before the join, so the CrashHandler sees this lambda as the handler to hand
		// on to; assertSame proves it was reached.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn[0] = e);
		// Clearing LoggerManager's static crashHandler field lets this join install a handler over
		// the lambda just set.
		ReflectionHelpers.setStaticField(LoggerManager.class, "crashHandler", null);
		joined("CRASH");
		IllegalStateException broken = new IllegalStateException("broken");
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), broken);
		JSONObject crash = new JSONObject(server.awaitEvents("_TB_crash", 1, WAIT).body);
		// The exception text begins with the message; anything after it is not checked.
		assertTrue(crash.getString("exception").startsWith("broken"));
		assertEquals("mwzt", crash.getString("appName"));
		assertSame(broken, handedOn[0]);
	}

	@Test
	public void theSurvivalServiceSendsOncePerDayAndSetsItsAlarm() throws Exception {
		Logger logger = joined("ALIVE");
		Intent intent = shadowOf(app).getNextStartedService();
		// Two starts, with start ids 1 and 2, on the same day give exactly one _TB_survive event.
		Robolectric.buildService(SurvivalEventService.class, intent).create().startCommand(0, 1);
		Robolectric.buildService(SurvivalEventService.class, intent).create().startCommand(0, 2);
		logger.send("after");
		// The later event is awaited before the survive events are counted.
		server.awaitEvents("after", 1, WAIT);
		assertEquals(1, server.events("_TB_survive").size());
		assertEquals("ALIVE", server.events("_TB_survive").get(0).appId);
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
		// One alarm, repeating every 30000 ms.
		assertEquals(30000, shadowOf(alarms).getScheduledAlarms().get(0).interval);

		// An app that starts the service on a day already sent for is sent for on the next day.
		joined("LATER");
		Robolectric.buildService(SurvivalEventService.class, shadowOf(app).getNextStartedService()).create()
				.startCommand(0, 3);
		// A stored date of "0" is not today, so the next start counts as a new day.
		app.getSharedPreferences("_TB_Date", 0).edit().putString("Date", "0").commit();
		Robolectric.buildService(SurvivalEventService.class, new Intent(app, SurvivalEventService.class)).create()
				.startCommand(0, 4);
		// Three survive events in total, at least one of them for LATER, even though LATER's first
		// start fell on a day already sent for.
		assertNotNull(server.awaitEvents("_TB_survive", 3, WAIT));
		assertTrue(server.events("_TB_survive").stream().anyMatch(e -> "LATER".equals(e.appId)));
	}

	@Test
	public void eventsQueuedOfflineAreSentWhenTheNetworkReturns() throws Exception {
		Logger logger = joined("OFFLINE");
		online(false);
		logger.send("first");
		logger.send("second");
		// The queue is kept per app ID; both sends land in it while no network is up.
		final EventFileQueue queue = EventFileQueue.getFileQueue("OFFLINE", app);
		waitFor(() -> queue.size() == 2);
		assertTrue(server.events("first").isEmpty());
		online(true);
		// The connectivity broadcast is what triggers the flush; idling the looper delivers it.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(server.awaitEvents("first", 1, WAIT));
		assertNotNull(server.awaitEvents("second", 1, WAIT));
		// The queue empties only after the server has taken both events.
		waitFor(() -> queue.size() == 0);
	}

	@Test
	public void aStoredEventTheServerDoesNotTakeIsKeptForTheNextNetworkChange() throws Exception {
		Logger logger = joined("REFUSED");
		online(false);
		// Changed after going offline, so the event is queued and its flush goes to a path the
		// server does not accept.
		TinyBeeConsts.URL_TB = server.url() + "down/";
		logger.send("first");
		final EventFileQueue queue = EventFileQueue.getFileQueue("REFUSED", app);
		waitFor(() -> queue.size() == 1);
		online(true);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(server.awaitRequest("POST /down/explore", WAIT));
		// Gives any retry time to show up before the request count is checked.
		Thread.sleep(500);
		assertEquals(1, server.requests().stream().filter(r -> r.equals("POST /down/explore")).count());
		// The refused event stays queued for the next network change.
		assertEquals(1, queue.size());
	}

	@Test
	public void joiningAndQueueingGoOnWhateverTheDeviceLacks() throws Exception {
		// Phone state declared, not granted: the join goes out without the phone's ids.
		shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
		// The telephony shadow's own permission flag is cleared as well.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		joined("NOPHONE");
		// Mobile data connecting, no network active yet.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		online(false);
		// The Wi-Fi entry is read back before the active network is set to null and is then set
		// again.
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		// Mobile data is available but still connecting, so no network is connected yet the join
		// must succeed.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTING, ConnectivityManager.TYPE_MOBILE, 0, true,
				NetworkInfo.State.CONNECTING));
		Logger logger = joined("CONNECTING");
		// A Wi-Fi-only device with its Wi-Fi down: the event waits in the queue.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		logger.send("offline");
		final EventFileQueue queue = EventFileQueue.getFileQueue("CONNECTING", app);
		waitFor(() -> queue.size() == 1);
	}

	@Test
	public void theDemoActivityStartsTheLoggerAndLogsTheUuidOnClick() throws Exception {
		final MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
		// getUUID returns "" until the demo logger has joined.
		waitFor(() -> !"".equals(demo.logger.getUUID(demo)));
		// Cleared so that only log lines written by the click are counted.
		ShadowLog.clear();
		((ViewGroup) ((ViewGroup) demo.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
		// The click logs the server's uuid twice under the tag "xxx".
		assertEquals(2, ShadowLog.getLogsForTag("xxx").stream().filter(l -> l.msg.equals(server.uuid(DEMO))).count());
	}
}
