/*
 * Tests the archive screen (archiv) under Robolectric against a Live.db that reset rebuilds before
 * each test, with one single-row table per measurement whose columns hold bracketed lists as text.
 * Tests open the activity and drive its rows and four buttons through the helpers. Each dialog
 * answer is queued with Answer before the button that raises the modal, and Answer.idle then runs
 * the queued dismisses. Results are checked in the list rows, in the database through archiv's own
 * connection, in files on external storage, and in toasts and started intents.
 */
package zenneria.hrvmon;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.sql.SQL;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArchivTest {
	/**
	 * Indices 7 to 10 (hf, lf, flf, fhf) get two values instead of three; the CSV test depends on
	 * that shorter length.
	 */
	static final String[] COLS = {"daten", "zeit", "rmssd", "sdnn", "sdsd", "rr", "puls", "hf", "lf", "flf", "fhf", "pnn50"};
	/**
	 * Measurement m starts at T plus m minutes, and tbl formats that same instant as the table's
	 * time part.
	 */
	static final long T = 1706781600000L;
	File db;
	Activity a;
	/**
	 * Set inside a dialog callback on the main thread and read only after Answer.idle has run it.
	 */
	String said;

	/** Live.db as VorMonitor's save writes it: Anna's measurements 1 and 3, Ben's 2. */
	@Before
	public void reset() throws Exception {
		// Resets archiv's static state so each test starts as if the process were new.
		archiv.isFirst = true;
		archiv._process_globals();
		db = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Live.db");
		// Deleting first leaves exactly the three tables built below.
		db.delete();
		SQL sql = new SQL();
		sql.Initialize(db.getParent(), db.getName(), true);
		for (int m = 1; m <= 3; m++) {
			Map schema = new Map(), row = new Map();
			schema.Initialize();
			row.Initialize();
			// value column i holds m*1000+i*10+k; the frequency lists (hf, lf, flf, fhf) are one shorter
			for (int i = 0; i < COLS.length; i++) {
				ArrayList<Integer> v = new ArrayList<>();
				// For m=1 and rmssd (i=2) this gives 1020, 1021, 1022; for lf (i=8) only 1080,
				// 1081.
				for (int k = 0; k < (i >= 7 && i <= 10 ? 2 : 3); k++)
					v.add(m * 1000 + i * 10 + k);
				row.Put(COLS[i], v);
			}
			// Measurement 2 gets the other name, so the first name owns measurements 1 and 3.
			row.Put("name", m == 2 ? "Ben" : "Anna");
			row.Put("start", String.valueOf(T + m * 60000));
			row.Put("ende", "12:00:00");
			row.Put("datum", "0" + m + ".02.2024");
			// Every column, including name, start, ende and datum, is created as text.
			for (Object c : row.getObject().keySet())
				schema.Put(c, dbutils._db_text);
			List rows = new List();
			rows.Initialize();
			rows.Add(row.getObject());
			dbutils._createtable(null, sql, tbl(m), schema, "");
			dbutils._insertmaps(null, sql, tbl(m), rows);
		}
	}

	/** Table name of measurement m, also its row text. */
	static String tbl(int m) {
		return "0" + m + ".02.2024_" + DateTime.Time(T + m * 60000);
	}

	void open() {
		a = Robolectric.buildActivity(archiv.class).setup().get();
	}

	static ViewGroup rows() {
		return archiv.mostCurrent._sv.getPanel().getObject();
	}

	static ViewGroup row(int i) {
		return (ViewGroup) rows().getChildAt(i);
	}

	static String text(int i) {
		return ((TextView) row(i).getChildAt(0)).getText().toString();
	}

	static int image(int i) {
		// Alpha is masked off so the corner pixel compares with plain 24-bit colours.
		return ((BitmapDrawable) ((ImageView) row(i).getChildAt(1)).getDrawable()).getBitmap().getPixel(0, 0) & 0xFFFFFF;
	}

	static void tap(int i) {
		row(i).performClick();
	}

	/**
	 * Any n other than 1, 2 or 3 clicks button4.
	 */
	static void button(int n) {
		(n == 1 ? archiv.mostCurrent._button1 : n == 2 ? archiv.mostCurrent._button2 : n == 3 ? archiv.mostCurrent._button3 : archiv.mostCurrent._button4).getObject().performClick();
	}

	/** The first view in v's tree that is of class what, or a TextView showing text what. */
	static View find(View v, Object what) {
		// Depth-first and parent before children; a Class matches by type, anything else by the
		// exact text of a TextView, and null means no match.
		if (what instanceof Class ? ((Class<?>) what).isInstance(v) : v instanceof TextView && what.equals(((TextView) v).getText().toString()))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), what);
			if (f != null)
				return f;
		}
		return null;
	}

	/**
	 * A label that find cannot locate makes the click throw inside the main-thread post.
	 */
	static Consumer<AlertDialog> tick(String... boxes) {
		return d -> {
			for (String b : boxes)
				find(d.getWindow().getDecorView(), b).performClick();
		};
	}

	static String query(String q) throws Exception {
		StringBuilder s = new StringBuilder();
		// Uses the activity's open connection, so the activity must have been opened; columns are
		// joined by commas and each row ends with ';'.
		for (Object r : dbutils._executememorytable(null, archiv._sql1, q, null, 0).getObject())
			s.append(String.join(",", (String[]) r)).append(';');
		return s.toString();
	}

	static File root(String f) {
		return new File(Environment.getExternalStorageDirectory(), f);
	}

	/** Anna's row expanded, her first measurement checked. */
	void selectFirst() {
		open();
		// Row 0 expands the first name, which makes its first measurement row 1.
		tap(0);
		tap(1);
	}

	@Test
	public void opensNamesCollapsedAndExpandsThem() {
		open();
		assertEquals("Archiv", a.getTitle());
		// Only the two names show until one is expanded.
		assertEquals(2, rows().getChildCount());
		assertEquals("Anna Ben", text(0) + " " + text(1));
		assertEquals(0xEF6C00, image(0));
		tap(0);
		assertEquals(4, rows().getChildCount());
		// The expanded name's measurements follow it, and the other name stays collapsed below
		// them.
		assertEquals(tbl(1) + " " + tbl(3) + " Ben", text(1) + " " + text(2) + " " + text(3));
		assertEquals(0x6A1B9A, image(0));
		// Measurement rows are indented by 30 times the density, truncated to an int.
		assertEquals(30 * (int) a.getResources().getDisplayMetrics().density, ((AbsoluteLayout.LayoutParams) row(2).getLayoutParams()).x);
		tap(2);
		assertEquals(0x2E7D32, image(2));
		tap(0);
		assertEquals(2, rows().getChildCount());
	}

	@Test
	public void closesWithoutDatabase() {
		// Without a database the activity finishes instead of showing a list.
		db.delete();
		open();
		assertTrue(a.isFinishing());
	}

	@Test
	public void deleteDropsTableOnlyAfterJa() throws Exception {
		selectFirst();
		Answer.with(BUTTON_NEGATIVE);
		button(1);
		Answer.idle();
		// Splitting "a;b;c;" on ';' drops the trailing empty piece, so 3 means no table was
		// dropped.
		assertEquals(3, query("SELECT name FROM sqlite_master").split(";").length);
		Answer.with(BUTTON_POSITIVE);
		button(1);
		Answer.idle();
		// Only tables 2 and 3 remain, and the list is rebuilt from them.
		assertEquals(tbl(2) + ";" + tbl(3) + ";", query("SELECT name FROM sqlite_master"));
		assertEquals("Ben Anna", text(0) + " " + text(1));
		tap(1);
		assertEquals(tbl(3), text(2));
	}

	@Test
	public void exportsRrIntervalsAndSendsThem() throws Exception {
		selectFirst();
		String f = "Anna_" + tbl(1) + ".txt";
		// The first round runs with no storage mounted; its three answers go to the options
		// dialog, then the message dialog, whose text is captured, then a further dialog if one
		// shows within the wait.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		Answer.with(BUTTON_POSITIVE, tick("nur RR-Intervalle"));
		Answer.with(BUTTON_POSITIVE, d -> said = ((TextView) d.findViewById(android.R.id.message)).getText().toString());
		Answer.with(BUTTON_NEGATIVE);
		button(2);
		Answer.idle();
		assertEquals("Keine SD-Karte gefunden.", said);
		assertFalse(root(f).exists());
		assertNull(shadowOf(a).getNextStartedActivity());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Answer.with(BUTTON_POSITIVE, tick("nur RR-Intervalle"));
		Answer.with(BUTTON_POSITIVE);
		button(2);
		Answer.idle();
		// The RR export writes the daten column (index 0) of measurement 1, one value per line.
		assertEquals("1000\n1001\n1002\n", new String(Files.readAllBytes(root(f).toPath())));
		assertEquals("Daten als " + f + " gespeichert.", ShadowToast.getTextOfLatestToast());
		Intent mail = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// The mail intent attaches the written file.
		assertEquals(root(f).getPath(), ((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
	}

	/** CSV rows in stored order; the shorter frequency lists are padded with 0 in front (the first rows). */
	@Test
	public void exportsCsvWithPaddedFrequencies() throws Exception {
		selectFirst();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Ticking both boxes switches the export from the RR text file to the full CSV; the
		// negative answer declines sending.
		Answer.with(BUTTON_POSITIVE, tick("nur RR-Intervalle", "komplett als CSV"));
		Answer.with(BUTTON_NEGATIVE);
		button(2);
		Answer.idle();
		Answer.with(BUTTON_POSITIVE, tick("nur RR-Intervalle", "komplett als CSV"));
		Answer.with(BUTTON_NEGATIVE);
		button(2);
		Answer.idle();
		String f = "Anna_" + tbl(1) + ".csv";
		// After two exports the file holds one set of rows, so the second export replaces the
		// first. The 2-long frequency lists fill the rows whose padding is 0, e.g. lf_m2 reads 0,
		// 1080, 1081.
		assertEquals("rmssd;sdnn;sdsd;rr;pnn50;puls;lf_m2;hf_m2;lf_freq;hf_freq\n1020;1030;1040;1050;1110;1060;0;0;0;0\n"
				+ "1021;1031;1041;1051;1111;1061;1080;1070;1090;1100\n1022;1032;1042;1052;1112;1062;1081;1071;1091;1101\n",
				new String(Files.readAllBytes(root(f).toPath())));
		assertFalse(root("Anna_" + tbl(1) + ".txt").exists());
		assertEquals("Daten als " + f + " gespeichert.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void movesMeasurementToChosenName() throws Exception {
		selectFirst();
		Answer.with(BUTTON_POSITIVE, d -> {
			Spinner s = (Spinner) find(d.getWindow().getDecorView(), Spinner.class);
			((View) s.getParent()).performClick(); // the dialog's panel, also named "pnl"
			// Each name appears once in the spinner, giving a count of 2.
			said = s.getItemAtPosition(0) + " " + s.getItemAtPosition(1) + " " + s.getCount();
			s.setSelection(1);
		});
		button(3);
		Answer.idle();
		assertEquals("Anna Ben 2", said);
		assertEquals("Verschoben von: Anna nach Ben .", ShadowToast.getTextOfLatestToast());
		// The moved table's name column now holds the chosen name.
		assertEquals("Ben;", query("SELECT name FROM [" + tbl(1) + "]"));
		tap(0);
		// The target name now owns measurements 1 and 2 and is listed first.
		assertEquals("Ben " + tbl(1) + " " + tbl(2) + " Anna", text(0) + " " + text(1) + " " + text(2) + " " + text(3));
	}

	@Test
	public void showLoadsValuesAndStartsAnzeigen() {
		selectFirst();
		button(4);
		// Every list comes back reversed; lf has only two entries because its stored list is
		// shorter.
		assertEquals(Arrays.asList("1002", "1001", "1000"), archiv._daten.getObject());
		assertEquals(Arrays.asList("Anna"), archiv._name.getObject());
		assertEquals(Arrays.asList("1081", "1080"), archiv._lf.getObject());
		assertEquals(Arrays.asList("1112", "1111", "1110"), archiv._pnn50.getObject());
		assertEquals(anzeigen.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void buttonsNeedASelection() {
		open();
		tap(0);
		// With a name expanded but no measurement ticked, buttons 2 to 4 show nothing and start
		// nothing.
		for (int n = 2; n <= 4; n++)
			button(n);
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	/** Ids in display order: parent, its children, next parent; each table's entry holds its id and parent id. */
	@Test
	public void numbersParentsThenChildren() {
		open();
		StringBuilder s = new StringBuilder();
		for (Object o : archiv.mostCurrent._expandablelist.getObject()) {
			archiv._explistviewitem e = (archiv._explistviewitem) o;
			s.append(e.id).append(e.IsParent ? "P " : "<" + e.childto + " ");
		}
		for (Object o : archiv._datenbank.getObject())
			s.append(((Map.MyMap) o).get("id")).append('/').append(((Map.MyMap) o).get("parent")).append(' ');
		// Parents take ids 1 and 4 and children take 2, 3 and 5; _datenbank runs in table order,
		// so table 1 is id 2 under 1, table 2 is id 5 under 4, and table 3 is id 3 under 1.
		assertEquals("1P 2<1 3<1 4P 5<4 2/1 5/4 3/1 ", s.toString());
	}

	/** The selected id's table, first row, brackets and spaces stripped, split on commas, reversed. */
	@Test
	public void werteladenParsesSelectedTableReversed() throws Exception {
		open();
		// With nothing in _aktiv there is no table to read.
		assertNull(archiv._werteladen("rmssd"));
		archiv._aktiv.Add(5);
		// Id 5 is measurement 2's table, so rmssd gives 2020 to 2022, reversed.
		assertEquals(Arrays.asList("2022", "2021", "2020"), archiv._werteladen("rmssd").getObject());
		assertEquals(Arrays.asList("Ben"), archiv._werteladen("name").getObject());
	}
}
