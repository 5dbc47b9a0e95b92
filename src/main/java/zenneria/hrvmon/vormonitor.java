/*
 * An Android screen that loads settings from a key-value store, shows navigation buttons, and on
 * request saves the measured values held in a second store into a table of the SQLite file
 * Live.db. onCreate attaches an empty layout, and WaitForLayout polls until the layout has a size.
 * afterFirstLayout then runs the global setup, raises activity_create and then activity_resume.
 * Most state is static and shared between instances, with mostCurrent pointing at the instance in
 * the foreground. The save path groups stored values into series by key substring and computes
 * LF/HF band powers over sliding 256-value windows in _calcfft2 before inserting one row.
 */
package zenneria.hrvmon;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * mostCurrent is set in onCreate and onResume and cleared in onPause, so it is null whenever no
 * instance is in the foreground; posted runnables check it before touching views.
 */
public class vormonitor extends Activity implements B4AActivity{
	public static vormonitor mostCurrent;
	/**
	 * Reset to false in every onCreate so that WaitForLayout polls again for the new instance, and
	 * set to true once the layout reports a nonzero width.
	 */
	static boolean afterFirstLayout;
	/**
	 * Stays true until the first activity_create of the process has run, so processBA and the
	 * device scale are set up only once per process.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
	ActivityWrapper _activity;
	ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Holds an instance that was paused without finishing; the next non-first onCreate finishes it
     * if it is still alive and is not the new instance.
     */
    public static WeakReference<Activity> previousOne;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first creation in the process builds processBA, so every later instance reuses
        // the same object and its static state.
        if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "zenneria.hrvmon", "zenneria.hrvmon.vormonitor");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (vormonitor).");
				p.finish();
			}
		}
        processBA.runHook("oncreate", this, null);
		// requestFeature has to be called before setContentView, so the title is removed here
		// before the layout is attached.
		if (!includeTitle) {
        	this.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        }
   
        mostCurrent = this;
        // Cleared while the new layout waits for its size; afterFirstLayout stores a fresh weak
        // reference once activityBA exists.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // The first poll runs 5 ms later on the handler, and WaitForLayout reposts itself until
        // the width is known.
        WaitForLayout wl = new WaitForLayout();
		BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the current layout has a nonzero width, then fixes that size in the
	 * layout params and calls afterFirstLayout once. It stops quietly if a previous poll already
	 * finished or if no instance is current, for example when the activity was paused before its
	 * first layout.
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
	 * Builds the activity-level objects and raises the create and resume events in a fixed order.
	 * It does nothing if another instance became current while the layout was being measured.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "zenneria.hrvmon", "zenneria.hrvmon.vormonitor");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);			
			processBA.raiseEvent2(null, true, "CREATE", true, "zenneria.hrvmon.vormonitor", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);					
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Order matters: the process globals run first, then _globals assigns the button and label
        // fields that the activity_create handler calls methods on.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (vormonitor) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared only after the create handler has run, so the handler sees true exactly once per
		// process.
		isFirst = false;
		// A pause during the create handler sets mostCurrent to null, and in that case the resume
		// event is skipped here.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (vormonitor) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later the options menu is invalidated through reflection, so it is rebuilt
        // with any items added during create.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
		
			}
        }
    }
	/**
	 * The list is created on the first call; items keep the order in which they are added, and
	 * onCreateOptionsMenu adds them to the menu in that order.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when a handler named
            // activity_actionbarhomeclick exists; any reflection failure is printed and ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
		}
        // A hook that returns true takes over the menu completely, and the item list below is
        // skipped.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// Returning false when no items were added means Android shows no menu.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				try {
                    // Items flagged addToBar ask to be shown in the action bar when there is room;
                    // this needs API 11, so the call goes through reflection.
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			// Each click raises the lowercased event name plus "_click" with the item title as
			// sender; for example, event name "Save" raises "save_click".
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The action bar home button is reported as android.R.id.home and is routed to
    // activity_actionbarhomeclick; other items go to the default handling.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The focus event is raised only when a handler exists, which avoids the call for screens
       // that do not handle it.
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
		return vormonitor.class;
	}
	/**
	 * Both fields start as null and are filled on the first key event, so each instance looks up
	 * each handler only once.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and later the back key is handled on a later handler turn and reported as
			// consumed at once; the handler's answer then only decides whether finish is called.
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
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
		 * A result of null or true consumes the key. A result of false consumes the back key and
		 * finishes the activity, while any other key returns false so that onKeyDown passes it to
		 * super.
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
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			// As with key presses, a null or true result consumes the key, and only an explicit
			// false lets the default handling run.
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Storing the new intent makes getIntent return it from now on instead of the intent that
		// created the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is still null when a pause arrives before afterFirstLayout has run, and then
        // no pause event is raised.
        if (_activity == null)
            return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (vormonitor) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // With mostCurrent null, any pending WaitForLayout or ResumeMessage runnable returns
        // without doing anything.
        mostCurrent = null;
        // An instance that is only being hidden is remembered, so that a later onCreate can finish
        // it; a finishing instance is not stored.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Dropping the reference here means a later onCreate will not try to finish an already
		// destroyed instance.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// The resume event is posted rather than raised directly, so it runs after onResume
        	// and its hooks have returned.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
     /**
      * Raises activity_resume only if the instance that queued it is still the current one. If the
      * activity was paused again or replaced before the message ran, the message is dropped.
      */
     private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (vormonitor) Resume **");
            processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// The result goes to processBA first, then the hook receives only the request and result
		// codes, not the data intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
	/**
	 * Calls the static initializeProcessGlobals of the package's main class through reflection;
	 * any failure, including a missing class or method, is rethrown unchecked.
	 */
	public static void initializeProcessGlobals() {
		try {
			Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Holds the measured values under keys whose substrings (wert, zeit, rmssd, sdnn, sdsd, rr, puls,
 * pnn50) name their series, plus a "saved" key. A successful save deletes every entry.
 */
public static zenneria.hrvmon.keyvaluestore _wertestore = null;
/**
 * Settings store; this screen reads and writes the keys berechzeit, livezeit, zeitum, dbleer and
 * rest.
 */
public static zenneria.hrvmon.keyvaluestore _einstellung = null;
public static int _berechzeit = 0;
public static int _livezeit = 0;
public static boolean _livezeitum = false;
/**
 * 1 until the first successful save sets it to 0; button1 opens the archive only at 0.
 */
public static int _dbleer = 0;
/**
 * Set to true by button5 and to false by button2 and in activity_create, just before the sensor
 * search screen is started.
 */
public static boolean _dauer = false;
/**
 * Set to true only by _trial(0); activity_create resets it, and while it is true button5 shows a
 * message instead of starting the sensor search.
 */
public static boolean _abgelaufen = false;
/**
 * Loaded from the "rest" setting on each resume, with a default of 60 when that setting is missing
 * or not numeric.
 */
public static int _verbleiben = 0;
public anywheresoftware.b4a.objects.ButtonWrapper _button1 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _button3 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _button5 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label2 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label3 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label4 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label5 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label6 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _button6 = null;
public b4a.example.dateutils _dateutils = null;
public zenneria.hrvmon.main _main = null;
public zenneria.hrvmon.info _info = null;
public zenneria.hrvmon.sensorsuche1 _sensorsuche1 = null;
public zenneria.hrvmon.monitor _monitor = null;
public zenneria.hrvmon.archiv _archiv = null;
public zenneria.hrvmon.einstellungen _einstellungen = null;
public zenneria.hrvmon.verschieben2 _verschieben2 = null;
public zenneria.hrvmon.anzeigen _anzeigen = null;
public zenneria.hrvmon.empfang _empfang = null;
public zenneria.hrvmon.dbutils _dbutils = null;
/**
 * Runs on every creation of the screen, not only the first. It reloads all settings, so changes
 * saved elsewhere take effect on the next create.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
_abgelaufen = anywheresoftware.b4a.keywords.Common.False;
_dauer = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._activity.LoadLayout("VorMonitor",mostCurrent.activityBA);
mostCurrent._activity.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
// The save button starts hidden. It shows only when the value store holds unsaved values.
mostCurrent._button3.setVisible(anywheresoftware.b4a.keywords.Common.False);
// Each store is initialized once per process in the default external directory; later creates
// reuse the open store.
if (_wertestore.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_wertestore._initialize(processBA,anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"datastore");}
;
anywheresoftware.b4a.objects.collections.List _reste = new anywheresoftware.b4a.objects.collections.List();
_reste.Initialize();
_reste = _wertestore._listkeys();
try { 
// The save button is shown only when "saved" equals the string for 1. A missing key makes equals
// throw on null, which is caught, and the button stays hidden.
if ((_wertestore._getsimple("saved")).equals(BA.NumberToString(1))) { 
mostCurrent._button3.setVisible(anywheresoftware.b4a.keywords.Common.True);
 };
 } 
       catch (Exception e9) {
			processBA.setLastException(e9); };
if (_einstellung.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_einstellung._initialize(processBA,anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"einstellungen");}
;
try { 
// The value is parsed as a double and then truncated, so "300" and "300.0" both give 300. A
// missing or non-numeric value writes the default 300 back to the store.
_berechzeit = (int)(Double.parseDouble(_einstellung._getsimple("berechzeit")));
 } 
       catch (Exception e14) {
			processBA.setLastException(e14); 
_einstellung._putsimple("berechzeit",(Object)(300));
_berechzeit = (int) (300);
 };
anywheresoftware.b4a.keywords.Common.Log("Berechzeit vormoni ="+BA.NumberToString(_berechzeit));
try { 
_livezeit = (int)(Double.parseDouble(_einstellung._getsimple("livezeit")));
 } 
       catch (Exception e23) {
			processBA.setLastException(e23); 
_einstellung._putsimple("livezeit",(Object)(300));
_livezeit = (int) (300);
 };
anywheresoftware.b4a.keywords.Common.Log("livezeit vormoni="+BA.NumberToString(_livezeit));
try { 
// Unlike the numeric settings, a failure here sets false but writes nothing back, so the key stays
// missing.
_livezeitum = BA.ObjectToBoolean(_einstellung._getsimple("zeitum"));
 } 
       catch (Exception e31) {
			processBA.setLastException(e31); 
_livezeitum = anywheresoftware.b4a.keywords.Common.False;
 };
try { 
_dbleer = (int)(Double.parseDouble(_einstellung._getsimple("dbleer")));
 } 
       catch (Exception e35) {
			processBA.setLastException(e35); 
_einstellung._putsimple("dbleer",(Object)(1));
_dbleer = (int) (1);
 };
// button6 is resized to half of button5's size, then moved over 1000 ms so that its right edge
// sits at the computed x position and its top near the top edge.
mostCurrent._button6.setWidth((int) (mostCurrent._button5.getWidth()/(double)2));
mostCurrent._button6.setHeight((int) (mostCurrent._button5.getHeight()/(double)2));
mostCurrent._button6.SetLayoutAnimated((int) (1000),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (97),mostCurrent.activityBA)-mostCurrent._button6.getWidth()),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (3),mostCurrent.activityBA)),(int) (mostCurrent._button5.getWidth()/(double)2),(int) (mostCurrent._button5.getHeight()/(double)2));
mostCurrent._label1.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
mostCurrent._label2.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
mostCurrent._label3.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
mostCurrent._label4.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
mostCurrent._label5.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
mostCurrent._label5.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL);
mostCurrent._label5.setText("ALPHA");
mostCurrent._label6.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
mostCurrent._label6.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL);
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * Each resume redoes the placement of button6, so it again follows button5's current size.
 */
public static String  _activity_resume() throws Exception{
mostCurrent._button6.SetLayoutAnimated((int) (1000),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (97),mostCurrent.activityBA)-mostCurrent._button6.getWidth()),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (3),mostCurrent.activityBA)),(int) (mostCurrent._button5.getWidth()/(double)2),(int) (mostCurrent._button5.getHeight()/(double)2));
if (_einstellung.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_einstellung._initialize(processBA,anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"einstellungen");}
;
// While the receiver reports a connection or a reconnect, the screen hands over to the monitor
// screen at once; Finish does not return early, so the rest of this method still runs.
if (mostCurrent._empfang._verbunden) { 
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._monitor.getObject()));
mostCurrent._activity.Finish();
 }else if(mostCurrent._empfang._reconn) { 
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._monitor.getObject()));
mostCurrent._activity.Finish();
 };
