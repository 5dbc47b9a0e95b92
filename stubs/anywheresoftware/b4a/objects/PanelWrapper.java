/* Stand-in for the B4A runtime's PanelWrapper: a Panel, an absolute layout that holds views. */
package anywheresoftware.b4a.objects;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class PanelWrapper extends ViewWrapper<BALayout> {
	@Override
	protected BALayout createView(BA ba) {
		return new BALayout(ba.context);
	}

	public void AddView(View view, int left, int top, int width, int height) {
		getObject().addView(view, new BALayout.LayoutParams(left, top, width, height));
	}

	public int getNumberOfViews() {
		return getObject().getChildCount();
	}

	public void RemoveViewAt(int index) {
		getObject().removeViewAt(index);
	}
}
