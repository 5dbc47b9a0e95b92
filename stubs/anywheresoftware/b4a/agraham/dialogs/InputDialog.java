/*
 * Stand-in for the dialogs library's InputDialog: a modal dialog with a text field under the
 * message (its id is android.R.id.edit), and CustomDialog, a modal dialog around views placed on
 * an absolute layout.
 */
package anywheresoftware.b4a.agraham.dialogs;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;

import java.util.ArrayList;

public class InputDialog {
	private String input = "", hint = "";
	private Integer hintColor;

	public void setInput(String input) {
		this.input = input;
	}

	public String getInput() {
		return input;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public void setHintColor(int color) {
		hintColor = color;
	}

	/** Shows the message with a text field below it; returns the DialogResponse. The text is kept for getInput. */
	public int Show(String message, String title, String positive, String cancel, String negative, BA ba, Bitmap icon) {
		EditText et = new EditText(ba.context);
		et.setId(android.R.id.edit);
		et.setText(input);
		et.setHint(hint);
		if (hintColor != null)
			et.setHintTextColor(hintColor);
		int r = Msgbox.show(ba, message, title, positive, cancel, negative, icon, et);
		input = et.getText().toString();
		return r;
	}

	public static class CustomDialog {
		private final ArrayList<View> views = new ArrayList<View>();

		public void AddView(View v, int left, int top, int width, int height) {
			v.setLayoutParams(new BALayout.LayoutParams(left, top, width, height));
			views.add(v);
		}

		/** Shows the added views as the dialog's content; returns the DialogResponse. */
		public int Show(String title, String positive, String cancel, String negative, BA ba, Bitmap icon) {
			BALayout layout = new BALayout(ba.context);
			for (View v : views)
				layout.addView(v);
			return Msgbox.show(ba, null, title, positive, cancel, negative, icon, layout);
		}
	}
}