try { 
// A missing "rest" setting gives 60 here, but unlike the other defaults it is not written back.
_verbleiben = (int)(Double.parseDouble(_einstellung._getsimple("rest")));
 } 
       catch (Exception e15) {
			processBA.setLastException(e15); 
_verbleiben = (int) (60);
 };
return "";
}
public static String  _button1_click() throws Exception{
try { 
// The flag is read again on each click, so a save made since create is taken into account; a
// missing value is restored as 1.
_dbleer = (int)(Double.parseDouble(_einstellung._getsimple("dbleer")));
 } 
       catch (Exception e4) {
			processBA.setLastException(e4); 
_einstellung._putsimple("dbleer",(Object)(1));
_dbleer = (int) (1);
 };
// Only 0 opens the archive; any other value shows a toast saying the archive is still empty.
if (_dbleer==0) { 
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)("Archiv"));}
else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Das Archiv ist noch leer.",anywheresoftware.b4a.keywords.Common.False);};
return "";
}
public static String  _button2_click() throws Exception{
_dauer = anywheresoftware.b4a.keywords.Common.False;
// _dauer false marks that the search was started from this button rather than button5.
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)("Sensorsuche1"));
mostCurrent._activity.Finish();
return "";
}
/**
 * Saves all values in the value store as one row of a new table in Live.db, then empties the
 * store. The table is named after the session start time, and every series is stored as one list
 * per column.
 */
