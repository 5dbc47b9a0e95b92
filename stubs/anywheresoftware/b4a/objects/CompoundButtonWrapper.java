/* Stand-in for the B4A runtime's CompoundButtonWrapper: here its CheckBox. */
package anywheresoftware.b4a.objects;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import anywheresoftware.b4a.BA;

public class CompoundButtonWrapper {
	public static class CheckBoxWrapper extends TextViewWrapper<CheckBox> {
		/** A change of the check raises <eventName>_checkedchange(checked). */
		@Override
		public void Initialize(final BA ba, String eventName) {
			CheckBox cb = new CheckBox(ba.context);
			final String event = eventName.toLowerCase(BA.cul) + "_checkedchange";
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton button, boolean checked) {
					ba.raiseEvent(button, event, checked);
				}
			});
			setObject(cb);
		}

		public boolean getChecked() {
			return getObject().isChecked();
		}

		public void setChecked(boolean checked) {
			getObject().setChecked(checked);
		}
	}
}
