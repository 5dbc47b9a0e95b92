/*
 * Shows the heart-rate measurements stored as tables in Live.db as an expandable list grouped by
 * person name, and lets the user delete, export, move or open the selected measurement. Android
 * lifecycle callbacks drive a B4A runtime: onCreate waits for the first layout pass, then
 * afterFirstLayout runs the process globals, the per-instance globals and activity_create, and
 * later clicks reach the static handlers by event name. _activity_create reads one row per table
 * into _datenbank, groups the tables under names and numbers the rows of _expandablelist, which
 * _drawlistview and _constructpanel turn into panels. The id of the tapped measurement is kept in
 * _aktiv, and the button handlers and _werteladen use it to find the table to act on.
 */
package zenneria.hrvmon;

import adr.stringfunctions.stringfunctions;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.ref.WeakReference;

/**
 * One instance is current at a time, held in mostCurrent; the static fields outlive the instance,
 * so a recreated activity finds the same process runtime, database handle and lists.
 */
public class archiv extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause, so handlers that reach the views
	 * through it work only while this activity is in front.
	 */
	public static archiv mostCurrent;
	/**
	 * Reset to false in onCreate and set by WaitForLayout, so the layout step runs once per
	 * creation.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create has been raised; it is passed to that handler as the
	 * first-time flag and makes onCreate build processBA just once per process.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide runtime created on the first onCreate; loadHtSubs registers this class's
	 * methods with it, and it keeps serving events after the activity is recreated.
	 */
	public static BA processBA;
	/**
	 * Per-instance runtime bound to the layout; it stays null from onCreate until
	 * afterFirstLayout, which is how onResume tells a fresh creation from a return to the screen.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that was paused without finishing, so the next onCreate can
     * finish it and keep a single instance alive.
     */
    public static WeakReference<Activity> previousOne;
    
/**
 * Scratch results of dbutils queries: _tablestemp holds the table names, _tablestemp2 the rows of
 * one table and is reused by the export and by _werteladen.
 */
public static List _tablestemp = null;
public static List _tablestemp2 = null;
public static List _tables = null;
/**
 * One map per non-empty measurement table with the keys table, name, datum, start, id and parent;
 * id and parent tie the map to its row in _expandablelist.
 */
public static List _datenbank = null;
/**
 * Distinct names in order of first appearance; index i here matches entry i of the grouping list
 * built in _activity_create.
 */
public static List _namen = null;
/**
 * Ids of selected measurement rows; _pnl_click keeps it at zero or one entries and the handlers
 * read entry 0.
 */
public static List _aktiv = null;
public static Map _verschiebenvar = null;
/**
 * Connection to Live.db, opened by _activity_create.
 */
public static anywheresoftware.b4a.sql.SQL _sql1 = null;
/**
 * Value lists of the selected measurement, filled column by column through _werteladen by button4
 * and by the CSV export.
 */
public static List _daten = null;
public static List _name = null;
public static List _start = null;
public static List _ende = null;
public static List _datum = null;
public static List _zeit = null;
public static List _rmssd = null;
public static List _sdnn = null;
public static List _sdsd = null;
public static List _rr = null;
public static List _puls = null;
public static List _hf = null;
public static List _lf = null;
public static List _flf = null;
public static List _fhf = null;
public static List _pnn50 = null;
/**
 * Target name chosen in the move dialog, set by the spinner click and again after the dialog
 * closes.
 */
public static String _auswahl = "";
/**
 * Name the moved measurement had before the move, used for the toast text.
 */
public static String _soll = "";
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Flat list of rows in build order, a name row followed by its measurement rows, with ids counted
 * from 1 without gaps.
 */
public List _expandablelist = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _sv = null;
public anywheresoftware.b4a.objects.ButtonWrapper _button1 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _button2 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _button3 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _button4 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label2 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label3 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label4 = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cb1 = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cb2 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl1 = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp = null;
public b4a.example.dateutils _dateutils = null;
public zenneria.hrvmon.main _main = null;
public zenneria.hrvmon.info _info = null;
public zenneria.hrvmon.vormonitor _vormonitor = null;
public zenneria.hrvmon.sensorsuche1 _sensorsuche1 = null;
public zenneria.hrvmon.monitor _monitor = null;
public zenneria.hrvmon.einstellungen _einstellungen = null;
public zenneria.hrvmon.verschieben2 _verschieben2 = null;
public zenneria.hrvmon.anzeigen _anzeigen = null;
public zenneria.hrvmon.empfang _empfang = null;
public zenneria.hrvmon.dbutils _dbutils = null;
/**
 * Row descriptor shared between _expandablelist and the row panel's tag, so toggling Expanded
 * through the tag changes the entry that _drawlistview reads. Name rows have childto 0;
 * measurement rows carry the id of their name row.
 */
public static class _explistviewitem{
public boolean IsInitialized;
public boolean IsParent;
public boolean Expanded;
public int id;
public int childto;
public void Initialize() {
IsInitialized = true;
IsParent = false;
Expanded = false;
id = 0;
childto = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}

/**
 * Raises the globals event so the runtime calls _globals, which creates fresh view wrappers for
 * this instance.
 */
private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
	}