public static String  _button3_click() throws Exception{
anywheresoftware.b4a.objects.collections.List _zeilen = new anywheresoftware.b4a.objects.collections.List();
_zeilen.Initialize();
anywheresoftware.b4a.sql.SQL _sql1 = new anywheresoftware.b4a.sql.SQL();
// The True argument lets Live.db be created when it does not exist yet; the finally block below
// closes it on every path.
_sql1.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"Live.db",anywheresoftware.b4a.keywords.Common.True);
try {
anywheresoftware.b4a.objects.collections.Map _schema = new anywheresoftware.b4a.objects.collections.Map();
anywheresoftware.b4a.objects.collections.Map _zeile = new anywheresoftware.b4a.objects.collections.Map();
anywheresoftware.b4a.objects.collections.List _daten = new anywheresoftware.b4a.objects.collections.List();
anywheresoftware.b4a.objects.collections.List _zeitdaten = new anywheresoftware.b4a.objects.collections.List();
anywheresoftware.b4a.objects.collections.List _rmssd = new anywheresoftware.b4a.objects.collections.List();
anywheresoftware.b4a.objects.collections.List _sdnn = new anywheresoftware.b4a.objects.collections.List();
anywheresoftware.b4a.objects.collections.List _sdsd = new anywheresoftware.b4a.objects.collections.List();
anywheresoftware.b4a.objects.collections.List _rr = new anywheresoftware.b4a.objects.collections.List();
anywheresoftware.b4a.objects.collections.List _puls = new anywheresoftware.b4a.objects.collections.List();
anywheresoftware.b4a.objects.collections.List _hf = new anywheresoftware.b4a.objects.collections.List();
anywheresoftware.b4a.objects.collections.List _lf = new anywheresoftware.b4a.objects.collections.List();
anywheresoftware.b4a.objects.collections.List _flf = new anywheresoftware.b4a.objects.collections.List();
anywheresoftware.b4a.objects.collections.List _fhf = new anywheresoftware.b4a.objects.collections.List();
anywheresoftware.b4a.objects.collections.List _pnn50 = new anywheresoftware.b4a.objects.collections.List();
_flf.Initialize();
_fhf.Initialize();
_pnn50.Initialize();
_zeitdaten.Initialize();
_daten.Initialize();
_hf.Initialize();
_lf.Initialize();
_rmssd.Initialize();
_sdnn.Initialize();
_sdsd.Initialize();
_rr.Initialize();
_puls.Initialize();
_zeile.Initialize();
_schema.Initialize();
anywheresoftware.b4a.agraham.dialogs.InputDialog _eingabe = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
_eingabe.setInput("");
_eingabe.setHint("Enter some text!");
_eingabe.setHintColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB(196,(int) (255),(int) (140),(int) (0)));
// The name typed into this dialog is read later through getInput and stored in the "name" column.
_eingabe.Show("Name:","Bitte gib einen Namen ein","OK","","",mostCurrent.activityBA,(Bitmap) anywheresoftware.b4a.keywords.Common.Null);
anywheresoftware.b4a.objects.collections.List _reste = _wertestore._listkeys();
{
final int step55 = 1;
final int limit55 = (int) (_reste.getSize()-1);
int _i = (int) (0) ;
for (;_i <= limit55 ;_i = _i + step55 ) {
// Every key is tested against all eight substrings, so one key can be added to more than one
// series. Values keep the order that _listkeys returns.
if (BA.ObjectToString(_reste.Get(_i)).contains("wert")) { 
_daten.Add((Object)(_wertestore._getsimple(BA.ObjectToString(_reste.Get(_i)))));
 };
if (BA.ObjectToString(_reste.Get(_i)).contains("zeit")) { 
_zeitdaten.Add((Object)(_wertestore._getsimple(BA.ObjectToString(_reste.Get(_i)))));
 };
if (BA.ObjectToString(_reste.Get(_i)).contains("rmssd")) { 
_rmssd.Add((Object)(_wertestore._getsimple(BA.ObjectToString(_reste.Get(_i)))));
 };
if (BA.ObjectToString(_reste.Get(_i)).contains("sdnn")) { 
_sdnn.Add((Object)(_wertestore._getsimple(BA.ObjectToString(_reste.Get(_i)))));
 };
if (BA.ObjectToString(_reste.Get(_i)).contains("sdsd")) { 
_sdsd.Add((Object)(_wertestore._getsimple(BA.ObjectToString(_reste.Get(_i)))));
 };
if (BA.ObjectToString(_reste.Get(_i)).contains("rr")) { 
_rr.Add((Object)(_wertestore._getsimple(BA.ObjectToString(_reste.Get(_i)))));
 };
if (BA.ObjectToString(_reste.Get(_i)).contains("puls")) { 
_puls.Add((Object)(_wertestore._getsimple(BA.ObjectToString(_reste.Get(_i)))));
 };
if (BA.ObjectToString(_reste.Get(_i)).contains("pnn50")) { 
_pnn50.Add((Object)(_wertestore._getsimple(BA.ObjectToString(_reste.Get(_i)))));
 };
 }
};
anywheresoftware.b4a.objects.collections.List _zeilen2 = new anywheresoftware.b4a.objects.collections.List();
_zeilen2.Initialize();
// slide a window of 256 consecutive values over the data and compute LF/HF for each position
if (_daten.getSize()>255) { 
{
final int step67 = 1;
// Example: 300 values give start positions 0 to 44, which is 45 windows; with 255 values or fewer
// the lf, hf, flf and fhf lists stay empty.
final int limit67 = (int) (_daten.getSize()-256);
int _n = (int) (0) ;
for (;_n <= limit67 ;_n = _n + step67 ) {
_zeilen2.Clear();
{
final int step69 = 1;
final int limit69 = (int) (_n+255);
int _j = (int) (_n) ;
for (;_j <= limit69 ;_j = _j + step69 ) {
_zeilen2.Add((Object)(_daten.Get(_j)));
 }
};
// Each window holds exactly 256 values, so _calcfft2 always uses its 256-sample branch and never
// returns null here.
anywheresoftware.b4a.objects.collections.List _zeilen3 = _calcfft2(_zeilen2);
_lf.Add(_zeilen3.Get((int) (0)));
_hf.Add(_zeilen3.Get((int) (1)));
_flf.Add(_zeilen3.Get((int) (2)));
_fhf.Add(_zeilen3.Get((int) (3)));
 }
};
 };
