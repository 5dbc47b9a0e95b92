/*
 * Stand-in for the B4A runtime's ViewWrapper: the base of the view wrappers. Left, Top, Width
 * and Height read and set the view's layout params (BALayout's in an absolute layout).
 */
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

@SuppressWarnings("deprecation")
public abstract class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
	public static int lastId;

	/** Makes the view; a click raises <eventName>_click on the module of ba when it has that sub. */
	public void Initialize(BA ba, String eventName) {
		setObject(createView(ba));
		setEvents(getObject(), ba, eventName);
	}

	protected T createView(BA ba) {
		throw new UnsupportedOperationException();
	}

	protected void setEvents(final View view, final BA ba, String eventName) {
		final String event = eventName.toLowerCase(BA.cul) + "_click";
		if (ba.subExists(event))
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ba.raiseEvent(v, event);
				}
			});
	}

	public void setVisible(boolean visible) {
		getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private ViewGroup.LayoutParams params() {
		ViewGroup.LayoutParams lp = getObject().getLayoutParams();
		if (lp == null) {
			lp = new AbsoluteLayout.LayoutParams(0, 0, 0, 0);
			getObject().setLayoutParams(lp);
		}
		return lp;
	}

	public int getWidth() {
		return params().width;
	}

	public void setWidth(int width) {
		params().width = width;
		getObject().requestLayout();
	}

	public int getHeight() {
		return params().height;
	}

	public void setHeight(int height) {
		params().height = height;
		getObject().requestLayout();
	}

	public int getLeft() {
		return ((AbsoluteLayout.LayoutParams) params()).x;
	}

	public int getTop() {
		return ((AbsoluteLayout.LayoutParams) params()).y;
	}

	/** Moves the view to its new place and size; the move is not drawn as an animation. */
	public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) params();
		lp.x = left;
		lp.y = top;
		lp.width = width;
		lp.height = height;
		getObject().requestLayout();
	}

	public void setTag(Object tag) {
		getObject().setTag(tag);
	}

	public Object getTag() {
		return getObject().getTag();
	}

	public void setBackground(android.graphics.drawable.Drawable drawable) {
		getObject().setBackground(drawable);
	}
}