/**
 * Calls initializeProcessGlobals of the main class found by package name through reflection; a
 * failure is rethrown unchecked, so creation stops instead of running with uninitialised statics.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }
	@Override
public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the first creation in the process builds processBA and records the screen density;
		// later creations reuse both.
		if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "zenneria.hrvmon", "zenneria.hrvmon.archiv");
			processBA.loadHtSubs(this.getClass());
			float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
			BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (archiv).");
				p.finish();
			}
		}
        processBA.runHook("oncreate", this, null);
        // Set before the layout wait so WaitForLayout and afterFirstLayout can check that this is
        // still the current instance.
        mostCurrent = this;
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
        afterFirstLayout = false;
        // The new layout has no size yet; WaitForLayout polls every 5 ms and continues the
        // creation once the layout has been measured.
        WaitForLayout wl = new WaitForLayout();
        BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Stops when the layout step already ran or the activity was paused (mostCurrent null), and
	 * reposts itself while the width is still 0, then pins the measured size into the layout
	 * params before handing over.
	 */
	private static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the per-instance runtime and then runs, in this order, process globals, instance
	 * globals, activity_create and activity_resume; the globals must exist first because
	 * activity_create loads the layout into the view wrappers and initialises the lists.
	 */
	private void afterFirstLayout() {
        // A newer instance may have become current during the layout wait; this one then does
        // nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "zenneria.hrvmon", "zenneria.hrvmon.archiv");
        
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Reset so that the views created by this instance get ids counted from the start again.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "zenneria.hrvmon.archiv", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (archiv) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// From here on isFirst is false, so later creations pass false to activity_create and skip
		// building processBA.
		isFirst = false;
		// Rechecked because the activity_create handler runs application code in between; resume
		// is raised only if this instance is still current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (archiv) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu exists from Honeycomb on and is called through reflection, so the
        // options menu is rebuilt with items added during activity_create.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	/**
	 * Collects items that onCreateOptionsMenu turns into real menu entries; the list is created on
	 * the first call.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when a handler for its click is
            // registered.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
		}
		// A hook that returns true takes over menu creation entirely.
		if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
		    return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				try {
                    if (bmi.addToBar) {
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Each entry's click raises the lowercased event name plus _click, with the item title
			// as sender.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // Home clicks are raised as activity_actionbarhomeclick; other items go to the default
    // handling.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 @Override
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 @Override
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The focus event is raised only when a handler for it is registered.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEvent(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return archiv.class;
	}
	/**
	 * Cached on the first key event so subExists is looked up once per instance; null means not
	 * yet checked.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            // On Jelly Bean MR2 and later the back key is consumed at once and the keypress event
            // runs later from the handler queue instead of inside the key callback.
            if (keyCode == KeyEvent.KEYCODE_BACK &&
					Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A handler result of null or true consumes the key; false lets the back key finish the
		 * activity and lets other keys fall through to the default handling.
		 */
		public boolean runDirectly(int keyCode) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
	@Override 
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// Same rule as keypress: null or true consumes the key-up, false passes it on.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
        // Replacing the stored intent lets later getIntent calls see the newest one.
        this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // onPause can arrive before afterFirstLayout has created _activity; no pause event is
        // raised then.
        if (_activity == null)
            return;
        anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (archiv) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // Cleared so deferred work such as WaitForLayout and ResumeMessage stops acting on a
        // paused instance.
        mostCurrent = null;
        // Only an instance that is not finishing is remembered, so the next onCreate can finish
        // it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Dropped so a later onCreate does not try to finish a destroyed instance.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Resume is posted instead of raised here so it runs after onResume returns;
        	// ResumeMessage drops it if another instance is current by then.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
     @Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
         // Results are handed to the runtime first, then the hook sees the request and result
         // codes.
         processBA.onActivityResult(requestCode, resultCode, data);
         processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    /**
     * Holds the activity weakly so a queued message does not keep a closed activity in memory.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			// The resume event is raised only for the instance that is still current when the
			// message runs.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (archiv) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }

/**
 * Rebuilds the screen from the database: loads the archiv layout, places the scroll view over the
 * upper 70% of the screen, reads every table of Live.db into _datenbank, groups the tables by name
 * and numbers the rows of _expandablelist before drawing them. Deletion and _redraw reuse it as a
 * reload after removing the old views; a missing Live.db finishes the activity with nothing drawn.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
String _i = "";
anywheresoftware.b4a.objects.collections.Map _map = null;
String[] _tempa = null;
String _tempquery = "";
String[] _tempk = null;
boolean _nameschonda = false;
int _j = 0;
int _k = 0;
anywheresoftware.b4a.objects.collections.List _items = null;
anywheresoftware.b4a.objects.collections.Map _itemsmap = null;
anywheresoftware.b4a.objects.collections.Map _itemsmap2 = null;
int _p = 0;
int _o = 0;
anywheresoftware.b4a.objects.collections.List _tempi = null;
zenneria.hrvmon.archiv._explistviewitem _parent = null;
zenneria.hrvmon.archiv._explistviewitem _item = null;
mostCurrent._activity.LoadLayout("archiv",mostCurrent.activityBA);
_i = "";
_j = 0;
_k = 0;
_p = 0;
_o = 0;
_tempa = new String[(int) (0)];
java.util.Arrays.fill(_tempa,"");
_tempquery = "";
_tempk = new String[(int) (0)];
java.util.Arrays.fill(_tempk,"");
_nameschonda = false;
// Re-initialising the value lists empties any values loaded for an earlier selection.
_daten.Initialize();
_name.Initialize();
_start.Initialize();
_ende.Initialize();
_datum.Initialize();
_zeit.Initialize();
_rmssd.Initialize();
_sdnn.Initialize();
_sdsd.Initialize();
_rr.Initialize();
_puls.Initialize();
_hf.Initialize();
_lf.Initialize();
_fhf.Initialize();
_flf.Initialize();
_pnn50.Initialize();
// The app icon is loaded once here for the export and move dialogs.
mostCurrent._bmp.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"icon.png");
mostCurrent._label1.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._label2.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._label3.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._label4.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._activity.setTitle("Archiv");
mostCurrent._activity.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
// The inner panel starts at 1000 dip; _drawlistview later sets it to the height of the rows
// actually drawn.
mostCurrent._sv.Initialize(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1000)));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._sv.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (70),mostCurrent.activityBA));
// _datenbank, _namen and _aktiv start empty on each rebuild, so a rebuild drops the selection
// together with the old row ids.
_tablestemp.Initialize();
_tablestemp2.Initialize();
_tables.Initialize();
_datenbank.Initialize();
_namen.Initialize();
_verschiebenvar.Initialize();
_aktiv.Initialize();
// Live.db is looked up in the app's default external directory; only an existing file is opened.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"Live.db")) {
_sql1.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"Live.db",anywheresoftware.b4a.keywords.Common.True);
 }else {
mostCurrent._activity.Finish();
return "";
 };
// sqlite_master lists the tables of the database; each result row is a String array whose element
// 0 is the table name.
_tablestemp = mostCurrent._dbutils._executememorytable(mostCurrent.activityBA,_sql1,"SELECT name FROM sqlite_master WHERE type = 'table'",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int) (0));
if (_tablestemp.getSize()>0) { 
_tempa = new String[(int) (0)];
java.util.Arrays.fill(_tempa,"");
_tempk = new String[(int) (0)];
java.util.Arrays.fill(_tempk,"");
 // one entry per measurement table, plus the list of distinct person names
{
final int step17 = 1;
final int limit17 = (int) (_tablestemp.getSize()-1);
_j = (int) (0) ;
for (;_j <= limit17 ;_j = _j + step17 ) {
// For each table the first row supplies name, datum and start; a table without rows gets no entry
// at all.
_tempa = (String[])(_tablestemp.Get(_j));
// The square brackets quote the table name as an identifier in SQLite, so names with spaces or
// symbols still parse.
_tempquery = "SELECT name, datum, start FROM ["+_tempa[(int) (0)]+"]";
_tablestemp2 = mostCurrent._dbutils._executememorytable(mostCurrent.activityBA,_sql1,_tempquery,(String[])(anywheresoftware.b4a.keywords.Common.Null),(int) (0));
if (_tablestemp2.getSize()>0) { 
_tempk = (String[])(_tablestemp2.Get((int) (0)));
_map = new anywheresoftware.b4a.objects.collections.Map();
_map.Initialize();
_map.Put((Object)("table"),(Object)(_tempa[(int) (0)]));
_map.Put((Object)("name"),(Object)(_tempk[(int) (0)]));
_map.Put((Object)("datum"),(Object)(_tempk[(int) (1)]));
_map.Put((Object)("start"),(Object)(_tempk[(int) (2)]));
// id 0 marks a table not yet numbered, and parent stays null until the grouping below fills it in.
_map.Put((Object)("id"),(Object)(0));
_map.Put((Object)("parent"),anywheresoftware.b4a.keywords.Common.Null);
_datenbank.Add((Object)(_map.getObject()));
// Linear scan of _namen: _nameschonda turns true on a match, and the name is appended only when
// nothing matched, which keeps _namen free of duplicates.
if (_namen.getSize()>=1) { 
_nameschonda = anywheresoftware.b4a.keywords.Common.False;
{
final int step47 = 1;
final int limit47 = (int) (_namen.getSize()-1);
_k = (int) (0) ;
for (;_k <= limit47 ;_k = _k + step47 ) {
if ((_namen.Get(_k)).equals((Object)(_tempk[(int) (0)]))) { 
_nameschonda = anywheresoftware.b4a.keywords.Common.True;
 };
 }
};
if (_nameschonda==anywheresoftware.b4a.keywords.Common.False) { 
_namen.Add((Object)(_tempk[(int) (0)]));
 };
 }else {
_namen.Add((Object)(_tempk[(int) (0)]));
 };
 };
 }
};
 };
// _items gets one list per name, _itemsmap and _itemsmap2 are reused views onto the maps inside
// _datenbank.
_items = new anywheresoftware.b4a.objects.collections.List();
_items.Initialize();
_itemsmap = new anywheresoftware.b4a.objects.collections.Map();
_itemsmap2 = new anywheresoftware.b4a.objects.collections.Map();
_itemsmap.Initialize();
_itemsmap2.Initialize();
mostCurrent._expandablelist.Initialize();
 // per name: the name followed by the tables belonging to it
{
final int step64 = 1;
final int limit64 = (int) (_namen.getSize()-1);
_i = BA.NumberToString(0);
// The counter _i is kept as a number string and parsed at each step; the loop still visits 0 to
// _namen.getSize()-1.
for (;(double)(Double.parseDouble(_i))<=limit64 ;_i = BA.NumberToString((double)(Double.parseDouble(_i)) + step64 )) {
_tempi = new anywheresoftware.b4a.objects.collections.List();
_tempi.Initialize();
// Element 0 is the name, the following elements are the tables whose first row carries that name,
// in _datenbank order. Example: tables t1 (A), t2 (B), t3 (A) give [[A, t1, t3], [B, t2]].
_tempi.Add(_namen.Get((int)(Double.parseDouble(_i))));
{
final int step67 = 1;
final int limit67 = (int) (_datenbank.getSize()-1);
_k = (int) (0) ;
for (;_k <= limit67 ;_k = _k + step67 ) {
_itemsmap.Initialize();
_itemsmap.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_datenbank.Get(_k)));
if ((_itemsmap.Get((Object)("name"))).equals(_namen.Get((int)(Double.parseDouble(_i))))) { 
_tempi.Add(_itemsmap.Get((Object)("table")));
 };
 }
};
_items.Add((Object)(_tempi.getObject()));
 }
};
anywheresoftware.b4a.keywords.Common.Log("items.size: "+BA.NumberToString(_items.getSize()));
// _j is one counter for name rows and measurement rows and starts at 1, so no row has id 0, the
// childto value of name rows; _drawlistview therefore never draws a name row as a child.
_j = (int) (1);
 // build the expandable list: a parent entry per name, followed by its measurements
{
final int step78 = 1;
final int limit78 = (int) (_items.getSize()-1);
_i = BA.NumberToString(0);
for (;(double)(Double.parseDouble(_i))<=limit78 ;_i = BA.NumberToString((double)(Double.parseDouble(_i)) + step78 )) {
{
final int step80 = 1;
final int limit80 = (int) (_datenbank.getSize()-1);
_k = (int) (0) ;
for (;_k <= limit80 ;_k = _k + step80 ) {
_itemsmap.Initialize();
_itemsmap.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_datenbank.Get(_k)));
// Every table of the current name gets as parent the id its name row is about to receive;
// setObject shares the map with _datenbank, so the Put changes that entry directly.
if ((_itemsmap.Get((Object)("name"))).equals(_namen.Get((int)(Double.parseDouble(_i))))) { 
_itemsmap.Put((Object)("parent"),(Object)(_j));
_datenbank.Set(_k,(Object)(_itemsmap.getObject()));
 };
 }
};
_parent = new zenneria.hrvmon.archiv._explistviewitem();
_parent.Initialize();
_parent.IsParent = anywheresoftware.b4a.keywords.Common.False;
_parent.Expanded = anywheresoftware.b4a.keywords.Common.False;
_parent.id = _j;
anywheresoftware.b4a.keywords.Common.Log("parent: "+BA.NumberToString(_j));
_parent.childto = (int) (0);
// _j starts at 1 and only grows, so this marks every name row as a parent.
if (_j!=0) { 
_parent.IsParent = anywheresoftware.b4a.keywords.Common.True;
 };
mostCurrent._expandablelist.Add((Object)(_parent));
_j = (int) (_j+1);
{
final int step126 = 1;
final int limit126 = (int) (_datenbank.getSize()-1);
_k = (int) (0) ;
for (;_k <= limit126 ;_k = _k + step126 ) {
_tempi = new anywheresoftware.b4a.objects.collections.List();
_tempi.Initialize();
_itemsmap2.Initialize();
_itemsmap2.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_datenbank.Get(_k)));
// On the first table found under this parent, the tables listed in _items for this name are
// numbered in order; the id 0 test below keeps later matches of the same parent from numbering
// them twice.
if (_itemsmap2.Get((Object)("parent"))!=null && (_itemsmap2.Get((Object)("parent"))).equals((Object)(_parent.id))) { 
_tempi.setObject((java.util.List)(_items.Get((int)(Double.parseDouble(_i)))));
anywheresoftware.b4a.keywords.Common.Log("tempi: "+BA.ObjectToString(_tempi));
{
final int step142 = 1;
// Runs to size-2 because element 0 of _tempi is the name, so _p+1 indexes the tables.
final int limit142 = (int) (_tempi.getSize()-2);
_p = (int) (0) ;
for (;_p <= limit142 ;_p = _p + step142 ) {
{
final int step143 = 1;
final int limit143 = (int) (_datenbank.getSize()-1);
_o = (int) (0) ;
for (;_o <= limit143 ;_o = _o + step143 ) {
_itemsmap.Initialize();
_itemsmap.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_datenbank.Get(_o)));
if ((_itemsmap.Get((Object)("table"))).equals(_tempi.Get((int) (_p+1))) && (_itemsmap.Get((Object)("id"))).equals((Object)(0))) { 
// Continuing the example: A becomes row 1 with t1 = 2 and t3 = 3, then B becomes row 4 with t2 =
// 5, giving the list P1, C2, C3, P4, C5.
_itemsmap.Put((Object)("id"),(Object)(_j));
_item = new zenneria.hrvmon.archiv._explistviewitem();
_item.Initialize();
_item.IsParent = anywheresoftware.b4a.keywords.Common.False;
_item.Expanded = anywheresoftware.b4a.keywords.Common.False;
_item.id = _j;
anywheresoftware.b4a.keywords.Common.Log("item.id added: "+BA.NumberToString(_j));
_item.childto = _parent.id;
mostCurrent._expandablelist.Add((Object)(_item));
_j = (int) (_j+1);
 };
 }
};
 }
};
 };
 }
};
 }
};
_drawlistview();
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Deletes the selected measurement after a confirmation: finds the _datenbank entry whose id
 * equals the selected id, drops its table and rebuilds the screen from the database. Msgbox2 waits
 * for the answer, and the selection is tested again after it.
 */
public static String  _button1_click() throws Exception{
anywheresoftware.b4a.objects.collections.Map _map = null;
int _ret = 0;
int _i = 0;
int _found = 0;
_map = new anywheresoftware.b4a.objects.collections.Map();
if (_aktiv.getSize()>=1) { 
_ret = 0;
_ret = anywheresoftware.b4a.keywords.Common.Msgbox2("Soll die Messung wirklich gelöscht werden?","Achtung","JA","","Nein",(Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
if (_ret==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE && _aktiv.getSize()>=1) { 
_map.Initialize();
_found = 0;
{
final int step9 = 1;
final int limit9 = (int) (_datenbank.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit9 ;_i = _i + step9 ) {
_map.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_datenbank.Get(_i)));
if ((_map.Get((Object)("id"))).equals(_aktiv.Get((int) (0)))) { 
mostCurrent._dbutils._droptable(mostCurrent.activityBA,_sql1,BA.ObjectToString(_map.Get((Object)("table"))));
_found = _i;
 };
 }
};
// _datenbank is rebuilt by _activity_create right after, so this removal only matters until the
// reload.
_datenbank.RemoveAt(_found);
// The views go first because the reload loads the layout and adds the scroll view again.
mostCurrent._activity.RemoveAllViews();
_activity_create(anywheresoftware.b4a.keywords.Common.False);
return "";
 };
 };
return "";
}
/**
 * Export dialog for the selected measurement: two check boxes, kept mutually exclusive by the cb_1
 * and cb_2 handlers, choose between the daten column as a .txt file and all values as a .csv file
 * in the external storage root. After a positive answer the user is asked whether to share the
 * file, which is attached to an e-mail intent.
 */
public static String  _button2_click() throws Exception{
anywheresoftware.b4a.agraham.dialogs.InputDialog.CustomDialog _d = null;
anywheresoftware.b4a.objects.PanelWrapper _pnl = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd = null;
int _resexport = 0;
String _fnametxt = "";
String[] _tempk = null;
String _tempq = "";
int _ressend = 0;
anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _tw = null;
stringfunctions _sf = null;
anywheresoftware.b4a.objects.collections.List _strl = null;
anywheresoftware.b4a.phone.Phone.Email _email = null;
int _k = 0;
int _i = 0;
int _found = 0;
anywheresoftware.b4a.objects.collections.Map _map = null;
_d = new anywheresoftware.b4a.agraham.dialogs.InputDialog.CustomDialog();
_pnl = new anywheresoftware.b4a.objects.PanelWrapper();
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
if (_aktiv.getSize()<1) { 
if (true) return "";};
_pnl.Initialize(mostCurrent.activityBA,"pnl");
_cd.Initialize(anywheresoftware.b4a.keywords.Common.Colors.Transparent,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
_pnl.setBackground((android.graphics.drawable.Drawable)(_cd.getObject()));
// The check boxes are initialised for each dialog with the event names cb_1 and cb_2, so their
// changes arrive at the checkedchange handlers below.
mostCurrent._cb1.Initialize(mostCurrent.activityBA,"cb_1");
mostCurrent._cb2.Initialize(mostCurrent.activityBA,"cb_2");
_pnl.AddView((android.view.View)(mostCurrent._cb1.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (15),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (5),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA));
_pnl.AddView((android.view.View)(mostCurrent._cb2.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (15),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA));
mostCurrent._cb1.setText("komplett als CSV");
mostCurrent._cb2.setText("nur RR-Intervalle");
_d.AddView((android.view.View)(_pnl.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (5),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (0),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (77),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (20),mostCurrent.activityBA));
// Show waits until the dialog closes; its numeric result is compared with DialogResponse.POSITIVE.
_resexport = (int) (Double.parseDouble(BA.NumberToString(_d.Show("Daten exportieren","Exportieren","Abbruch","",mostCurrent.activityBA,mostCurrent._bmp.getObject()))));
_fnametxt = "";
if (_resexport==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
 // RR intervals only, written as a text file
if (_resexport==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE && mostCurrent._cb2.getChecked()) { 
_map = new anywheresoftware.b4a.objects.collections.Map();
_tempk = new String[(int) (0)];
java.util.Arrays.fill(_tempk,"");
_sf = new stringfunctions();
if (_aktiv.getSize()<1) { 
if (true) return "";};
_map.Initialize();
_found = 0;
{
final int step20 = 1;
final int limit20 = (int) (_datenbank.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit20 ;_i = _i + step20 ) {
_map.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_datenbank.Get(_i)));
if ((_map.Get((Object)("id"))).equals(_aktiv.Get((int) (0)))) { 
_found = _i;
 };
 }
};
// When no entry carries the selected id, _found stays 0 and the first table is exported.
_map.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_datenbank.Get(_found)));
_tempq = "SELECT daten FROM ["+BA.ObjectToString(_map.Get((Object)("table")))+"]";
_tablestemp2 = mostCurrent._dbutils._executememorytable(mostCurrent.activityBA,_sql1,_tempq,(String[])(anywheresoftware.b4a.keywords.Common.Null),(int) (0));
// The file name joins name, datum and the formatted start time with underscores and ends in .txt.
_fnametxt = BA.ObjectToString(_map.Get((Object)("name")))+"_"+BA.ObjectToString(_map.Get((Object)("datum")))+"_"+DateTime.Time(BA.ObjectToLongNumber(_map.Get((Object)("start"))))+".txt";
// Only the first row is used; its String array holds the single selected column.
_tempk = (String[])(_tablestemp2.Get((int) (0)));
_tablestemp2.Clear();
{
final int step30 = 1;
final int limit30 = (int) (_tempk.length-1);
_k = (int) (0) ;
for (;_k <= limit30 ;_k = _k + step30 ) {
// Brackets and spaces are stripped, so a stored "[812, 790, 805]" becomes "812,790,805".
_tempk[_k] = _tempk[_k].replace("[","");
_tempk[_k] = _tempk[_k].replace("]","");
_tempk[_k] = _tempk[_k].replace(" ","");
_tablestemp2.Add((Object)(_tempk[_k]));
 }
};
anywheresoftware.b4a.keywords.Common.Log("tabTemp2: "+BA.ObjectToString(_tablestemp2.Get((int) (0))));
// The stripped text and "," go to _vvvvvv5, and WriteList writes its list one element per line.
_strl = _sf._vvvvvv5(BA.ObjectToString(_tablestemp2.Get((int) (0))),",");
// Writability is checked before writing to external root storage.
if (anywheresoftware.b4a.keywords.Common.File.getExternalWritable()) { 
anywheresoftware.b4a.keywords.Common.File.WriteList(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),_fnametxt,_strl);
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Daten als "+_fnametxt+" gespeichert.",anywheresoftware.b4a.keywords.Common.False);
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox("Keine SD-Karte gefunden.","Fehler!",mostCurrent.activityBA);
 };
 }else {
// With the RR box unticked the name stays empty until the CSV branch sets it.
_fnametxt = "";
 };
 // all values, written as a CSV file