// The format is set before any date is formatted, so both the "datum" column and the date part of
// the table name use it.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd.MM.yyyy");
// Each series is stored as a whole list in its column, and the schema below declares every column
// as _db_text.
_zeile.Put((Object)("daten"),(Object)(_daten.getObject()));
_zeile.Put((Object)("zeit"),(Object)(_zeitdaten.getObject()));
_zeile.Put((Object)("rmssd"),(Object)(_rmssd.getObject()));
_zeile.Put((Object)("sdnn"),(Object)(_sdnn.getObject()));
_zeile.Put((Object)("sdsd"),(Object)(_sdsd.getObject()));
_zeile.Put((Object)("rr"),(Object)(_rr.getObject()));
_zeile.Put((Object)("puls"),(Object)(_puls.getObject()));
_zeile.Put((Object)("hf"),(Object)(_hf.getObject()));
_zeile.Put((Object)("lf"),(Object)(_lf.getObject()));
_zeile.Put((Object)("flf"),(Object)(_flf.getObject()));
_zeile.Put((Object)("fhf"),(Object)(_fhf.getObject()));
_zeile.Put((Object)("pnn50"),(Object)(_pnn50.getObject()));
_zeile.Put((Object)("name"),(Object)(_eingabe.getInput()));
_zeile.Put((Object)("start"),(Object)(mostCurrent._empfang._startzeit));
_zeile.Put((Object)("ende"),(Object)(anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())));
_zeile.Put((Object)("datum"),(Object)(anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())));
_schema.Put((Object)("daten"),(Object)(mostCurrent._dbutils._db_text));
_schema.Put((Object)("name"),(Object)(mostCurrent._dbutils._db_text));
_schema.Put((Object)("start"),(Object)(mostCurrent._dbutils._db_text));
_schema.Put((Object)("ende"),(Object)(mostCurrent._dbutils._db_text));
_schema.Put((Object)("datum"),(Object)(mostCurrent._dbutils._db_text));
_schema.Put((Object)("zeit"),(Object)(mostCurrent._dbutils._db_text));
_schema.Put((Object)("rmssd"),(Object)(mostCurrent._dbutils._db_text));
_schema.Put((Object)("sdnn"),(Object)(mostCurrent._dbutils._db_text));
_schema.Put((Object)("sdsd"),(Object)(mostCurrent._dbutils._db_text));
_schema.Put((Object)("rr"),(Object)(mostCurrent._dbutils._db_text));
_schema.Put((Object)("puls"),(Object)(mostCurrent._dbutils._db_text));
_schema.Put((Object)("hf"),(Object)(mostCurrent._dbutils._db_text));
_schema.Put((Object)("lf"),(Object)(mostCurrent._dbutils._db_text));
_schema.Put((Object)("flf"),(Object)(mostCurrent._dbutils._db_text));
_schema.Put((Object)("fhf"),(Object)(mostCurrent._dbutils._db_text));
_schema.Put((Object)("pnn50"),(Object)(mostCurrent._dbutils._db_text));
// The insert list holds exactly one row map.
_zeilen.Add(_zeile.getObject());
// _startzeit is a numeric string of milliseconds. The table name is its date and time joined by
// "_". The date part uses the format set above, so two saves with the same start date and time
// target the same table name.
String _tblname = anywheresoftware.b4a.keywords.Common.DateTime.Date((long) (Double.parseDouble(mostCurrent._empfang._startzeit)))+"_"+anywheresoftware.b4a.keywords.Common.DateTime.Time((long) (Double.parseDouble(mostCurrent._empfang._startzeit)));
mostCurrent._dbutils._createtable(mostCurrent.activityBA,_sql1,_tblname,_schema,"");
mostCurrent._dbutils._insertmaps(mostCurrent.activityBA,_sql1,_tblname,_zeilen);
// Only reached after both database calls succeeded, so the archive button starts working after the
// first complete save.
_einstellung._putsimple("dbleer",(Object)(0));
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Werte in Datenbank gespeichert.",anywheresoftware.b4a.keywords.Common.False);
// The store is emptied last; an exception earlier leaves every value in place for another attempt.
_wertestore._deleteall();
} finally {
_sql1.Close();
}
return "";
}
public static String  _button4_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)("Einstellungen"));
return "";
}
public static String  _button5_click() throws Exception{
// While the trial has not run out, the sensor search starts with _dauer true and this screen
// finishes; otherwise only a message box is shown.
if (_abgelaufen==anywheresoftware.b4a.keywords.Common.False) { 
_dauer = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)("Sensorsuche1"));
mostCurrent._activity.Finish();}
else {
anywheresoftware.b4a.keywords.Common.Msgbox("Trial ist abgelaufen","Trial",mostCurrent.activityBA);};
return "";
}
public static String  _button6_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)("Info"));
return "";
}
/**
 * Takes one window of intervals and returns [LF, HF, LFN, HFN], or null when it gets fewer than 65
 * values. It uses the largest power of two (64, 128 or 256) that fits the list and ignores values
 * past that count.
 */
