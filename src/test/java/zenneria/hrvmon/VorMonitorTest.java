/*
 * Tests the start screen vormonitor under Robolectric. reset clears its process globals and the
 * receiver module's connection flags and start time. It also sets BA.applicationContext, so
 * keyvaluestore files can be seeded with store() before any activity exists. Tests open the
 * activity, tap buttons by layout id name, answer modals through Answer, and check started
 * activities, finishing, toasts, stored settings and the Live.db the save writes. The last test
 * feeds sine-modulated RR series into _calcfft2.
 */
package zenneria.hrvmon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VorMonitorTest {
	vormonitor a;

	@Before
	public void reset() throws Exception {
		vormonitor.isFirst = true;
		vormonitor._process_globals();
		// With both flags false, opening does not redirect to the monitor.
		empfang._verbunden = empfang._reconn = false;
		empfang._startzeit = "";
		BA.applicationContext = RuntimeEnvironment.getApplication();
	}

	/** The app's keyvaluestore file of that name (input made by the test). */
	static keyvaluestore store(String name) throws Exception {
		keyvaluestore s = new keyvaluestore();
		// Files go in the default external directory, the same one the activity reads.
		s._initialize(null, File.getDirDefaultExternal(), name);
		return s;
	}

	void open() {
		a = Robolectric.buildActivity(vormonitor.class).setup().get();
	}

	View view(String name) {
		// Resolves the name as a layout id, so "button1" is the view with that id.
		return a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName()));
	}

	void tap(String name) {
		view(name).performClick();
		// Runs the dismisses left queued by dialogs that Answer clicked.
		Answer.idle();
	}

	String started() {
		// Each call consumes one started intent; null when none is left.
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	/** The start: Android opens the manifest's launcher activity; the screen is printed. */
	@Test
	public void opensScreen() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("zenneria.hrvmon");
		// The class comes from the manifest's launcher; the asserts below read
		// vormonitor.mostCurrent, so that launcher must be vormonitor.
		Activity a = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		ViewGroup root = vormonitor.mostCurrent.layout;
		for (int i = 0; i < root.getChildCount(); i++) {
			View v = root.getChildAt(i);
			System.out.println(a.getResources().getResourceEntryName(v.getId()) + "  " + v.getClass().getSimpleName() + "  \""
					+ ((TextView) v).getText() + "\"  " + (v.getVisibility() == View.VISIBLE ? "visible" : "hidden"));
		}
		assertEquals("ALPHA", vormonitor.mostCurrent._label5.getText());
		assertEquals(0xFFFFFFFF, ((ColorDrawable) root.getBackground()).getColor());
		// The first run writes these defaults into the settings store.
		assertEquals("300", vormonitor._einstellung._getsimple("berechzeit"));
		assertEquals("300", vormonitor._einstellung._getsimple("livezeit"));
		assertEquals("1", vormonitor._einstellung._getsimple("dbleer"));
		// Without a stored "rest" the remaining count starts at 60.
		assertEquals(60, vormonitor._verbleiben);
		anywheresoftware.b4a.objects.ViewWrapper<?> b6 = vormonitor.mostCurrent._button6;
		// button6 sits in the right half of the screen and in its top tenth.
		assertTrue(b6.getLeft() > root.getWidth() / 2 && b6.getTop() < root.getHeight() / 10);
	}

	/** While the receiver reconnects, the monitor opens instead. */
	@Test
	public void reconnectingOpensMonitor() {
		empfang._reconn = true;
		open();
		assertEquals(monitor.class.getName(), started());
		assertTrue(a.isFinishing());
	}

	/** The archive on a fresh install: a toast, no screen. */
	@Test
	public void emptyArchiveToasts() {
		open();
		tap("button1");
		assertEquals("Das Archiv ist noch leer.", ShadowToast.getTextOfLatestToast());
		assertNull(started());
	}

	@Test
	public void measureOpensSensorSearch() {
		open();
		tap("button2");
		assertEquals(sensorsuche1.class.getName(), started());
		// A single measurement clears _dauer; button5 sets it for continuous mode.
		assertFalse(vormonitor._dauer);
		assertTrue(a.isFinishing());
	}

	@Test
	public void continuousOpensSensorSearch() {
		open();
		tap("button5");
		assertEquals(sensorsuche1.class.getName(), started());
		assertTrue(vormonitor._dauer);
		assertTrue(a.isFinishing());
	}

	/** The resume reads "rest"; _trial(0) stores 0 and button5 then shows the box, tap after tap. */
	@Test
	public void expiredTrialBlocksContinuous() throws Exception {
		store("einstellungen")._putsimple("rest", 12);
		open();
		// The stored "rest" of 12 is read on resume.
		assertEquals(12, vormonitor._verbleiben);
		vormonitor._trial(0);
		// The value is stored and read back as text.
		assertEquals("0", store("einstellungen")._getsimple("rest"));
		for (int i = 0; i < 2; i++) {
			// The modal blocks each tap, so a fresh answer is queued before every tap.
			Answer.with(DialogInterface.BUTTON_POSITIVE);
			tap("button5");
			assertEquals("Trial ist abgelaufen", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		}
		assertNull(started());
		// The blocked continuous mode neither starts anything nor closes the screen.
		assertFalse(a.isFinishing());
	}

	@Test
	public void settingsAndInfoOpen() {
		open();
		tap("button4");
		assertEquals(einstellungen.class.getName(), started());
		// started() consumed button4's intent, so this check sees only button6's.
		tap("button6");
		assertEquals(info.class.getName(), started());
	}

	/** A new user saves 300 values as "Anna"; keys sorted into their columns; then button1 opens Archiv. */
	@Test
	public void saveStoresMeasurement() throws Exception {
		keyvaluestore w = store("datastore");
		ArrayList<String> werte = new ArrayList<>();
		for (int i = 1; i <= 300; i++) {
			// Values cycle in steps of 20 by i mod 7: i=1 gives 1020 and i=7 gives 1000.
			werte.add("" + (1000 + i % 7 * 20));
			w._putsimple("wert" + i, werte.get(i - 1));
		}
		String[] keys = "zeit rmssd sdnn sdsd rr puls pnn50".split(" ");
		for (int i = 0; i < keys.length; i++)
			w._putsimple(keys[i], i);
		// The saved flag makes button3 visible on open.
		w._putsimple("saved", 1);
		// The table name is this start time formatted as dd.MM.yyyy_HH:mm:ss in the default time
		// zone.
		empfang._startzeit = "1700000000000";
		open();
		assertEquals(View.VISIBLE, view("button3").getVisibility());
		Answer.with(DialogInterface.BUTTON_POSITIVE, d -> ((EditText) d.findViewById(android.R.id.edit)).setText("Anna"));
		tap("button3");
		assertEquals("Werte in Datenbank gespeichert.", ShadowToast.getTextOfLatestToast());
		String table = new SimpleDateFormat("dd.MM.yyyy_HH:mm:ss").format(1700000000000L);
		SQLiteDatabase db = SQLiteDatabase.openDatabase(File.getDirDefaultExternal() + "/Live.db", null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("SELECT * FROM [" + table + "]", null);
		assertTrue(c.moveToFirst());
		assertEquals(1, c.getCount());
		for (String col : "daten name start ende datum zeit rmssd sdnn sdsd rr puls hf lf flf fhf pnn50".split(" "))
			assertNotNull(col, c.getString(c.getColumnIndexOrThrow(col)));
		assertEquals("Anna", c.getString(c.getColumnIndex("name")));
		assertEquals(werte.toString(), c.getString(c.getColumnIndex("daten")));
		for (int i = 0; i < keys.length; i++)
			assertEquals("[" + i + "]", c.getString(c.getColumnIndex(keys[i])));
		for (String col : new String[] {"lf", "hf", "flf", "fhf"})
			assertEquals(45, c.getString(c.getColumnIndex(col)).split(",").length);
		c.close();
		db.close();
		// The save empties the datastore.
		assertEquals(0, w._listkeys().getSize());
		// With a table saved the archive is no longer empty, so Archiv opens.
		tap("button1");
		assertEquals(archiv.class.getName(), started());
	}

	/** _calcfft2 on a 256-interval window around 1000 ms: 0.1 Hz lands in LF, 0.25 Hz in HF, all 256 count; under 65 values, null. */
	@Test
	public void calcfft2Bands() throws Exception {
		// A 64-value window gives null.
		assertNull(vormonitor._calcfft2(rr(64, 0.1)));
		List lf = vormonitor._calcfft2(rr(256, 0.1)), hf = vormonitor._calcfft2(rr(256, 0.25));
		// Index 0 holds the LF result and index 1 the HF result, so a 0.1 Hz signal must put over
		// ten times more into index 0.
		assertTrue((Double) lf.Get(0) > 10 * (Double) lf.Get(1));
		assertTrue((Double) hf.Get(1) > 10 * (Double) hf.Get(0));
		List half = rr(128, 0.1);
		for (int i = 128; i < 256; i++)
			half.Add(1000.0);
		// A window whose second half is flat changes the LF result, so all 256 values count.
		assertNotEquals(lf.Get(0), vormonitor._calcfft2(half).Get(0));
	}

	static List rr(int n, double hz) {
		List l = new List();
		l.Initialize();
		for (int i = 0; i < n; i++)
			l.Add(1000 + 100 * Math.sin(2 * Math.PI * hz * i));
		return l;
	}
}