if (_resexport==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE && mostCurrent._cb1.getChecked()) { 
// Each _werteladen call reruns a query on the selected table and returns that column's values in
// reverse order.
_name = _werteladen("name");
_start = _werteladen("start");
_datum = _werteladen("datum");
_rmssd = _werteladen("rmssd");
_sdnn = _werteladen("sdnn");
_sdsd = _werteladen("sdsd");
_rr = _werteladen("rr");
_puls = _werteladen("puls");
_hf = _werteladen("hf");
_lf = _werteladen("lf");
_flf = _werteladen("flf");
_fhf = _werteladen("fhf");
_pnn50 = _werteladen("pnn50");
// The file name is built from the first element of the name, datum and start lists and ends in
// .csv.
_fnametxt = BA.ObjectToString(_name.Get((int) (0)))+"_"+BA.ObjectToString(_datum.Get((int) (0)))+"_"+DateTime.Time(BA.ObjectToLongNumber(_start.Get((int) (0))))+".csv";
_tw = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
// The false argument overwrites the file. Exporting the same measurement twice leaves a
// single header and a single copy of the rows in the CSV.
_tw.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),_fnametxt,anywheresoftware.b4a.keywords.Common.False).getObject());
try {
_tw.Write("rmssd;sdnn;sdsd;rr;pnn50;puls;lf_m2;hf_m2;lf_freq;hf_freq\n");
 // the frequency lists may be shorter; pad them with zeros
if (_lf.getSize()<_rmssd.getSize()) { 
{
final int step60 = 1;
// Example: 5 rmssd values and 3 lf values add 2 zeros to lf, hf, flf and fhf, at indices 3 and 4.
final int limit60 = (int) (_rmssd.getSize()-_lf.getSize());
_k = (int) (1) ;
for (;_k <= limit60 ;_k = _k + step60 ) {
_lf.Add((Object)(0));
_hf.Add((Object)(0));
_flf.Add((Object)(0));
_fhf.Add((Object)(0));
 }
};
 };
{
final int step67 = -1;
final int limit67 = (int) (0);
// Walking from the last index back to 0 undoes the reversal done by _werteladen, so rows appear in
// the order _vvvvvv5 produced them; padded zeros, sitting at the end of the reversed lists, land
// in the first rows of the file.
_k = (int) (_rmssd.getSize()-1) ;
for (;_k >= limit67 ;_k = _k + step67 ) {
_tw.Write(BA.ObjectToString(_rmssd.Get(_k))+";"+BA.ObjectToString(_sdnn.Get(_k))+";"+BA.ObjectToString(_sdsd.Get(_k))+";"+BA.ObjectToString(_rr.Get(_k))+";"+BA.ObjectToString(_pnn50.Get(_k))+";"+BA.ObjectToString(_puls.Get(_k))+";"+BA.ObjectToString(_lf.Get(_k))+";"+BA.ObjectToString(_hf.Get(_k))+";"+BA.ObjectToString(_flf.Get(_k))+";"+BA.ObjectToString(_fhf.Get(_k))+"\n");
 }
};
_tw.Flush();
} finally {
// Closing in finally releases the file even when a Write throws.
_tw.Close();
}
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Daten als "+_fnametxt+" gespeichert.",anywheresoftware.b4a.keywords.Common.False);
 };
