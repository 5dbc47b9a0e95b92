/*
 * Stand-in for the B4A runtime's ActivityWrapper: the activity's root layout. LoadLayout inflates
 * res/layout/<name> into it and hands each view with an id to the module's field _<id name>.
 */
package anywheresoftware.b4a.objects;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

import java.lang.reflect.Field;

public class ActivityWrapper extends PanelWrapper {
	private final BA ba;

	public ActivityWrapper(BA ba, String eventName) {
		this.ba = ba;
		setObject(ba.vg);
	}

	@SuppressWarnings("unchecked")
	public void LoadLayout(String layoutFile, BA ba) throws Exception {
		int id = ba.context.getResources().getIdentifier(layoutFile.toLowerCase(BA.cul), "layout", ba.context.getPackageName());
		if (id == 0)
			throw new RuntimeException("Layout not found: " + layoutFile);
		ViewGroup root = getObject();
		int first = root.getChildCount();
		LayoutInflater.from(ba.context).inflate(id, root, true);
		for (int i = first; i < root.getChildCount(); i++) {
			View view = root.getChildAt(i);
			if (view.getId() == View.NO_ID)
				continue;
			String name = ba.context.getResources().getResourceEntryName(view.getId());
			setEvents(view, ba, name);
			Field field;
			try {
				field = ba.activity.getClass().getField("_" + name.toLowerCase(BA.cul));
			} catch (NoSuchFieldException e) {
				continue;
			}
			Object wrapper = field.get(ba.activity);
			if (wrapper == null) {
				wrapper = field.getType().getDeclaredConstructor().newInstance();
				field.set(ba.activity, wrapper);
			}
			((AbsObjectWrapper<View>) wrapper).setObject(view);
		}
	}

	public void setColor(int color) {
		getObject().setBackgroundColor(color);
	}

	public void setTitle(CharSequence title) {
		ba.activity.setTitle(title);
	}

	public void RemoveAllViews() {
		getObject().removeAllViews();
	}

	public void Finish() {
		ba.activity.finish();
	}

	/** Only the B4A debugger's shell calls this, and this runtime is never that shell. */
	public void reinitializeForShell(BA ba, String eventName) {
	}
}