public static anywheresoftware.b4a.objects.collections.List  _calcfft2(anywheresoftware.b4a.objects.collections.List _liste) throws Exception{
anywheresoftware.b4a.objects.collections.List _daten = null;
int _anzahl = 0;
int _i = 0;
int _h = 0;
double[] _x = null;
double[] _Real = null;
double[] _img = null;
double[] _amp = null;
anywheresoftware.b4a.agraham.fft.FFT _fftr = null;
double _summe = 0;
double _fs = 0;
double _lf = 0;
double _hf = 0;
int _j = 0;
anywheresoftware.b4a.objects.collections.List _r = null;
int _lfn = 0;
int _hfn = 0;
_daten = new anywheresoftware.b4a.objects.collections.List();
_fftr = new anywheresoftware.b4a.agraham.fft.FFT();
_r = new anywheresoftware.b4a.objects.collections.List();
_r.Initialize();
if (_liste.getSize()>=65) { 
_daten.Initialize();
_daten.Clear();
_anzahl = (int) (0);
// Examples: 100 values use 64 samples, 200 use 128, and 256 or more use 256.
if (_liste.getSize()>64) { 
_anzahl = (int) (64);};
if (_liste.getSize()>=128) { 
_anzahl = (int) (128);};
if (_liste.getSize()>=256) { 
_anzahl = (int) (256);};
{
final int step22 = 1;
final int limit22 = (int) (_anzahl-1);
_i = (int) (0) ;
for (;_i <= limit22 ;_i = _i + step22 ) {
_daten.Add(_liste.Get(_i));
 }
};
// Half of the sample count is the number of frequency bins, for example 128 for 256 samples; the
// real, imaginary and amplitude arrays have that length.
_h = (int) (_anzahl/(double)2);
_x = new double[_anzahl];
;
_Real = new double[_h];
;
_img = new double[_h];
;
_amp = new double[_h];
;
_summe = 0;
{
final int step46 = 1;
final int limit46 = (int) (_anzahl-1);
_i = (int) (0) ;
for (;_i <= limit46 ;_i = _i + step46 ) {
_summe = _summe+(double)BA.ObjectToNumber(_daten.Get(_i));
 }
};
// sampling rate from the mean interval (ms)
_fs = 1000/(double)(_summe/(double)_anzahl);
{
// Example: 256 intervals averaging 800 ms give fs = 1.25, so bin j lies at j/256 × 1.25 Hz and j =
// 10 is at about 0.049 Hz.
final int step51 = 1;
final int limit51 = (int) (_anzahl-1);
_i = (int) (0) ;
for (;_i <= limit51 ;_i = _i + step51 ) {
// sine window function
_x[_i] = anywheresoftware.b4a.keywords.Common.Sin(Math.PI*_i/(double)((int)(_anzahl-1)))*BA.ObjectToNumber(_daten.Get(_i));
 }
};
// The windowed samples in _x are transformed into _Real and _img, and _amp then holds one
// amplitude per bin.
_fftr.Transform2(_x,_Real,_img);
_amp = _fftr.ToAmplitude(_Real,_img);
_lf = 0;
_hf = 0;
// band powers: LF 0.04-0.15 Hz, HF 0.15-0.4 Hz
{
final int step72 = 1;
final int limit72 = (int) (_h-1);
// The loop starts at bin 1, so bin 0 never adds to either band.
_j = (int) (1) ;
for (;_j <= limit72 ;_j = _j + step72 ) {
if (((_j/(double)_anzahl)*_fs)>0.04 && ((_j/(double)_anzahl)*_fs)<0.15) { 
// The _lfn and _hfn scores are returned after the summed squared amplitudes.
_lfn = (int) (anywheresoftware.b4a.keywords.Common.Round2(anywheresoftware.b4a.keywords.Common.Round2(100.0/(0.11/(((_j/(double)_anzahl)*_fs)-0.04)),(int) (0))/(double)2,(int) (0)));
_lf = _lf+anywheresoftware.b4a.keywords.Common.Power(_amp[_j],2);
 };
if (((_j/(double)_anzahl)*_fs)>0.15 && ((_j/(double)_anzahl)*_fs)<0.4) { 
// The same rule over the HF band: f = 0.3 gives (0.15/0.25) × 100 = 60, halved to 30.
_hfn = (int) (anywheresoftware.b4a.keywords.Common.Round2(anywheresoftware.b4a.keywords.Common.Round2(100.0/(0.25/(((_j/(double)_anzahl)*_fs)-0.15)),(int) (0))/(double)2,(int) (0)));
_hf = _hf+anywheresoftware.b4a.keywords.Common.Power(_amp[_j],2);
 };
 }
};
// Results are rounded to whole numbers and returned as [LF, HF, LFN, HFN], in that order. The
// caller reads index 0 as lf, 1 as hf, 2 as flf and 3 as fhf.
_lf = anywheresoftware.b4a.keywords.Common.Round(_lf);
// Rounding happens only after the sums are complete, so every bin adds its unrounded squared
// amplitude.
_hf = anywheresoftware.b4a.keywords.Common.Round(_hf);
_r.Clear();
_r.Add((Object)(_lf));
_r.Add((Object)(_hf));
_r.Add((Object)(_lfn));
_r.Add((Object)(_hfn));
return _r;
 }
// Returned only when the list has fewer than 65 values.
return null;
}
/**
 * Creates fresh wrappers for every button and label field; afterFirstLayout runs this before
 * activity_create, which calls methods on these fields.
 */
public static String  _globals() throws Exception{
mostCurrent._button1 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._button3 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._button5 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._label1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label3 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label4 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label5 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label6 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._button6 = new anywheresoftware.b4a.objects.ButtonWrapper();
return "";
}
/**
 * Creates both stores and zeroes the shared values; the stores are opened later, in
 * activity_create and activity_resume.
 */
public static String  _process_globals() throws Exception{
_wertestore = new zenneria.hrvmon.keyvaluestore();
_einstellung = new zenneria.hrvmon.keyvaluestore();
_berechzeit = 0;
_livezeit = 0;
_livezeitum = false;
_dbleer = 0;
_dauer = false;
_abgelaufen = false;
_verbleiben = 0;
return "";
}
/**
 * Stores the remaining day count under "rest" and clears label6. Only a value of exactly 0 sets
 * _abgelaufen, and nothing here sets it back to false.
 */
public static String  _trial(int _days) throws Exception{
_verbleiben = _days;
_einstellung._putsimple("rest",(Object)(_verbleiben));
mostCurrent._label6.setText("");
if (_days==0) { 
_abgelaufen = anywheresoftware.b4a.keywords.Common.True;};
return "";
}
}