_ressend = 0;
// Asked after either export branch, and also when neither box was ticked.
_ressend = anywheresoftware.b4a.keywords.Common.Msgbox2("Soll die Datei gesendet/geteilt werden?","HRV_Monitor","Ja","","Nein",(Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
if (_ressend==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_email = new anywheresoftware.b4a.phone.Phone.Email();
_email.Subject = "HRV-Monitor";
_email.Body = "---"+anywheresoftware.b4a.keywords.Common.CRLF+"HRV-Monitor [ALPHA]"+anywheresoftware.b4a.keywords.Common.CRLF+"PLAYSTORE-Link: https://play.google.com/store/apps/details?id=zenneria.hrvmon";
// When neither box was ticked _fnametxt is still empty here, so the attachment path is the storage
// root followed by "/".
_email.Attachments.Add((Object)(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/"+_fnametxt));
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(_email.GetIntent()));
 };
 };
return "";
}
/**
 * Moves the selected measurement to another existing name: a spinner in a custom dialog lists
 * _namen, and after a positive answer the table's name column is updated through dbutils, then the
 * screen is rebuilt.
 */
public static String  _button3_click() throws Exception{
anywheresoftware.b4a.agraham.dialogs.InputDialog.CustomDialog _di = null;
anywheresoftware.b4a.objects.PanelWrapper _pnl1 = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd = null;
anywheresoftware.b4a.objects.SpinnerWrapper _lb1 = null;
int _i = 0;
int _found = 0;
String _result = "";
anywheresoftware.b4a.objects.collections.Map _w = null;
anywheresoftware.b4a.objects.collections.Map _map = null;
_di = new anywheresoftware.b4a.agraham.dialogs.InputDialog.CustomDialog();
_pnl1 = new anywheresoftware.b4a.objects.PanelWrapper();
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_lb1 = new anywheresoftware.b4a.objects.SpinnerWrapper();
if (_aktiv.getSize()<1) { 
if (true) return "";};
_pnl1.Initialize(mostCurrent.activityBA,"pnl");
_cd.Initialize(anywheresoftware.b4a.keywords.Common.Colors.Transparent,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
_pnl1.setBackground((android.graphics.drawable.Drawable)(_cd.getObject()));
_lb1.Initialize(mostCurrent.activityBA,"lb_1");
{
final int step12 = 1;
final int limit12 = (int) (_namen.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit12 ;_i = _i + step12 ) {
_lb1.Add(BA.ObjectToString(_namen.Get(_i)));
 }
};
_pnl1.AddView((android.view.View)(_lb1.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (15),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (5),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA));
_di.AddView((android.view.View)(_pnl1.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (5),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (0),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (77),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (20),mostCurrent.activityBA));
// The numeric result is turned into a string and compared with the positive response as a string.
_result = BA.NumberToString(_di.Show("Wohin soll verschoben werden?","Verschieben","Abbruch","",mostCurrent.activityBA,mostCurrent._bmp.getObject()));
// Read after the dialog closes, so a spinner left untouched still yields its shown item.
_auswahl = _lb1.getSelectedItem();
if ((_result).equals(BA.NumberToString(anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE))) { 
_w = new anywheresoftware.b4a.objects.collections.Map();
_map = new anywheresoftware.b4a.objects.collections.Map();
_map.Initialize();
_found = 0;
{
final int step40 = 1;
final int limit40 = (int) (_datenbank.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit40 ;_i = _i + step40 ) {
_map.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_datenbank.Get(_i)));
if ((_map.Get((Object)("id"))).equals(_aktiv.Get((int) (0)))) { 
_found = _i;
 };
 }
};
_map.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_datenbank.Get(_found)));
_soll = BA.ObjectToString(_map.Get((Object)("name")));
_w.Initialize();
_w.Put((Object)("start"),_map.Get((Object)("start")));
// Passes the table, the column "name", the chosen name and a map holding the measurement's start
// value.
mostCurrent._dbutils._updaterecord(mostCurrent.activityBA,_sql1,BA.ObjectToString(_map.Get((Object)("table"))),"name",_auswahl,_w);
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Verschoben von: "+_soll+" nach "+_auswahl+" .",anywheresoftware.b4a.keywords.Common.False);
// The rebuild reads each table's first row again, so the measurement appears under its new name.
_redraw();
if (true) return "";
 };
return "";
}
/**
 * Loads sixteen columns of the selected measurement into the static value lists and then starts
 * the activity named Anzeigen; as process statics the lists keep their values after this handler
 * returns.
 */
public static String  _button4_click() throws Exception{
if (_aktiv.getSize()<1) { 
if (true) return "";};
_daten = _werteladen("daten");
_name = _werteladen("name");
_start = _werteladen("start");
_ende = _werteladen("ende");
_datum = _werteladen("datum");
_zeit = _werteladen("zeit");
_rmssd = _werteladen("rmssd");
_sdnn = _werteladen("sdnn");
_sdsd = _werteladen("sdsd");
_rr = _werteladen("rr");
_puls = _werteladen("puls");
_hf = _werteladen("hf");
_lf = _werteladen("lf");
_flf = _werteladen("flf");
_fhf = _werteladen("fhf");
_pnn50 = _werteladen("pnn50");
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)("Anzeigen"));
return "";
}
/**
 * Ticking one box unticks the other; unticking leaves both clear, and then no file is written.
 */
public static String  _cb_1_checkedchange(boolean _checked) throws Exception{
if (_checked==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._cb2.setChecked(anywheresoftware.b4a.keywords.Common.False);};
return "";
}
public static String  _cb_2_checkedchange(boolean _checked) throws Exception{
if (_checked==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._cb1.setChecked(anywheresoftware.b4a.keywords.Common.False);};
return "";
}
/**
 * Fills a row panel already added to the scroll panel: a 20-point dark-gray label at 48 dip, a
 * 34x36 dip icon and a gray separator. The panel must be added before this call because the
 * separator is drawn at the panel height minus 2 dip, read through getHeight.
 */
public static String  _constructpanel(zenneria.hrvmon.archiv._explistviewitem _item,anywheresoftware.b4a.objects.PanelWrapper _itempanel) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _lbltext = null;
anywheresoftware.b4a.objects.ImageViewWrapper _imge = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper _cvs2 = null;
int _i = 0;
anywheresoftware.b4a.objects.collections.Map _temp = null;
_lbltext = new anywheresoftware.b4a.objects.LabelWrapper();
_imge = new anywheresoftware.b4a.objects.ImageViewWrapper();
_temp = new anywheresoftware.b4a.objects.collections.Map();
_lbltext.Initialize(mostCurrent.activityBA,"");
_imge.Initialize(mostCurrent.activityBA,"");
_temp.Initialize();
_itempanel.AddView((android.view.View)(_lbltext.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (48)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (60),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
_itempanel.AddView((android.view.View)(_imge.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (34)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (36)));
_lbltext.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
_lbltext.setTextSize((float) (20));
_lbltext.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
 // separator line at the bottom of the row
_cvs2 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_cvs2.Initialize((android.view.View)(_itempanel.getObject()));
_cvs2.DrawLine((float) (0),(float) (_itempanel.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),(float) (_itempanel.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))),anywheresoftware.b4a.keywords.Common.Colors.Gray,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
 // check mark for the selected measurement
{
final int step12 = 1;
final int limit12 = (int) (_aktiv.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit12 ;_i = _i + step12 ) {
// A row whose id is in _aktiv shows the check-mark image 102.png.
if ((_aktiv.Get(_i)).equals((Object)(_item.id))) { 
_imge.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"102.png").getObject()));
 };
 }
};
{
final int step25 = 1;
final int limit25 = (int) (_datenbank.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit25 ;_i = _i + step25 ) {
_temp.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_datenbank.Get(_i)));
// A name row takes the name of an entry whose parent is the row's id; a measurement row shows
// datum and start time of the entry with the same id. Both kinds of id come from one counter, so
// one row cannot match both tests.
if ((_item.IsParent==anywheresoftware.b4a.keywords.Common.True) && (_temp.Get((Object)("parent"))).equals((Object)(_item.id))) { 
_lbltext.setText(_temp.Get((Object)("name")));
}else if((_temp.Get((Object)("id"))).equals((Object)(_item.id))) { 
_lbltext.setText((Object)(BA.ObjectToString(_temp.Get((Object)("datum")))+"_"+DateTime.Time(BA.ObjectToLongNumber(_temp.Get((Object)("start"))))));
 };
 }
};
// Name rows replace the icon: 109.png when expanded, 105.png when collapsed.
if ((_item.IsParent==anywheresoftware.b4a.keywords.Common.True) && (_item.Expanded==anywheresoftware.b4a.keywords.Common.True)) { 
_imge.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"109.png").getObject()));
 }else if(_item.IsParent==anywheresoftware.b4a.keywords.Common.True) { 
_imge.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"105.png").getObject()));
 };
// The tag lets _pnl_click find the row that was tapped.
_itempanel.setTag((Object)(_item));
return "";
}
/**
 * Redraws the scroll panel from _expandablelist: name rows at full width and 40 dip high, and
 * under an expanded name its measurement rows, found by childto, indented 30 dip. _shift adds up
 * the y offset and ends as the panel height. Example: P1 expanded with two children and P4
 * collapsed give rows at 0, 40, 80 and 120 dip and a height of 160 dip.
 */
public static String  _drawlistview() throws Exception{
int _i = 0;
int _k = 0;
int _lvheight = 0;
int _subparentheight = 0;
int _shift = 0;
zenneria.hrvmon.archiv._explistviewitem _item = null;
zenneria.hrvmon.archiv._explistviewitem _subitem = null;
anywheresoftware.b4a.objects.PanelWrapper _itempanel = null;
anywheresoftware.b4a.objects.PanelWrapper _itempanel2 = null;
{
final int step2 = -1;
final int limit2 = (int) (0);
// Removing from the last index down keeps the remaining indexes valid.
_i = (int) (mostCurrent._sv.getPanel().getNumberOfViews()-1) ;
for (;_i >= limit2 ;_i = _i + step2 ) {
mostCurrent._sv.getPanel().RemoveViewAt(_i);
 }
};
_lvheight = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40));
_subparentheight = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30));
_shift = (int) (0);
{
final int step6 = 1;
final int limit6 = (int) (mostCurrent._expandablelist.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit6 ;_i = _i + step6 ) {
_item = new zenneria.hrvmon.archiv._explistviewitem();
_item = (zenneria.hrvmon.archiv._explistviewitem)(mostCurrent._expandablelist.Get(_i));
if (_item.IsParent==anywheresoftware.b4a.keywords.Common.True) { 
_itempanel = new anywheresoftware.b4a.objects.PanelWrapper();
_itempanel.Initialize(mostCurrent.activityBA,"pnl");
mostCurrent._sv.getPanel().AddView((android.view.View)(_itempanel.getObject()),(int) (0),_shift,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),_lvheight);
_constructpanel(_item,_itempanel);
_shift = (int) (_shift+_lvheight);
 };
 // children of an expanded parent are drawn indented below it
if (_item.Expanded==anywheresoftware.b4a.keywords.Common.True) { 
{
final int step23 = 1;
final int limit23 = (int) (mostCurrent._expandablelist.getSize()-1);
_k = (int) (0) ;
// The whole list is scanned for each expanded parent, so children are drawn in list order.
for (;_k <= limit23 ;_k = _k + step23 ) {
_subitem = new zenneria.hrvmon.archiv._explistviewitem();
_subitem = (zenneria.hrvmon.archiv._explistviewitem)(mostCurrent._expandablelist.Get(_k));
if (_subitem.childto==_item.id) { 
_itempanel2 = new anywheresoftware.b4a.objects.PanelWrapper();
_itempanel2.Initialize(mostCurrent.activityBA,"pnl");
mostCurrent._sv.getPanel().AddView((android.view.View)(_itempanel2.getObject()),_subparentheight,_shift,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-_subparentheight,_lvheight);
_constructpanel(_subitem,_itempanel2);
_shift = (int) ((_shift+_lvheight));
 };
 }
};
 };
 }
};
mostCurrent._sv.getPanel().setHeight(_shift);
return "";
}
/**
 * Runs on every creation through the globals event: creates new wrappers for the views the layout
 * will bind and resets the move-dialog strings.
 */
public static String  _globals() throws Exception{
mostCurrent._expandablelist = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._sv = new anywheresoftware.b4a.objects.ScrollViewWrapper();
mostCurrent._button1 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._button2 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._button3 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._button4 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._label1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label3 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label4 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._cb1 = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._cb2 = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._lbl1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._bmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_auswahl = "";
_soll = "";
return "";
}
public static String  _lb_1_itemclick(int _position,Object _value) throws Exception{
// Keeps the last spinner choice; button3 reads the spinner again after the dialog closes.
_auswahl = BA.ObjectToString(_value);
return "";
}
/**
 * Handles a click on any row panel, including the dialog panels named "pnl". Those carry no tag,
 * so the cast yields null and the click does nothing.
 */
public static String  _pnl_click() throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _p = null;
zenneria.hrvmon.archiv._explistviewitem _item = null;
anywheresoftware.b4a.objects.collections.Map _map = null;
int _i = 0;
_p = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_item = new zenneria.hrvmon.archiv._explistviewitem();
_map = new anywheresoftware.b4a.objects.collections.Map();
// Sender is the panel that raised the click; its tag is the item set by _constructpanel.
_p.setObject((android.view.View)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_item = (zenneria.hrvmon.archiv._explistviewitem)(_p.getTag());
if (_item==null) { 
if (true) return "";};
 // a measurement row selects it, a name row expands or collapses
if (_item.IsParent==anywheresoftware.b4a.keywords.Common.False) { 
_map.Initialize();
_i = 0;
{
final int step8 = 1;
final int limit8 = (int) (_datenbank.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit8 ;_i = _i + step8 ) {
_map.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_datenbank.Get(_i)));
 }
};
// Clearing first keeps the selection to one measurement; the redraw below moves the check mark.
_aktiv.Clear();
_aktiv.Add((Object)(_item.id));
anywheresoftware.b4a.keywords.Common.Log("Es sind "+BA.NumberToString(_aktiv.getSize())+" haken gesetzt.");
{
final int step13 = 1;
final int limit13 = (int) (_aktiv.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit13 ;_i = _i + step13 ) {
anywheresoftware.b4a.keywords.Common.Log(": "+BA.ObjectToString(_aktiv.Get(_i)));
 }
};
 }else {
// The tag and the _expandablelist entry are the same object, so the toggle shows up in the redraw.
_item.Expanded = anywheresoftware.b4a.keywords.Common.Not(_item.Expanded);
_drawlistview();
 };
_drawlistview();
return "";
}
/**
 * Creates the process-wide lists and the SQL wrapper; _activity_create initialises them later.
 */
public static String  _process_globals() throws Exception{
_tablestemp = new anywheresoftware.b4a.objects.collections.List();
_tablestemp2 = new anywheresoftware.b4a.objects.collections.List();
_tables = new anywheresoftware.b4a.objects.collections.List();
_datenbank = new anywheresoftware.b4a.objects.collections.List();
_namen = new anywheresoftware.b4a.objects.collections.List();
_aktiv = new anywheresoftware.b4a.objects.collections.List();
_verschiebenvar = new anywheresoftware.b4a.objects.collections.Map();
_sql1 = new anywheresoftware.b4a.sql.SQL();
_daten = new anywheresoftware.b4a.objects.collections.List();
_name = new anywheresoftware.b4a.objects.collections.List();
_start = new anywheresoftware.b4a.objects.collections.List();
_ende = new anywheresoftware.b4a.objects.collections.List();
_datum = new anywheresoftware.b4a.objects.collections.List();
_zeit = new anywheresoftware.b4a.objects.collections.List();
_rmssd = new anywheresoftware.b4a.objects.collections.List();
_sdnn = new anywheresoftware.b4a.objects.collections.List();
_sdsd = new anywheresoftware.b4a.objects.collections.List();
_rr = new anywheresoftware.b4a.objects.collections.List();
_puls = new anywheresoftware.b4a.objects.collections.List();
_hf = new anywheresoftware.b4a.objects.collections.List();
_lf = new anywheresoftware.b4a.objects.collections.List();
_flf = new anywheresoftware.b4a.objects.collections.List();
_fhf = new anywheresoftware.b4a.objects.collections.List();
_pnn50 = new anywheresoftware.b4a.objects.collections.List();
return "";
}
/**
 * Drops the selection and rebuilds the screen from the database, so changes to the tables show up.
 */
public static String  _redraw() throws Exception{
_aktiv.Clear();
mostCurrent._activity.RemoveAllViews();
_activity_create(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Returns the values of one column of the selected measurement's table, in reverse order, or null
 * when nothing is selected. The column name is placed directly into the SQL text, and only the
 * first row is read.
 */
public static anywheresoftware.b4a.objects.collections.List  _werteladen(String _selekt) throws Exception{
anywheresoftware.b4a.objects.collections.Map _map = null;
String[] _daten = null;
String _query = "";
int _i = 0;
int _k = 0;
int _found = 0;
anywheresoftware.b4a.objects.collections.List _tps = null;
anywheresoftware.b4a.objects.collections.List _result = null;
stringfunctions _sf = null;
int _p = 0;
_map = new anywheresoftware.b4a.objects.collections.Map();
_daten = new String[(int) (0)];
java.util.Arrays.fill(_daten,"");
_query = "";
_sf = new stringfunctions();
_sf._initialize(processBA);
if (_aktiv.getSize()>=1) { 
_map.Initialize();
_found = 0;
{
final int step9 = 1;
final int limit9 = (int) (_datenbank.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit9 ;_i = _i + step9 ) {
_map.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_datenbank.Get(_i)));
if ((_map.Get((Object)("id"))).equals(_aktiv.Get((int) (0)))) { 
_found = _i;
 };
 }
};
// When no entry carries the selected id, _found stays 0 and the first table is read.
_map.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_datenbank.Get(_found)));
_query = "SELECT "+_selekt+" FROM ["+BA.ObjectToString(_map.Get((Object)("table")))+"]";
_tablestemp2 = mostCurrent._dbutils._executememorytable(mostCurrent.activityBA,_sql1,_query,(String[])(anywheresoftware.b4a.keywords.Common.Null),(int) (0));
_daten = (String[])(_tablestemp2.Get((int) (0)));
_tablestemp2.Clear();
 // values are stored as a bracketed list; strip brackets and spaces
{
final int step21 = 1;
final int limit21 = (int) (_daten.length-1);
_k = (int) (0) ;
for (;_k <= limit21 ;_k = _k + step21 ) {
_daten[_k] = _daten[_k].replace("[","");
_daten[_k] = _daten[_k].replace("]","");
_daten[_k] = _daten[_k].replace(" ","");
// With one selected column the array has one element, so index 0 ends up holding that stripped
// text.
_tablestemp2.InsertAt((int) (0),(Object)(_daten[_k]));
 }
};
anywheresoftware.b4a.keywords.Common.Log("tabTemp2: "+BA.ObjectToString(_tablestemp2.Get((int) (0))));
_tps = _sf._vvvvvv5(BA.ObjectToString(_tablestemp2.Get((int) (0))),",");
 // returned in reverse order
_result = new anywheresoftware.b4a.objects.collections.List();
if (_result.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_result.Initialize();};
{
final int step34 = 1;
final int limit34 = (int) (_tps.getSize()-1);
_p = (int) (0) ;
for (;_p <= limit34 ;_p = _p + step34 ) {
// Inserting at index 0 reverses the order: 812, 790, 805 comes back as 805, 790, 812.
_result.InsertAt((int) (0),_tps.Get(_p));
 }
};
if (true) return _result;
 };
return null;
}
}
